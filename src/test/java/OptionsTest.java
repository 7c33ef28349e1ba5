/*
 * Checks the Options screen against both the saved settings record and what it draws, in one
 * emulator session shared by both tests. The settings record is read back as a boolean for sound,
 * then an int for the difficulty. The boxes are read from a single pixel column of the off-screen
 * picture. The sound setting carries over between tests, so each test compares against the state
 * it finds at its start and not a fixed value.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Options picks the difficulty and sound; * toggles sound everywhere; saved. */
public class OptionsTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    /**
     * Reads record 1 of the settings store, opened without create, so a save must already have
     * written it.
     */
    private static DataInputStream settings() throws Exception {
        RecordStore rs = RecordStore.openRecordStore(Midlet.texts[56], false);
        byte[] record = rs.getRecord(1);
        rs.closeRecordStore();
        return new DataInputStream(new ByteArrayInputStream(record));
    }

    /**
     * The rows' boxes top down in the game's picture: x where drawn from checkboxes.png's cell 1
     * (the chosen difficulty, sound on), o where from another cell.
     */
    private static String boxes() throws Exception {
        int[] screen = Emulator.screen();
        StringBuffer rows = new StringBuffer();
        char last = ' ';
        // Walks column 25 from top to bottom and appends a letter only where the colour changes to
        // a box colour, so a box many rows tall counts once; two boxes of the same kind with no
        // gap between them would give one letter.
        for (int y = 0; y < 110; y++) {
            int colour = screen[y * 128 + 25] & 0xFFFFFF;
            char box = colour == 0x3CC83C ? 'x' : colour == 0xC8C8C8 ? 'o' : ' ';
            if (box != ' ' && box != last) {
                rows.append(box);
            }
            last = box;
        }
        return rows.toString();
    }

    /**
     * The letter that boxes() should show for the sound row, taken from the live sound setting.
     */
    private static String soundBox() {
        return Sound.isEnabled() ? "x" : "o";
    }

    @Test
    public void optionsChoiceIsSavedAndUsedByANewGame() throws Exception {
        boolean sound = Sound.isEnabled();
        Emulator.open(3);
        Emulator.waitForScene(OptionsScreen.getInstance());
        // Three difficulty rows then the sound row: on entry the second difficulty row is the
        // chosen one.
        assertEquals("oxo" + soundBox(), boxes());
        // Two steps right move the cursor to the third row, and 5 chooses it, saved as index 2.
        Emulator.press(Canvas.KEY_NUM6);
        Emulator.press(Canvas.KEY_NUM6);
        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(2, OptionsScreen.getInstance().getSelected());
        assertEquals("oox" + soundBox(), boxes());
        // left from the first row wraps to the sound row
        Emulator.press(Canvas.KEY_NUM4);
        Emulator.press(Canvas.KEY_NUM4);
        Emulator.press(Canvas.KEY_NUM4);
        // Cursor trace: row 2, row 1, row 0, then the wrap to the sound row, where 5 flips sound.
        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(!sound, Sound.isEnabled());
        Emulator.command("selectCmd");
        Emulator.waitForScene(MainMenu.getInstance());

        // The select command stored both settings; sound comes first in the record, then the
        // difficulty.
        DataInputStream saved = settings();
        assertEquals(!sound, saved.readBoolean());
        assertEquals(2, saved.readInt());

        // Item 1 is New game; the saved choice shows in the new game as difficulty 4 with 9 fish,
        // where the default gives 2 and 7 as NewGameTest checks.
        Emulator.open(1);
        Emulator.waitForScene(FishingGame.getInstance());
        GameState state = Emulator.state();
        assertEquals(4, state.difficulty);
        assertEquals(9, state.enemyCount);
        Emulator.command("confirmCmd");
        Emulator.waitForScene(MainMenu.getInstance());
    }

    @Test
    public void starTogglesAndSavesSoundOnTheMenuInTheGameAndInOptions() throws Exception {
        // Each star press flips sound and rewrites the settings record at once: on the menu, in
        // play and on Options. After three flips sound is opposite to the start.
        boolean sound = Sound.isEnabled();
        Emulator.press(Canvas.KEY_STAR);
        assertEquals(!sound, Sound.isEnabled());
        assertEquals(!sound, settings().readBoolean());

        Emulator.play();
        Emulator.press(Canvas.KEY_STAR);
        assertEquals(sound, Sound.isEnabled());
        assertEquals(sound, settings().readBoolean());
        Emulator.command("confirmCmd");
        Emulator.waitForScene(MainMenu.getInstance());

        Emulator.open(3);
        Emulator.waitForScene(OptionsScreen.getInstance());
        String before = boxes();
        Emulator.press(Canvas.KEY_STAR);
        assertEquals(!sound, Sound.isEnabled());
        assertEquals(!sound, settings().readBoolean());
        // Only the sound letter may change; the three difficulty letters stay as before.
        assertEquals(before.substring(0, 3) + soundBox(), boxes());
        Emulator.command("selectCmd");
        Emulator.waitForScene(MainMenu.getInstance());
        assertFalse(Midlet.destroyed);
    }
}
