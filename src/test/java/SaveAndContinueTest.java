/*
 * Saves a game with the OK command and checks the menu it returns to, then saves a changed game,
 * clears the state and continues it from the menu. Both tests share one emulator and the GAME
 * record store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The OK command saves the game and leaves; Continue resumes it. */
public class SaveAndContinueTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void okSavesTheGameAndReturnsToTheMenuOnContinue() throws Exception {
        // Deleting the store first means the later check shows that this save created it.
        GraphicsUtil.deleteRecordStore("GAME");
        Emulator.play();
        Emulator.command("confirmCmd");

        Emulator.waitForScene(MainMenu.getInstance());
        assertTrue(GraphicsUtil.hasRecordStore("GAME"));
        // With a save present, the menu reaches index 0, Continue, and selects it.
        assertEquals(0, MainMenu.getInstance().minIndex);
        assertEquals(0, MainMenu.getInstance().selectedIndex);
    }

    @Test
    public void continueRestoresTheSavedLevelScoreAndLives() throws Exception {
        GameState state = Emulator.play();
        state.level = 2;
        state.score = 1234;
        state.lives = 3;
        Emulator.command("confirmCmd");
        Emulator.waitForScene(MainMenu.getInstance());
        // reset() clears the state in memory, so the values checked after Continue can come only
        // from the save. The checks read the same GameState object, so Continue must fill that
        // object.
        state.reset();

        // 5 opens the selected item, Continue at index 0; stage 4 after it shows the game goes
        // straight into play.
        Emulator.press(Canvas.KEY_NUM5);
        Emulator.waitForScene(FishingGame.getInstance());
        assertEquals(4, state.stage);
        assertEquals(2, state.level);
        assertEquals(1234, state.score);
        assertEquals(3, state.lives);
    }
}
