/*
 * Runs a singleton game screen in which a player sprite (the hook) eats fish no larger than
 * itself, grows through larger animations, and loses a life when it touches a fish of equal or
 * larger energy. paint() drives everything once per frame: it ticks the bonus countdowns, draws
 * the current stage, moves objects and calls setState when a stage's time runs out. Stage 1 is the
 * level intro, 3 is a short lead-in without collisions, 4 is play with catches, 5 follows a lost
 * life, 2 follows a won level and 6 is game over. All game data lives in a GameState object, which
 * is saved as one record in the "GAME" record store. Play time is tracked apart from wall time,
 * using the playStart and playPause sentinels.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class FishingGame extends Screen implements Resources {

    /**
     * Created lazily by getInstance, so every caller shares one game and its GameState.
     */
    private static FishingGame instance = null;
    /**
     * paint does nothing while this is false. confirm clears it, and starting, resuming and saving
     * set it.
     */
    public static boolean active = true;
    public static boolean suspended = false;

    /**
     * Set by onHide and cleared by onShow. While it is set, paint returns before drawing or
     * updating anything.
     */
    private boolean hidden = false;

    /**
     * Wall-clock time of the last setState (or resume). getStateElapsed measures from it to time
     * each stage.
     */
    private long stateStartTime = Long.MIN_VALUE;
    /**
     * Set by a key press once a stage has run 750 ms. Stages 1 and 2 then end on the next frame.
     */
    private boolean stateExpired = false;
    /**
     * Set once game over has handed control to the main menu, so stage 6 does not submit the score
     * again on later frames.
     */
    private boolean deactivated = false;

    /**
     * Long.MIN_VALUE in playStart means the timer is stopped, and in playPause it means not
     * paused. Time already played is kept in state.elapsed.
     */
    private long playStart = Long.MIN_VALUE;
    private long playPause = Long.MIN_VALUE;

    private int frameCounter = 0;
    /**
     * Play time at which the wait for the next bonus item began, or Long.MIN_VALUE to restart the
     * wait. The field starts at 0, so the first item can rise once 10000 ms have been played.
     */
    private long nextBonusTime;

    /**
     * Starting values for the three bonus countdowns. tickBonusTimers counts them down by one
     * about every second.
     */
    public static long[] bonusDurations = new long[]{30,10,30};
    /**
     * Text colour of each countdown, indexed like state.timers.
     */
    private static int[] bonusColors = {0xFFFF00, 0x00FF00, 0x00FFFF};
    private static int[] levelThresholds = {0, 2, 4};

    private GameState state = new GameState();

    private long bonusTime0;
    private long bonusTime1;
    private long bonusTime2;

    /**
     * One animation per enemy slot, parallel to state.enemies. The 12 slots match the cap on fish
     * count in generateFishes.
     */
    public Animation[] fishSprites = new Animation[12];
    /**
     * The player's animation. It is replaced whenever player.energy changes, because each energy
     * level has its own animation.
     */
    public Animation hook = null;
    /**
     * Half the player sprite height, rounded up, used to keep the player inside the arena
     * vertically. For example, a height of 15 gives (15+1)/2 = 8.
     */
    private int halfSpriteHeight = 1;

    public FishingGame() {
    }

    public static FishingGame getInstance() {
        if (instance == null) instance = new FishingGame();
        return instance;
    }

    private void clearFrame() {
    }

    public static boolean hasSave() {
        return GraphicsUtil.hasRecordStore("GAME");
    }

    public static void deleteSave() {
        GraphicsUtil.deleteRecordStore("GAME");
    }

    /**
     * Without a save, loadFromStore starts a new game instead. The rest of this method then still
     * runs against that fresh state.
     */
    public void resumeGame() {
        loadFromStore();

        halfSpriteHeight = (Resources.toocheSharkAnimations[state.player.energy].size.getHeight() + 1) / 2;
        startPlayTimer();

        clearFrame();
        active = true;

        // Sprites are not part of the saved record, so each enemy's and the player's animation are
        // rebuilt from the restored energy and facing.
        for (int i=0; i < state.enemyCount; i++) {
            fishSprites[i] = Resources.toocheSharkAnimations[state.enemies[i].energy].copy();
            fishSprites[i].setSequence(state.enemies[i].facing);
        }
        hook = Resources.toocheSharkAnimations[state.player.energy].copy();
        hook.setSequence(state.player.facing);

        // Restarts the stage clock, so a restored stage's timeouts count from the moment of
        // resuming.
        stateStartTime = System.currentTimeMillis();

        ScreenManager.getInstance().setScene(this);
    }

    public void startNewGame() {
        GraphicsUtil.log("startNewGame()");

        state.reset();
        // The options selection indexes levelThresholds, so difficulty becomes 0, 2 or 4. It is
        // added to level wherever the level's difficulty is worked out, first in generateFishes.
        state.difficulty = FishingGame.levelThresholds[OptionsScreen.getInstance().getSelected()];
        // Stage 1 adds a life and generates the fish for the current level.
        setState(1);

        resetPlayTime();
        clearFrame();
        active = true;

        ScreenManager.getInstance().setScene(this);
    }

    private void addLife() {
        // The life count drawLives shows is capped at 10.
        state.lives = Math.min(10, state.lives + 1);
    }

    /**
     * Used for a new game only. Resuming keeps the saved elapsed time and just restarts the timer.
     */
    private final void resetPlayTime() {
        state.elapsed = 0;
        startPlayTimer();
    }

    private final void startPlayTimer() {
        playStart = System.currentTimeMillis();
        playPause = Long.MIN_VALUE;
    }

    /**
     * Folds the running time into state.elapsed, so pausing and saving keep the play time.
     */
    private final void stopPlayTimer() {
        state.elapsed = getPlayTime();
        playStart = Long.MIN_VALUE;
        playPause = Long.MIN_VALUE;
    }

    /**
     * Returns the saved elapsed time plus the current run. For example, with elapsed 5000 and
     * playStart 1200 ms ago and no pause, the result is 6200.
     */
    private final long getPlayTime() {
        if (playStart == Long.MIN_VALUE)
            return state.elapsed;
        
        if (playPause == Long.MIN_VALUE)
            return System.currentTimeMillis() - playStart + state.elapsed;
            
        return playPause - playStart + state.elapsed;
    }

    /**
     * Every stage change resets the stage clock and both flags, then plays the stage's cue and
     * does that stage's setup.
     */
    private final void setState(int value) {
        System.out.println("Game.setState(" + value + ")");
        
        state.stage = value;
        stateStartTime = System.currentTimeMillis();
        stateExpired = false;
        deactivated = false;

        clearFrame();
        switch (state.stage) {
            case 1:
                System.gc();
                Resources.startCue.play();
                state.paused = false;

                // Each level intro gives one extra life (up to the cap), on top of whatever
                // state.reset set.
                addLife();
                generateFishes();
                break;

            case 2:
                Resources.winCue.play();
                // Stage 2 advances the level. The intro then shows level+1 as its number.
                state.level++;
                state.resetLevel();
                // resetLevel may change the player's state, so the hook animation is rebuilt from
                // player.energy and facing.
                hook = Resources.toocheSharkAnimations[state.player.energy].copy();
                hook.setSequence(state.player.facing);
                System.gc();
                break;

            case 3:
                Resources.silenceA.play();
                break;

            case 4:
                Resources.silenceB.play();
                break;

            case 5:
                Resources.dieCue.play();
                break;


            case 6:
                Resources.endLevelCue.play();
                // The save is removed as soon as the game ends, so a finished game cannot be
                // resumed.
                deleteSave();
                break;
        }
    }

    private final long getStateElapsed() {
        return System.currentTimeMillis() - stateStartTime;
    }

    private final void checkStateTimeout() {
        // This runs from keyHandled(). After 750 ms it lets stages 1 and 2 end early, instead of waiting
        // their full 1000 and 3000 ms.
        if (getStateElapsed() > 750)
            stateExpired = true;
    }

    private final boolean isStateExpired() {
        return stateExpired;
    }

    private final boolean isDeactivated() {
        return deactivated;
    }

    private final void onDeactivated() {
        System.out.println("Game.setStateDissactivated()");
        deactivated = true;
    }

    /**
     * Grows the player by one energy step. It runs from catchFish once growth passes that method's
     * threshold.
     */
    private final void advanceLevel() {
        Resources.silenceC.play();
        // The energy cannot go past the last animation, so at the top size only player.growth is
        // reset.
        if (state.player.energy < Resources.toocheSharkAnimations.length-1) {
            state.player.energy++;
            // The bigger sprite needs a new half height for the vertical clamp in moveHook.
            halfSpriteHeight = (Resources.toocheSharkAnimations[state.player.energy].getFrameHeight() + 1) / 2;
            hook = Resources.toocheSharkAnimations[state.player.energy].copy();
            hook.setSequence(state.player.facing);
            hook.tick();
        }
        state.player.growth = 0;
    }

    /**
     * A zero dx leaves facing as it was, so vertical movement keeps the last horizontal direction.
     * The sequence is reset on every call.
     */
    private final void setVelocity(int dx, int dy) {
        if (dx > 0) {
            state.player.facing = 1;
        } else if (dx < 0) {
            state.player.facing = 0;
        }
        state.player.dx = dx;
        state.player.dy = dy;
        hook.setSequence(state.player.facing);
    }


    /**
     * Reads record 1, the only record, because saveToStore deletes the store and adds a single
     * record to a fresh one. A failure is only logged and leaves state as it was.
     */
    private void loadFromStore() {
        if (!hasSave()) {
            startNewGame();
            return;
        }
        try {
            RecordStore rs = RecordStore.openRecordStore("GAME", false);
            state.loadState(rs.getRecord(1));
            rs.closeRecordStore();
        } catch (RecordStoreException ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Deleting first means the new store holds exactly one record, with ID 1, which loadFromStore
     * expects.
     */
    private void saveToStore() {
        active = true;
        deleteSave();
        try {
            RecordStore rs = RecordStore.openRecordStore("GAME", true);
            byte[] record = state.toBytes();
            rs.addRecord(record, 0, record.length);
            rs.closeRecordStore();
        } catch (RecordStoreException ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    public void show() throws Exception {
        ScreenManager.getInstance().setConfirmCancelCommands();
    }

    public void hide() throws Exception {

    }

    public void resume() throws Exception {

    }

    public void painted() throws Exception {

    }

    public void soundKey() {
        Sound.toggle();
    }

    /**
     * The up and down keys set the horizontal speed dx, and left and right set the vertical speed
     * dy. The release handlers below follow the same pairing.
     */
    public void up() throws Exception {
        setVelocity(-10, 0);
    }

    public void down() throws Exception {
        setVelocity(10, 0);
    }

    public void left() throws Exception {
        setVelocity(0, -10);
    }

    public void right() throws Exception {
        setVelocity(0, 10);
    }

    public void select() throws Exception {

    }

    /**
     * Leaves the game for the main menu. It saves unless the game is over, and with a save present
     * it lets the menu start at entry 0.
     */
    public void confirm() throws Exception {
        stopPlayTimer();
        FishingGame.active = false;
        try {
            if (state.stage < 6) {
                saveToStore();
                MainMenu.hasSavedGame = true;
            } else {
                FishingGame.deleteSave();
                MainMenu.hasSavedGame = false;
            }

            if (MainMenu.hasSavedGame) {
                MainMenu.getInstance().minIndex = 0;
                MainMenu.getInstance().selectedIndex = MainMenu.getInstance().minIndex;
                MainMenu.getInstance().previousIndex = MainMenu.getInstance().minIndex;
            }


            ScreenManager.getInstance().setScene(MainMenu.getInstance());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Toggles pause. The play timer stops with it, so bonus waits and saved time exclude paused
     * spans.
     */
    public void cancel() throws Exception {
        state.paused = !state.paused;
        if (state.paused)
            stopPlayTimer();
        else
            startPlayTimer();
    }

    /**
     * Called after each key, so any key can shorten the intro stages once 750 ms have passed.
     */
    public void keyHandled() throws Exception {
        checkStateTimeout();
    }

    public void keyPressed(int keyCode, int action) throws Exception {

    }

    public void keyReleased(int key, int action) throws Exception {

    }

    public void keyRepeated(int key, int action) throws Exception {
    }

    /**
     * upReleased, downReleased, leftReleased and rightReleased zero one velocity component only if
     * it still points the matching way. Releasing one direction leaves motion in the other
     * untouched.
     */
    public void upReleased() throws Exception {
        if (state.player.dx < 0)
            state.player.dx = 0;
    }

    public void downReleased() throws Exception {
        if (state.player.dx > 0)
            state.player.dx = 0;
    }

    public void leftReleased() throws Exception {
        if (state.player.dy < 0)
            state.player.dy = 0;
    }

    public void rightReleased() throws Exception {
        if (state.player.dy > 0)
            state.player.dy = 0;
    }

    public void fireReleased() throws Exception {

    }

    /**
     * Each stage branch draws first and then updates. Paused frames still draw, but movement and
     * catches stop.
     */
    public void paint(Graphics g, Rect clip) {
        if (hidden)
            return;

        try {
            
            if (active) {
                // The countdowns run only while unpaused, though they are measured in wall time.
                if (!state.paused) tickBonusTimers();

                if (state.stage == 1) {

                    drawLevelIntro(g);

                    if (getStateElapsed() > 1000 || isStateExpired()) {
                        // The game is saved at the end of each level intro, so a resume starts at
                        // the lead-in of that level.
                        saveToStore();
                        setState(3);
                    }

                } else
                if (state.stage == 2) {

                    drawReady(g);

                    if (getStateElapsed() > 3000 || isStateExpired()) {
                        // Returning to stage 1 starts the next level with a new life and new fish.
                        setState(1);
                    }

                } else
                if (state.stage == 3) {

                    drawPlaying(g);

                    if (!state.paused) {
                        // While bonus timer 1 runs the player is frozen, and while timer 2 runs
                        // the fish are frozen.
                        if (!isBonus1Active()) moveHook();
                        if (!isBonus2Active()) updateFish();
                        updateBubbles();
                        updateBonusItem();
                    }

                    // Stage 3 always lasts 3000 ms, whatever the keys. No collisions are checked
                    // in it, so the player cannot be hurt yet.
                    if (getStateElapsed() > 3000) {
                        setState(4);
                    }

                } else
                if (state.stage == 4) {

                    drawPausedScene(g);

                    if (!state.paused) {
                        if (!isBonus1Active()) moveHook();
                        if (!isBonus2Active()) updateFish();
                        updateBubbles();
                        updateBonusItem();
                        // Only stage 4 checks catches, so lives, score, growth and bonuses change
                        // only here.
                        checkCatches();
                    }

                } else
                if (state.stage == 5) {

                    drawResult(g);

                    if (!state.paused) {
                        if (!isBonus1Active()) moveHook();
                        if (!isBonus2Active()) updateFish();
                        updateBubbles();
                        updateBonusItem();
                    }

                    // After a lost life the game returns to the lead-in. Fish and player keep
                    // their positions.
                    if (getStateElapsed() > 1000) setState(3);

                } else
                if (state.stage == 6) {

                    drawGameOver(g);

                    if (!state.paused) {
                        if (!isBonus1Active()) moveHook();
                        // During game over the fish keep moving even if bonus timer 2 is running.
                        updateFish();
                        updateBubbles();
                    }

                    if (!isDeactivated() && getStateElapsed() >= 1000) {

                        FishingGame.deleteSave();

                        boolean highScore = HighScoreScreen.getInstance().submitScore(state.score);
                        if (highScore) {
                            // Setting minIndex to 1 hides menu entry 0, because the save was just
                            // deleted.
                            MainMenu.getInstance().minIndex = 1;
                            MainMenu.getInstance().selectedIndex = MainMenu.getInstance().minIndex;
                            MainMenu.getInstance().previousIndex = MainMenu.getInstance().minIndex;

                            HighScoreScreen.getInstance().mode = HighScoreScreen.SAVE_SCORE_MODE;
                            ScreenManager.getInstance().setScene(HighScoreScreen.getInstance());
                        } else {
                            onDeactivated();

                            MainMenu.getInstance().minIndex = 1;
                            MainMenu.getInstance().selectedIndex = MainMenu.getInstance().minIndex;
                            MainMenu.getInstance().previousIndex = MainMenu.getInstance().minIndex;

                            ScreenManager.getInstance().setScene(MainMenu.getInstance());
                        }
                    }

                }
            }

        } catch (Exception ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    private void drawBackground(Graphics g) {
        int hookx = getHookX();

        // The 128-wide background scrolls opposite the player and is drawn twice, 128 apart, to
        // cover the screen. For example, an arena width of 512 and hookx 100 give 412 % 128 = 28,
        // so the copies are drawn at 28 and -100.
        int mapx = (state.arena.getWidth() - hookx) % 128;
        GraphicsUtil.resetClip(g);
        g.drawImage(Resources.backgroundImage, mapx, 0, 0);
        g.drawImage(Resources.backgroundImage, mapx - 128, 0, 0);
    }

    private void drawEffects(Graphics g) {
        for (int i=0; i < state.bulletCount; i++) {
            // Bullets are placed relative to the player through toScreenX, while their y is used
            // as is.
            int x = toScreenX(state.bullets[i].posX, Resources.obstacleFrames[state.bullets[i].kind].getWidth());
            Resources.obstacleFrames[state.bullets[i].kind].draw(g, x, state.bullets[i].posY, Graphics.RIGHT, 0, Resources.screenRect );
        }
    }

    private void drawLevelIntro(Graphics g) {
        drawBackground(g);
        GraphicsUtil.resetClip(g);
        GraphicsUtil.drawCaption(Midlet.texts[13] + (state.level+1), g);
    }

    private void drawReady(Graphics g) {
        drawBackground(g);
        GraphicsUtil.resetClip(g);
        // Stage 2 has already increased level, so the raw value is shown.
        GraphicsUtil.drawShadowedText(Midlet.texts[14] + (state.level+0),
                g, 64, 50, 5, 0xB0B0FF);
        GraphicsUtil.drawShadowedText(Midlet.texts[15], g, 64, 60, 5, 0xB0B0FF);
    }

    private void drawPlaying(Graphics g) {
        drawBackground(g);
        drawEffects(g);
        drawFish(g);
        // frameCounter cycles 0 to 3, so the hook is drawn one frame in four and blinks during the
        // lead-in. drawResult uses the same counter with 0x07, for one frame in eight.
        frameCounter = (frameCounter + 1) & 0x03;
        if (frameCounter == 0) drawHook(g);
        drawBubbles(g);
        drawBonusItem(g);
        drawLives(g);
        drawScore(g);
        drawBonusTimers(g);
    }

    private void drawPausedScene(Graphics g) {
        drawBackground(g);
        drawEffects(g);
        drawFish(g);
        drawHook(g);
        drawBubbles(g);
        drawBonusItem(g);
        drawLives(g);
        drawScore(g);
        drawBonusTimers(g);
        if (state.paused)
            GraphicsUtil.drawSmallCaption(Midlet.texts[16], g);
    }

    private void drawResult(Graphics g) {
        drawBackground(g);
        drawEffects(g);
        drawFish(g);
        frameCounter = (frameCounter + 1) & 0x07;
        if (frameCounter == 0) drawHook(g);
        drawBubbles(g);
        drawBonusItem(g);
        drawLives(g);
        drawScore(g);
        drawBonusTimers(g);
        GraphicsUtil.resetClip(g);
        GraphicsUtil.drawCaption(Midlet.texts[17], g);
    }

    private void drawGameOver(Graphics g) {
        drawBackground(g);
        drawEffects(g);
        drawFish(g);
        drawHook(g);
        drawBubbles(g);
        drawLives(g);
        drawScore(g);
        GraphicsUtil.resetClip(g);
        GraphicsUtil.drawCaption(Midlet.texts[18], g);
    }

    private void drawLives(Graphics g) {
        Resources.heartSprite.draw(g, 1, 1, 0, 0, Resources.screenRect);
        GraphicsUtil.resetClip(g);
        g.setFont(smallBoldFont);
        // The life count is drawn to the right of the heart icon.
        GraphicsUtil.drawShadowedText("" + state.lives, g, 6+Resources.heartSprite.bounds.getWidth(), 2, 0, 0xFFA0A0);
    }

    private void addScore(int value) {
        state.score+=value;
    }
    private void drawScore(Graphics g) {
        GraphicsUtil.resetClip(g);

        String text = "" + state.score;
        g.setFont(Resources.smallBoldFont);
        GraphicsUtil.drawShadowedText(text, g, 64, 2, Graphics.HCENTER, 0xFFFFFF);
    }

    private void drawHook(Graphics g) {
        try {
            int y = state.player.posY;
            // The view follows the player, so the hook is drawn at screen x 64 and only its y
            // changes.
            hook.paint(g, 64, y, 5, state.player.facing, Resources.screenRect);

        } catch (Exception ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * x wraps around the arena, while y is clamped so the sprite stays inside it. For example,
     * with right 512, posX 505 and dx 10, the sum 515 wraps to 0 and the remainder is dropped.
     */
    private void moveHook() {
        try {
            state.player.posX+=state.player.dx;
            if (state.player.posX < 0) {
                state.player.posX = state.arena.right - 1;
            } else
            if (state.player.posX >= state.arena.right) {
                state.player.posX=0;
            }

            state.player.posY+=state.player.dy;
            if (state.player.posY < state.arena.top + halfSpriteHeight) {
                state.player.posY = state.arena.top + halfSpriteHeight;
            } else
            if (state.player.posY >= state.arena.bottom - halfSpriteHeight) {
                state.player.posY = state.arena.bottom - 1 - halfSpriteHeight;
            }

            hook.tick();
        } catch (Exception ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    private void drawFish(Graphics g) {
        try {
            for (int i=0; i < state.enemyCount; i++) {
                int energy = state.enemies[i].energy;
                int swidth = Resources.toocheSharkAnimations[energy].getFrameWidth();
                int x = toScreenX(state.enemies[i].posX, swidth);
                // Fish outside the visible window are skipped.
                if (x == Integer.MIN_VALUE) continue;
                int y = state.enemies[i].posY;
                int seq = state.enemies[i].facing;

                fishSprites[i].paint(g, x, y, 5, seq, Resources.screenRect);
            }
        } catch (Exception ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    private void randomizeFish(int index) {
        int dx, dy;

        // group 0 marks the small fish and group 1 the big fish, as set in
        // generateFishes. Small fish get a wider speed range.
        if (state.enemies[index].group == 0) {
            dx = GraphicsUtil.randomInt(8) - 4;
            // A zero horizontal speed becomes 1, so each fish keeps moving sideways and always has
            // a facing.
            if (dx == 0) dx=1; 

            // Vertical drift starts only once level+difficulty reaches levelThresholds[2] for small
            // fish, or levelThresholds[1] for big fish.
            if (state.level + state.difficulty < levelThresholds[2])
                dy = 0;
            else
                dy = GraphicsUtil.randomInt(8) - 4;

        } else {

            dx = GraphicsUtil.randomInt(2) - 1;
            if (dx == 0) dx=1;

            if (state.level + state.difficulty < levelThresholds[1])
                dy = 0;
            else
                dy = GraphicsUtil.randomInt(2) - 1;

        }
        state.enemies[index].dx = dx;
        state.enemies[index].dy = dy;
        if (dx < 0)
            state.enemies[index].facing = 0;
        else
        if (dx > 0)
            state.enemies[index].facing = 1;

        fishSprites[index].setSequence(state.enemies[index].facing);
    }

    private void spawnFish(int index) {
        int myEnergy = state.player.energy;
        int width = state.arena.getWidth();
        int height = state.arena.getHeight();

        // Big fish, while the player is below top size, get the player's energy plus a random
        // step, so they threaten the player. Otherwise the energy comes from randomInt(myEnergy -
        // 1).
        if (myEnergy < Resources.toocheSharkAnimations.length - 1 && state.enemies[index].group == 1) {
            state.enemies[index].energy = myEnergy + GraphicsUtil.randomInt(Resources.toocheSharkAnimations.length - 1 - myEnergy);
        } else
            state.enemies[index].energy = GraphicsUtil.randomInt(myEnergy - 1);

        int menergy = state.enemies[index].energy;
        fishSprites[index] = Resources.slimSharkAnimations[menergy].copy();
        
        int sheight = fishSprites[index].getFrameHeight();

        // New fish appear half an arena away from the player, on the far side of the wrapped
        // world. For example, width 512 and player x 100 give 356.
        int x = (state.player.posX +  width/2 ) % width;
        // y falls somewhere between the arena top plus half the sprite and about 10 pixels above
        // the bottom.
        int y = state.arena.top + sheight/2 + GraphicsUtil.randomInt(height -10 - sheight);

        state.enemies[index].posX = x;
        state.enemies[index].posY = y;

        randomizeFish(index);
    }

    private void updateFish() {
        try {
            // Now and then one fish gets a new random direction.
            if (GraphicsUtil.randomInt(7) == 7) {
                randomizeFish(GraphicsUtil.randomInt(state.enemyCount - 1));
            }

            for (int i=0; i < state.enemyCount; i++) {
                int energy = state.enemies[i].energy;
                int halfHeight = (Resources.toocheSharkAnimations[energy].size.getHeight() + 1) / 2;

                state.enemies[i].posX+=state.enemies[i].dx;
                if (state.enemies[i].posX < 0) {
                    state.enemies[i].posX = state.arena.right - 1;
                } else
                if (state.enemies[i].posX >= state.arena.right) {
                    state.enemies[i].posX=0;
                }

                state.enemies[i].posY+=state.enemies[i].dy;
                // At the top or bottom edge a fish is clamped and its vertical speed is set to 1
                // or -1, so it bounces back.
                if (state.enemies[i].posY < state.arena.top + halfHeight) {
                    state.enemies[i].posY = state.arena.top + halfHeight;
                    state.enemies[i].dy = 1;
                } else  if (state.enemies[i].posY >= state.arena.bottom - halfHeight) {
                    state.enemies[i].posY = state.arena.bottom - 1 - halfHeight;
                    state.enemies[i].dy = -1;
                }

                fishSprites[i].tick();
            }
        } catch (Exception ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    private int getHookX() {
        return state.player.posX;
    }

    // Maps a world x to a screen x relative to the hook, wrapping around the arena;
    // returns Integer.MIN_VALUE when the object is off screen.
    private int toScreenX(int wx, int width) {
        int x = Integer.MIN_VALUE;
        int hookx = getHookX();
        int delta = hookx - wx;

        // halfWidth is half the screen plus half the sprite. For example, width 20 gives 74, and
        // with hook 100 and wx 40, delta 60 gives x = 4. With arena width 512, hook 10 and wx 500,
        // delta -490 becomes 22, giving x = 42.
        int halfWidth = 64 + (width + 1) / 2;

        if (delta >= 0) {
            if (delta < halfWidth) {
                x = 64 - delta;
            } else {
                // When the direct distance is too big, the distance the other way round the arena
                // is tried.
                delta = delta - state.arena.getWidth();
                if (Math.abs(delta) < halfWidth)
                    x = 64 - delta;
            }
        } else if (delta < 0) {
            if (-delta < halfWidth) {
                x = 64 - delta;
            } else {
                delta = delta + state.arena.getWidth();
                if (Math.abs(delta) < halfWidth)
                    x = 64 - delta;
            }
        }
        return x;
    }

    private void drawBubbles(Graphics g) {
        try {
            GraphicsUtil.resetClip(g);

            for (int i=0; i < state.itemCount; i++) {
                // The doubled width widens the margin in which bubbles still count as on screen.
                int x = toScreenX(state.items[i].posX, Resources.bubbleAnimation.getFrameWidth() * 2);
                int y = state.items[i].posY;

                if (y > 0 && x != Integer.MIN_VALUE) {
                    Resources.bubbleAnimation.paint(g, x, y, 5, 0, Resources.screenRect);
                }
            }
            
        } catch (Exception ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Each bubble rises one pixel per frame with sideways jitter. At the top it respawns at a
     * random x near the bottom.
     */
    private void updateBubbles() {
        for (int i=0; i < state.itemCount; i++) {
            if (state.items[i].posY > state.arena.top + Resources.bubbleAnimation.getFrameHeight()) {
                state.items[i].posX+=GraphicsUtil.randomInt(4) - 2;
                state.items[i].posY--;
            } else {
                state.items[i].posX = state.arena.left + GraphicsUtil.randomInt(state.arena.getWidth() - 1);
                state.items[i].posY = state.arena.bottom - 1 - Resources.bubbleAnimation.getFrameHeight();
            }

            // All bubbles share one animation, so it advances once per bubble each frame.
            Resources.bubbleAnimation.tick();
        }
    }

    private void drawBonusItem(Graphics g) {
        try {
            // A bonusY of -1 means no item is in the water.
            if (state.bonusY > state.arena.top) {
                Sprite sprite = Resources.bonusFrames[state.bonusKind];
                int width = sprite.bounds.getWidth();
                sprite.draw(g, toScreenX(state.bonusX, width * 2), state.bonusY, 5, 0, Resources.screenRect);
            }
        } catch (Exception ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Active countdowns are stacked downward from (3, 15), each row the icon height plus 5 apart.
     * Timer i uses icon i+1, matching the bonus kinds in bonusCatch.
     */
    private void drawBonusTimers(Graphics g) {
        try {
            int x = 3;
            int y = 15;
            for (int i = 0; i < state.timers.length; i++) {
                if (state.timers[i] != Long.MIN_VALUE) {
                    long timer = state.timers[i];
                    if (timer > 0) {
                        Sprite sprite = Resources.bonusFrames[i+1];
                        sprite.draw(g, x, y, 0, 0, Resources.screenRect);

                        GraphicsUtil.resetClip(g);
                        g.setFont(Resources.smallFont);
                        GraphicsUtil.drawShadowedText("" + timer, g, x + 5 + sprite.bounds.getWidth(), y, 0, bonusColors[i]);
                        y+=sprite.bounds.getHeight() + 5;
                    }
                }
            }
        } catch (Exception ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    private void updateBonusItem() {
        try {
            int width = Resources.screenRect.getWidth();

            long playTime = getPlayTime();
            for (int i = 0; i < state.timers.length; i++) {
                if (state.timers[i] > 0 && state.timers[i] < 0) {
                    state.timers[i] = Long.MIN_VALUE;
                }
            }

            // The bonus item rises until it passes the arena top.
            if (state.bonusY > state.arena.top) {
                state.bonusX+=GraphicsUtil.randomInt(4) - 2;
                state.bonusY--;
            } else {
                state.bonusY = -1;
                if (nextBonusTime == Long.MIN_VALUE) {
                    nextBonusTime = playTime;
                }

                if (playTime - nextBonusTime >= 10000) {
                    nextBonusTime = Long.MIN_VALUE;
                    Resources.bonusCue.play();
                    state.bonusKind = GraphicsUtil.randomInt(Resources.bonusFrames.length - 1);
                    // The new item starts within about half a screen width of the player, at the
                    // arena bottom.
                    state.bonusX = state.player.posX + GraphicsUtil.randomInt(width) - width / 2;

                    Sprite sprite = Resources.bonusFrames[state.bonusKind];

                    state.bonusY = state.arena.bottom - sprite.bounds.getHeight();

                }

            }
        } catch (Exception ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Timer 0 makes the player immune to fish of equal or larger energy in checkCatches.
     */
    private boolean isBonus0Active() {
        return state.timers[0] > 0;
    }

    private boolean isBonus1Active() {
        return state.timers[1] > 0;
    }

    private boolean isBonus2Active() {
        return state.timers[2] > 0;
    }

    /**
     * Starts each level with the player at energy 1, at x 0 and mid height, not moving. Small fish
     * fill the first slots and big fish the rest. For example, level 4 with difficulty 4 gives 12
     * in total, 1 small and 11 big.
     */
    private void generateFishes() {
        GraphicsUtil.log("generateFishes()");
        try {
            state.player.energy = 1;
            halfSpriteHeight = (Resources.toocheSharkAnimations[state.player.energy].size.getHeight() + 1) / 2;
            state.player.posX = 0;
            state.player.posY = state.arena.top + state.arena.getHeight() / 2;
            state.player.dx = 0;
            state.player.dy = 0;
            state.enemyCount = 0;

            hook = Resources.toocheSharkAnimations[state.player.energy].copy();

            // Fish counts grow with difficulty, up to the 12 sprite slots. With level 0 and
            // difficulty 0 there are 4 small and 1 big. With level 2 and difficulty 4 there are 1
            // small and 10 big.
            int TOTAL_FISH_COUNT = Math.min(state.level + state.difficulty + 5, 12);
            int SMALL_FISH_COUNT = Math.min(5-state.difficulty, TOTAL_FISH_COUNT - 1 - (state.level + state.difficulty)/2 );
            int BIG_FISH_COUNT = Math.max(0, TOTAL_FISH_COUNT - SMALL_FISH_COUNT);

            System.out.println("SMALL_FISH_COUNT=" + SMALL_FISH_COUNT + " BIG_FISH_COUNT=" + BIG_FISH_COUNT);
            int i;
            for (i=0; i < SMALL_FISH_COUNT; i++) {
                // randomizeFish in spawnFish overwrites this facing from the new speed.
                state.enemies[i].facing = 0;
                state.enemies[i].group = 0;

                state.enemyCount++;
                spawnFish(i);
            }

            for (i=SMALL_FISH_COUNT; i < BIG_FISH_COUNT + SMALL_FISH_COUNT; i++) {
                state.enemies[i].facing = 0;
                state.enemies[i].group = 1;

                state.enemyCount++;
                spawnFish(i);
            }

        } catch (Exception ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * A negative kind comes from kind 4 choosing another bonus. It is made positive and the cue is
     * skipped. A choice of 0 stays 0, so that case still plays the cue.
     */
    private void bonusCatch(int kind) {
        try {
            System.out.println("Game.bonus_catch(" + kind +")");
            if (kind < 0) {
                kind = -kind;
            } else {
                Resources.bonusCue2.play();
            }

            switch (kind) {

                case 0:
                    addLife();
                    break;

                case 1:
                    state.timers[0] = bonusDurations[0];
                    bonusTime0 = System.currentTimeMillis();
                    break;

                case 2:
                    state.timers[1] = bonusDurations[1];
                    bonusTime1 = System.currentTimeMillis();
                    // Bonus 2 also stops the player, because moveHook is skipped while it runs.
                    state.player.dx = 0;
                    state.player.dy = 0;
                    break;

                case 3:
                    state.timers[2] = bonusDurations[2];
                    bonusTime2 = System.currentTimeMillis();
                    break;

                case 4:
                    int c = GraphicsUtil.randomInt(4);
                    if (c < 4) {
                        // A pick below 4 applies one of bonuses 0 to 3 silently. Otherwise 250
                        // points are added.
                        bonusCatch(-c);
                    } else {
                        addScore(250);
                    }

            }
            // Removing the item and setting nextBonusTime to Long.MIN_VALUE starts the 10000 ms
            // wait for the next one.
            state.bonusX = 0;
            state.bonusY = -1;
            state.bonusKind = 0;
            nextBonusTime = Long.MIN_VALUE;

        } catch (Exception ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Treats both positions as sprite centres and reports an overlap when each axis distance is
     * below the average of the two sizes. For example, widths 20 and 10 give 15, so dx 14 collides
     * and dx 15 does not.
     */
    private boolean collides(int x1, int y1, Sprite sprite1, int x2, int y2, Sprite sprite2) {
        boolean res = false;
        int hw1 = sprite1.getWidth();
        int hh1 = sprite1.getHeight();
        int hw2 = sprite2.getWidth();
        int hh2 = sprite2.getHeight();
        int dx = Math.abs(x1 - x2);
        int dy = Math.abs(y1 - y2);
        int cw = (hw1 + hw2) / 2;
        int ch = (hh1 + hh2) / 2;

        if (dx < cw && dy < ch) {
            res = true;
        }
        return res;
    }

    private void checkCatches() {
        try {
            int hx = state.player.posX;
            int hy = state.player.posY;
            
            // A bonus is only collectable while it is in the water.
            if (state.bonusY > state.arena.top) {
                Sprite bonusSprite = Resources.bonusFrames[state.bonusKind];
                if (collides(hx, hy, hook.getCurrentFrame(),
                        state.bonusX, state.bonusY, bonusSprite)) {
                    bonusCatch(state.bonusKind);
                }
            }


            int winScore = 250 * (state.level + 1);

            for (int i=0; i < state.enemyCount; i++) {
                Sprite sprite = fishSprites[i].getCurrentFrame();
                int enemyEnergy = state.enemies[i].energy;

                int ex = state.enemies[i].posX;
                int ey = state.enemies[i].posY;
                int screenX = toScreenX(ex, sprite.getWidth());
                // Collisions use world positions. toScreenX only filters out fish that are off
                // screen.
                if (screenX == Integer.MIN_VALUE) continue;

                if (collides(hx, hy, hook.getCurrentFrame(), ex, ey, sprite)) {
                    // Touching a fish of equal or larger energy costs a life unless bonus 0 runs.
                    // The break stops further checks after the stage change.
                    if (!isBonus0Active() && enemyEnergy >= state.player.energy) {
                        state.lives--;
                        if (state.lives > 0) {
                            setState(5);
                        } else {
                            setState(6);
                        }
                        break;
                    } else {
                        catchFish(i);
                        // At the largest size, the level is won once player.growth passes
                        // 250*(level+1).
                        if (state.player.energy == Resources.toocheSharkAnimations.length - 1 && state.player.growth > winScore) {
                            setState(2);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            GraphicsUtil.log(ex.toString());
            ex.printStackTrace();
        }
    }

    private void catchFish(int enemy) {
        // Points and growth equal the caught fish's frame width, so bigger fish are worth more.
        // For example, a 16-pixel-wide frame gives 16.
        int fishScore = fishSprites[enemy].getFrameWidth();
        int winScore = 25 * (state.level + 1);

        addScore(fishScore);
        state.player.growth+=fishScore;

        // The caught fish's slot is reused at once for a new fish on the far side.
        spawnFish(enemy);
        Resources.victimCue.play();
        // The hook grows once player.growth passes 25*(level+1). advanceLevel then resets
        // player.growth to 0.
        if (state.player.energy < Resources.toocheSharkAnimations.length - 1 && state.player.growth > winScore) {
            advanceLevel();
        }
    }

    /**
     * Each countdown drops by one when more than 1000 ms have passed since its own last drop.
     * paint skips this while paused, so after a pause the timers resume with one drop.
     */
    private void tickBonusTimers() {
        if (state.timers[0] > 0 && System.currentTimeMillis() - bonusTime0 > 1000) {
            state.timers[0]--;
            bonusTime0 = System.currentTimeMillis();
        }

        if (state.timers[1] > 0 && System.currentTimeMillis() - bonusTime1 > 1000) {
            state.timers[1]--;
            bonusTime1 = System.currentTimeMillis();
        }

        if (state.timers[2] > 0 && System.currentTimeMillis() - bonusTime2 > 1000) {
            state.timers[2]--;
            bonusTime2 = System.currentTimeMillis();
        }
    }

    protected void onShow() {
        hidden = false;

        clearFrame();
    }

    protected void onHide() {
        // Hiding pauses the game and stops play time. It stays paused on return until cancel
        // toggles it.
        if (!state.paused) {
            state.paused = true;
            stopPlayTimer();
        }
        hidden = true;
    }
}
