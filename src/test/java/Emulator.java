import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless mode inside the test's JVM (record stores in
 * memory) and drives it as a player does: keys and soft-key commands through ScreenManager.
 */
public class Emulator {

    /**
     * The system class loader makes the MIDlet share the test's classes, so the singletons the
     * tests read through getInstance are the ones the emulator runs.
     */
    public static void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "--quiet", "Midlet"});
        waitForScene(MainMenu.getInstance());
    }

    /** A new game through the game's own start, in play (stage 4) once its intro ends, no fish. */
    public static GameState play() throws Exception {
        FishingGame.getInstance().startNewGame();
        waitForScene(FishingGame.getInstance());
        GameState state = state();
        // the intro's clock would put stage 3 over an earlier stage 4
        waitFor("the intro's end", () -> state.stage == 3);
        // With no fish in the sea, nothing eats or is eaten until a test places its own.
        state.enemyCount = 0;
        // A new game puts the shark at x 0, where the sea wraps. A fish's random step there takes
        // it to the far side, which the catch does not reach: the shark goes to the middle.
        state.player.posX = state.arena.getWidth() / 2;
        state.stage = 4;
        return state;
    }

    /** Leaves one fish in the sea, still, at the shark's place. */
    public static void fishAtShark(GameState state, int energy) throws Exception {
        state.enemies[0].energy = energy;
        state.enemies[0].dx = 0;
        state.enemies[0].dy = 0;
        state.enemies[0].posX = state.player.posX;
        state.enemies[0].posY = state.player.posY;
        // The count is raised last, so the game only reaches the fish once it is placed.
        state.enemyCount = 1;
    }

    /**
     * Only fields declared on the owner's own class are found; an inherited or misspelt name
     * throws NoSuchFieldException.
     */
    public static Object get(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    public static GameState state() throws Exception {
        return (GameState) get(FishingGame.getInstance(), "state");
    }

    public static Object scene() throws Exception {
        return get(ScreenManager.getInstance(), "currentScene");
    }

    /** Waits until the game thread has made the scene active, so that it takes keys. */
    public static void waitForScene(Screen screen) throws Exception {
        ScreenManager sm = ScreenManager.getInstance();
        waitFor("the scene " + screen, () -> scene() == screen
                && Boolean.TRUE.equals(get(sm, "sceneActive")));
        Thread.sleep(50);
    }

    public static void waitFor(String what, Condition condition) throws Exception {
        // A condition gets 10 seconds, checked every 10 ms; an exception from it ends the wait at
        // once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** The menu carousel ignores keys and commands during a slide: they wait for its end. */
    private static void waitForTheMenuToRest() throws Exception {
        MainMenu menu = MainMenu.getInstance();
        waitFor("the menu to rest", () -> ((Integer) get(menu, "animStep")) == 0);
    }

    /** A key pressed and released, once the menu has come to rest. */
    public static void press(int key) throws Exception {
        waitForTheMenuToRest();
        ScreenManager.getInstance().keyPressed(key);
        ScreenManager.getInstance().keyReleased(key);
        // The pause after the release gives the game thread time to handle the key before the
        // caller asserts.
        Thread.sleep(150);
    }

    /** Colours of the game's 128 x 110 off-screen picture, in rows. */
    public static int[] screen() throws Exception {
        Image buffer = (Image) get(ScreenManager.getInstance(), "bufferImage");
        // 128 * 110 = 14080 colours; with a scan length of 128 the point (x, y) is at y * 128 + x.
        int[] rgb = new int[128 * 110];
        buffer.getRGB(rgb, 0, 128, 0, 0, 128, 110);
        return rgb;
    }

    /** Steps the menu forward to the item and opens it with 5. */
    public static void open(int item) throws Exception {
        // With items 0 to 6, seven steps cover the carousel; an item never reached still gets 5 on
        // whatever is selected.
        for (int i = 0; i < 7 && MainMenu.getInstance().selectedIndex != item; i++) {
            press(Canvas.KEY_NUM8);
        }
        press(Canvas.KEY_NUM5);
    }

    /** Soft-key command by its field name in ScreenManager, e.g. "confirmCmd". */
    public static void command(String name) throws Exception {
        waitForTheMenuToRest();
        ScreenManager sm = ScreenManager.getInstance();
        // The canvas is passed as the displayable, as a soft-key press would pass it.
        sm.commandAction((Command) get(sm, name), sm);
        Thread.sleep(150);
    }
}
