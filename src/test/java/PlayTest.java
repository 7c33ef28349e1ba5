/*
 * Drives play through one emulator shared by the tests. Each game test starts a fresh game with
 * Emulator.play(), writes GameState fields directly to stage a situation, and waits for the game
 * thread to act on it. Results are polled with waitFor, since the thread runs at its own pace. The
 * last test needs no running game: it steps a copied animation by hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Keys, eating, lives, growth, level win and bonus items in play. */
public class PlayTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void keysMoveTheSharkAndReleasesStopIt() throws Exception {
        GameState state = Emulator.play();
        ScreenManager sm = ScreenManager.getInstance();

        // keyPressed and keyReleased are called directly, not through Emulator.press, so the shark
        // keeps moving between them long enough for posX to change.
        sm.keyPressed(Canvas.KEY_NUM8);
        assertEquals(10, state.player.dx);
        assertEquals(1, state.player.facing);
        int x = state.player.posX;
        Emulator.waitFor("the shark to swim", () -> state.player.posX != x);
        sm.keyReleased(Canvas.KEY_NUM8);
        assertEquals(0, state.player.dx);

        sm.keyPressed(Canvas.KEY_NUM4);
        assertEquals(-10, state.player.dy);
        sm.keyReleased(Canvas.KEY_NUM4);
        assertEquals(0, state.player.dy);
    }

    @Test
    public void eatingASmallerFishScoresAndGrowsTheShark() throws Exception {
        GameState state = Emulator.play();
        // Growth is preset to 20 so that one eaten fish is enough to bring growth back to 0; the
        // fish's energy 0 puts it below the shark's.
        state.player.growth = 20;
        Emulator.fishAtShark(state, 0);

        Emulator.waitFor("the growth", () -> state.player.growth == 0);
        assertEquals(14, state.score);
        assertEquals(2, state.player.energy);
        assertEquals(4, state.stage);
    }

    @Test
    public void fishAsBigCostsALifeAndTheLastLifeEndsTheGame() throws Exception {
        GameState state = Emulator.play();
        // two such fish at once cost one life
        state.paused = true;
        Emulator.fishAtShark(state, state.player.energy);
        state.enemies[1] = state.enemies[0];
        state.enemyCount = 2;
        state.paused = false;
        Emulator.waitFor("the life lost", () -> state.stage == 5);
        assertEquals(1, state.lives);

        // as in play(): the replay's clock would put stage 3 over an earlier stage 4
        Emulator.waitFor("the replay", () -> state.stage == 3);
        // Stage 4 is set by hand again so the game is in play before the last fish is placed. A
        // fish of energy 7 is not smaller than the shark here, so it costs the final life.
        state.stage = 4;
        Emulator.fishAtShark(state, 7);
        Emulator.waitFor("game over", () -> state.stage == 6);
        assertEquals(0, state.lives);
        // no high score: straight back to the menu, Continue out of reach
        Emulator.waitForScene(MainMenu.getInstance());
        assertEquals(1, MainMenu.getInstance().minIndex);
        assertEquals(1, MainMenu.getInstance().selectedIndex);
    }

    @Test
    public void enoughScoreAtTheTopSizeWinsTheLevel() throws Exception {
        GameState state = Emulator.play();
        // Energy 7 and growth 250 set the shark at the top size with enough score. One eaten fish
        // then moves to stage 2 and level 1, and later to stage 1 with a life added.
        state.player.energy = 7;
        state.player.growth = 250;
        Emulator.fishAtShark(state, 0);

        Emulator.waitFor("the level won", () -> state.stage == 2);
        assertEquals(1, state.level);
        Emulator.waitFor("one life more", () -> state.lives == 3);
        assertEquals(1, state.stage);
    }

    @Test
    public void aCaughtBonusStartsItsCountdown() throws Exception {
        GameState state = Emulator.play();
        // A bonus of kind 1 uses slot 0 of timers and bonusDurations. It is placed at the shark,
        // and its catch shows as bonusY set to -1.
        state.bonusKind = 1;
        state.bonusX = state.player.posX;
        state.bonusY = state.player.posY;

        Emulator.waitFor("the catch", () -> state.bonusY == -1);
        assertTrue(state.timers[0] > 0 && state.timers[0] <= FishingGame.bonusDurations[0]);
    }

    @Test
    public void sequenceOneOfASharkCyclesThroughItsThreeFrames() throws Exception {
        // A copy is stepped, not the shared animation in Resources. Sequence 1 covers frames 3 to
        // 5: 3 + i % 3 gives 3, 4, 5, then 3 again at i = 3, which checks the wrap.
        Animation shark = Resources.shark2Animation.copy();
        shark.setSequence(1);
        for (int i = 0; i < 4; i++) {
            assertSame(Resources.shark2Frames[3 + i % 3], shark.getCurrentFrame());
            shark.advance();
        }
    }
}
