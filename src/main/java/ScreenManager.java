/*
 * Drives the whole display: a Canvas that shows a logo, then starts and paces the current Screen
 * and passes it keys and soft-key commands. The constructor creates the commands and loads the
 * saved-game flag, the logo, the offscreen buffer and the settings. It then starts a thread whose
 * run() opens MainMenu and loops: on a scene's first pass it calls resume(), on the next
 * painted(), and on every pass it has the scene draw into the buffer and then repaints. paint()
 * only steps through the logo states and copies that buffer. setScene() clears sceneActive, which
 * the key handlers check after each call into the scene.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class ScreenManager extends Canvas implements Runnable, Resources, CommandListener {
	
	/**
	 * Time the second logo frame was drawn; state -1 waits until more than 3000 ms have passed
	 * since then.
	 */
	private long logoShownAt;

    /**
     * Set when the scene's paint or the buffer copy throws; run() then stops rendering until its
     * thread is interrupted.
     */
    private boolean paintFailed = false;

    private static ScreenManager instance = null;

    /**
     * The scene that receives keys, commands and rendering; it is null until run() first calls
     * setScene().
     */
    private Screen currentScene = null;

    private boolean visible = true;

    private boolean needsSceneInit = true;

    /**
     * False after setScene(); run() sets it and calls resume() on its next pass, and the key
     * handlers drop input until then.
     */
    private boolean sceneActive = false;

    /**
     * Whether painted() has already been called for the current scene; setScene() resets it.
     */
    private boolean scenePainted = false;

    private long lastTapTime = Long.MIN_VALUE;

    private long lastKeyTime = Long.MIN_VALUE;

    /**
     * A 128 by 110 offscreen image that the scene draws into on the game thread; paint() copies it
     * to the screen.
     */
    private Image bufferImage;

    /**
     * Static so MainMenu.paint can draw it; loaded in the constructor.
     */
    public static Image logoImage;

    /**
     * Handle to the thread running run(); created and started at the end of the constructor.
     */
    public static Thread gameThread;

    // -5 and -4 = logo, -1 = logo timer running, -2 = scene, -3 = loading
    private static int paintState = -5;

    /**
     * run() sets this to 1 when it starts; drawLoadingScreen shows it as a share of loadTotal.
     */
    public static int loadProgress = 0;

    /**
     * Divisor for the loading percentage: loadProgress 1 shows 1 * 100 / 30 = 3%.
     */
    private int loadTotal = 6 * 5;

    /**
     * Starts as a clock reading, but run() overwrites it each frame with that frame's length in
     * ms.
     */
    public long frameDuration = System.currentTimeMillis();

    private Command confirmCmd;

    private Command cancelCmd;

    private Command selectCmd;

    private Command backCmd;

    private Command exitCmd;

    private Command startCmd;

    public ScreenManager() {
        super();
        // Assigned first so getInstance() calls made while the constructor runs return this object
        // instead of building a second one.
        instance = this;

        // Labels come from Midlet.texts and every command has priority 1; selectCmd and confirmCmd
        // are both OK-type, and commandAction tells them apart by identity.
        confirmCmd = new Command(Midlet.texts[19], Command.OK, 1);
        cancelCmd = new Command(Midlet.texts[20], Command.BACK, 1);
        selectCmd = new Command(Midlet.texts[21], Command.OK, 1);
        backCmd = new Command(Midlet.texts[22], Command.BACK, 1);
        exitCmd = new Command(Midlet.texts[23], Command.BACK, 1);
        startCmd = new Command(Midlet.texts[24], Command.OK, 1);
        setCommandListener(this);

        // These three steps share one catch, so if hasSave() throws, the logo and the buffer are
        // not loaded.
        try {
            MainMenu.hasSavedGame = FishingGame.hasSave();            
            logoImage = Image.createImage("/logo.png");
            bufferImage = Image.createImage(128, 110);
        } catch (Exception e) {
            System.out.println("Buffer image error");
        }

        OptionsScreen.getInstance().loadSettings();
        // Plays before the game thread exists; run() loads the settings a second time.
        Resources.startSound.play();

        paintState = -5;

        // The thread starts last, so every field above is set before run() uses it.
        gameThread = new Thread(this);

        gameThread.start();
    }

    /**
     * Canvas ignores removal of a command that is not present, so the set methods can call this
     * whatever commands were showing before.
     */
    public void clearCommands() {
        removeCommand(confirmCmd);
        removeCommand(backCmd);
        removeCommand(cancelCmd);
        removeCommand(selectCmd);
        removeCommand(exitCmd);
        removeCommand(startCmd);
    }

    public void setSelectCommands() {
        clearCommands();
        addCommand(selectCmd);
        addCommand(backCmd);
    }

    public void setConfirmExitCommands() {
        clearCommands();
        addCommand(confirmCmd);
        addCommand(exitCmd);
    }

    public void setStartExitCommands() {
        clearCommands();
        addCommand(startCmd);
        addCommand(exitCmd);
    }

    public void setConfirmCancelCommands() {
        clearCommands();
        addCommand(confirmCmd);
        addCommand(cancelCmd);
    }

    public void setConfirmOnlyCommands() {
        clearCommands();
        addCommand(confirmCmd);
    }

    /**
     * OK-type commands reach confirm(); every BACK-type command reaches cancel(). Exceptions are
     * dropped without logging, including when no scene is set yet.
     */
    public void commandAction(Command id, Displayable disp) {
        try {
            // These two also clear FishingGame.suspended before reaching the scene; selectCmd
            // reaches confirm() without doing so.
            if (id == confirmCmd || id == startCmd) {
                FishingGame.suspended = false;
                currentScene.confirm();
            } else if (id == cancelCmd) {
                currentScene.cancel();
            } else if (id == selectCmd) {
                currentScene.confirm();
            } else if (id == exitCmd) {
                currentScene.cancel();
            } else if (id == backCmd) {
                currentScene.cancel();
            }
        } catch (Exception e) {
        }
    }

    public void stopSounds() {
        Sound.toggle();
    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /**
     * Runs on the calling thread. It calls hide() on the old scene and show() on the new one,
     * logging and skipping any failure, and leaves resume() and painted() to the run loop by
     * clearing both flags.
     */
    public void setScene(Screen scene) {

        try {
            Runtime.getRuntime().gc();
            if (currentScene != null) {
                try {
                    currentScene.hide();
                } catch (Exception e) {
                    GraphicsUtil.log(e.toString());
                    e.printStackTrace();
                }
            }
            currentScene = scene;
            sceneActive = false;
            scenePainted = false;

            GraphicsUtil.log("setScene " + currentScene);

            needsSceneInit = true;
            Runtime.getRuntime().gc();

            // A null scene is accepted here, but the run loop ends when it finds one.
            if (currentScene != null) {
                try {
                    currentScene.show();
                } catch (Exception e) {
                    GraphicsUtil.log(e.toString());
                    e.printStackTrace();
                }
            }
        } finally {
            GraphicsUtil.log(" free=" + Runtime.getRuntime().freeMemory() + " total="
                    + Runtime.getRuntime().totalMemory());
        }
    }

    /**
     * Keypad 2, 4, 6, 8 and 5 map straight to UP, LEFT, RIGHT, DOWN and FIRE whatever the device's
     * own mapping. Star maps to 0, which matches no direction case, so only keyPressed's check on
     * the raw code handles it.
     */
    private int mapKey(int code) {
        if (code == Canvas.KEY_NUM4)
        {
            return Canvas.LEFT;
        }
        if (code == Canvas.KEY_NUM6)
        {
            return Canvas.RIGHT;
        }
        if (code == Canvas.KEY_NUM2)
        {
            return Canvas.UP;
        }
        if (code == Canvas.KEY_NUM8)
        {
            return Canvas.DOWN;
        }
        if (code == Canvas.KEY_NUM5)
        {
            return Canvas.FIRE;
        }
        if (code == Canvas.KEY_STAR)
        {
            return 0;
        }
        
        return this.getGameAction(code);
    }

    protected void showNotify() {
        super.showNotify();

        visible = true;
        FishingGame.getInstance().onShow();
    }

    protected void hideNotify() {
        FishingGame.getInstance().onHide();
        visible = false;
        super.hideNotify();
    }

    protected void keyPressed(int code) {

        // Key code -8 triggers a repaint and records the time even while no scene is active.
        if (code == -8) {
            this.repaint();
            lastKeyTime = System.currentTimeMillis();
        }
        // Keys are dropped until run() has called resume() on the current scene.
        if (!sceneActive) {
            return;
        }
        try {
            int action = this.mapKey(code);

            currentScene.keyPressed(code, action);
            // Rechecked after each call into the scene: if that call switched scenes, setScene()
            // cleared sceneActive, and the rest of this key does not reach the new scene.
            if (!sceneActive) {
                return;
            }
            switch (action) {
                case DOWN:
                    currentScene.down();
                    break;
                case UP:
                    currentScene.up();
                    break;
                case LEFT:
                    currentScene.left();
                    break;
                case RIGHT:
                    currentScene.right();
                    break;
                case FIRE:
                    // Codes -20 and -21 map to FIRE but do not reach the scene's select().
                    if (code != -20 && code != -21) {
                        currentScene.select();
                    }
                    break;
                default:
                    break;
            }
            if (!sceneActive) {
                return;
            }
            switch (code) {
                case Canvas.KEY_STAR:
                    if (currentScene != null) {
                        currentScene.soundKey();
                    } else {
                        stopSounds();
                    }
                    break;
            }
            if (sceneActive)
            {
                // keyHandled() comes last for each key, after the direction and star handling.
                currentScene.keyHandled();
            }
        } catch (Exception e) {
            GraphicsUtil.log(e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Releases go to the scene's keyReleased and then, by direction, to downReleased, upReleased,
     * leftReleased, rightReleased or fireReleased.
     */
    protected void keyReleased(int code) {
        if (!sceneActive) {
            return;
        }
        try {
            int action = this.mapKey(code);

            currentScene.keyReleased(code, action);
            if (!sceneActive) {
                return;
            }
            switch (action) {
                case DOWN:
                    currentScene.downReleased();
                    break;
                case UP:
                    currentScene.upReleased();
                    break;
                case LEFT:
                    currentScene.leftReleased();
                    break;
                case RIGHT:
                    currentScene.rightReleased();
                    break;
                case FIRE:
                    currentScene.fireReleased();
                    break;
            }
            if (!sceneActive) {
                return;
            }
        } catch (Exception e) {
            GraphicsUtil.log(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * A repeat first reaches the scene's keyRepeated, then is replayed as a full key press.
     */
    protected void keyRepeated(int code) {
        if (!sceneActive) {
            return;
        }

        try {
            int action = this.mapKey(code);

            currentScene.keyRepeated(code, action);
            if (!sceneActive) {
                return;
            }

            // keyPressed() repeats the sceneActive check and the full dispatch, so a repeat also
            // reaches keyHandled().
            keyPressed(code);
        } catch (Exception e) {
            GraphicsUtil.log(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Draws the logo and the load percentage below the menu band; for example, loadProgress 15 of
     * 30 shows 50%.
     */
    private void drawLoadingScreen(Graphics g) {
        GraphicsUtil.resetClip(g);
        g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        g.setFont(Resources.mediumBoldFont);
        GraphicsUtil.drawShadowedText(""
                + (loadProgress * 100 / loadTotal) + "%", g, 64,
                MainMenu.menuY + 10, Graphics.HCENTER | Graphics.LEFT, 0xd0d0d0);

    }

    /**
     * Called from run() each frame on the game thread, so the scene draws into the buffer outside
     * the system's paint call; a throw sets paintFailed.
     */
    protected void renderScene() {
        try {
            currentScene.paint(bufferImage.getGraphics(), Resources.screenRect);
        } catch (Exception e) {
            paintFailed = true;
            e.printStackTrace();
        }
    }

    /**
     * Each state change needs another repaint, and the run loop requests one every frame. -5 moves
     * to -4 and -4 to -1. State -1 draws nothing, and the call that switches it to -2 draws
     * nothing either; only the next call copies the buffer.
     */
    protected void paint(Graphics g) {
        switch (paintState) {
            case -5:
                try {
                    g.drawImage(Image.createImage("/logo0.png"), 0, 0, 0);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                paintState = -4;
                break;
            case -4:
                try {
                    g.drawImage(Image.createImage("/logo0.png"), 0, 0, 0);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                paintState = -1;
                logoShownAt = System.currentTimeMillis();
                break;
            case -3:
                this.drawLoadingScreen(g);
                break;
            case -2:
                // Nothing is drawn until a scene exists.
                if (currentScene == null) {
                    return;
                }

                GraphicsUtil.log("Painting");

                try {
                    g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                } catch (Exception e) {
                    paintFailed = true;
                    GraphicsUtil.drawShadowedText("Time Painting: " + e.toString(), g,
                            64, 35, Graphics.HCENTER | Graphics.TOP, 0xffffff);
                    return;
                }
                break;
            case -1:
                if ((System.currentTimeMillis() - logoShownAt) > 3000) {
                    paintState = -2;
                }
                break;
            default:
                break;
        }
    }

    public void run() {
        long chkTime = 0;
        long minDuration = 60;
        chkTime = System.currentTimeMillis();
        loadProgress = 1;
        repaint();
        try {
            // Thread.sleep is static, so this pauses the calling thread, here the game thread
            // itself, for 1 ms after the first repaint request.
            gameThread.sleep(1);
        } catch (Exception e) {
        }
        try {
            // Sleeps whatever is left of a 60 ms minimum after the settings load: if loading took
            // 20 ms, it sleeps 40.
            long rest = minDuration - (System.currentTimeMillis() - chkTime);
            OptionsScreen.getInstance().loadSettings();
            if (rest > 0) {
                Thread.sleep(rest);
            }
        } catch (Exception e) {
            GraphicsUtil.log(e.toString());
            e.printStackTrace();
        }
        System.gc();

        GraphicsUtil.log("set scene main menu");
        // Done before setScene() so the first painted menu already shows entry 0.
        if (MainMenu.hasSavedGame) {
            MainMenu.getInstance().minIndex = 0;
            MainMenu.getInstance().selectedIndex = MainMenu.getInstance().minIndex;
            MainMenu.getInstance().previousIndex = MainMenu.getInstance().minIndex;
        }
        setScene(MainMenu.getInstance());

        // Work happens only while the canvas is shown; Midlet.destroyed ends the loop.
        while (!Midlet.destroyed) {

            if (this.isShown()) {
                if (paintFailed) {
                    // after a paint failure the loop stays here until the thread is interrupted
                    try {
                        while (true) {
                            Thread.currentThread().sleep(1000);
                        }
                    } catch (InterruptedException ex) {
                        GraphicsUtil.log(ex.toString());
                        ex.printStackTrace();
                    }
                    paintFailed = false;
                }

                try {
                    if (currentScene == null) {
                        // A missing scene ends the game thread.
                        return;
                    }
                    if (!sceneActive) {
                        sceneActive = true;
                        GraphicsUtil.log("onShow " + currentScene);
                        currentScene.resume();
                        // If resume() switched scenes, sceneActive is false again, and the next
                        // pass resumes the new scene.
                        if (sceneActive) {
                            needsSceneInit = false;
                        }
                    } else if (!scenePainted) {
                        // Second pass: painted() is called exactly once per scene.
                        scenePainted = true;
                        Screen oldScene = currentScene; // detect a scene change during the call below
                        GraphicsUtil.log("onPainted " + currentScene);
                        currentScene.painted();
                        // continue skips rendering the old scene and starts the new scene's
                        // resume() pass.
                        if (currentScene != oldScene) {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    GraphicsUtil.log(e.toString());
                    e.printStackTrace();
                }
                try {
                    long chkTime2 = System.currentTimeMillis();
                    // Renders into the buffer, then repaint() and serviceRepaints() make the copy
                    // reach the screen before the frame is timed.
                    renderScene();
                    this.repaint();
                    this.serviceRepaints();
                    Thread.yield();
                    frameDuration = System.currentTimeMillis() - chkTime2;
                    // Frames are padded to at least 60 ms: a 25 ms frame sleeps 35, which caps the
                    // loop at about 16 frames per second.
                    if (frameDuration < minDuration) {
                        gameThread.sleep(minDuration - frameDuration);
                    }
                } catch (Exception e) {
                    GraphicsUtil.log(e.toString());
                    e.printStackTrace();
                }
            }
        }
    }
}
