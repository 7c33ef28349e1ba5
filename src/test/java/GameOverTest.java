import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A high score at game over opens name entry, then the table, then the menu. */
public class GameOverTest {

    @Test
    public void aHighScoreIsNamedSavedAndHighlighted() throws Exception {
        Emulator.start();
        GameState state = Emulator.play();
        // With one life left and 500 points, a fish of energy 7 ends the game with a score for the
        // table.
        state.score = 500;
        state.lives = 1;
        Emulator.fishAtShark(state, 7);
        HighScoreScreen table = HighScoreScreen.getInstance();
        Emulator.waitForScene(table);
        assertEquals(HighScoreScreen.SAVE_SCORE_MODE, table.mode);

        // multi-tap: 2 then 3 gives "AD"; 7 four times then 2 gives "SA"
        int[] keys = {Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM7, Canvas.KEY_NUM7,
            Canvas.KEY_NUM7, Canvas.KEY_NUM7, Canvas.KEY_NUM2};
        for (int key : keys) {
            Emulator.press(key);
        }
        Object name = Emulator.get(table, "nameBuffer");
        // The last "A" is still pending after its key, so the name is waited for rather than read
        // at once.
        Emulator.waitFor("ADSA", () -> "ADSA".equals(name.toString()));
        // the grid: one step right is "B", added by the Back-type command; # deletes it
        Emulator.press(ScreenManager.getInstance().getKeyCode(Canvas.RIGHT));
        Emulator.command("cancelCmd");
        assertEquals("ADSAB", name.toString());
        Emulator.press(Canvas.KEY_POUND);
        // a letter still pending at OK is part of the name
        Emulator.press(Canvas.KEY_NUM3);

        Emulator.command("confirmCmd");
        // Mode 0 is the plain table, and insertIndex 0 shows the new score at the top.
        assertEquals(0, table.mode);
        assertEquals(0, Emulator.get(table, "insertIndex"));
        String[] names = (String[]) Emulator.get(table, "names");
        int[] scores = (int[]) Emulator.get(table, "scores");
        assertEquals("ADSAD", names[0]);
        assertEquals(500, scores[0]);
        // Saving the name writes the table to the record store named by text 45.
        assertEquals(true, GraphicsUtil.hasRecordStore(Midlet.texts[45]));

        Emulator.command("confirmCmd");
        Emulator.waitForScene(MainMenu.getInstance());
        // After game over, minIndex 1 keeps Continue (item 0) out of the carousel.
        assertEquals(1, MainMenu.getInstance().minIndex);
        assertEquals(1, MainMenu.getInstance().selectedIndex);
    }
}
