/*
 * Opens Help and About from the main menu in one emulator session shared by both tests. Page turns
 * are checked through the help scene's selected field, and the drawn content by sampling pixels of
 * the off-screen picture. Each test ends with the select command and waits for the main menu, so
 * the other test can start from the menu whichever runs first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Help's three pages, About's line, OK back to the menu. */
public class HelpAndAboutTest {

    /**
     * Started once for the class, so the tests depend on each other leaving the main menu active.
     */
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void helpTurnsThreePagesAndTheLastShowsTheFiveBonuses() throws Exception {
        MenuScreen help = MenuScreen.getInstance();
        Emulator.open(4);
        Emulator.waitForScene(help);
        // Pressing 4 on the first page leaves it at page 0, so paging back does not wrap. Three
        // presses of 6 then stop at page 2, so a press past the last page keeps it there.
        Emulator.press(Canvas.KEY_NUM4);
        assertEquals(0, Emulator.get(help, "selected"));
        for (int i = 0; i < 3; i++) {
            Emulator.press(Canvas.KEY_NUM6);
        }
        assertEquals(2, Emulator.get(help, "selected"));

        // one icon a row down the left of the page, in the bonus sheet's colour
        int[] screen = Emulator.screen();
        int icons = 0;
        boolean inIcon = false;
        // Column 10, from row 15 down, is scanned, and each run of rows in the bonus colour counts
        // once: a count is added only where that colour follows a row without it, so five separate
        // runs mean five icons.
        for (int y = 15; y < 110; y++) {
            boolean bonus = (screen[y * 128 + 10] & 0xFFFFFF) == 0xF0C828;
            if (bonus && !inIcon) {
                icons++;
            }
            inIcon = bonus;
        }
        assertEquals(5, icons);

        Emulator.command("selectCmd");
        Emulator.waitForScene(MainMenu.getInstance());
    }

    @Test
    public void aboutShowsItsLineAndOkReturns() throws Exception {
        Emulator.open(5);
        Emulator.waitForScene(MenuScreen2.getInstance());
        // The colour check below is for the build where publisherBuild is false.
        assertFalse(Midlet.publisherBuild);
        int[] screen = Emulator.screen();
        boolean text = false;
        // Index 50 * 128 is the first pixel of row 50 in the 128-wide picture, and 60 * 128 is the
        // first past row 59, so this covers ten whole rows.
        for (int i = 50 * 128; i < 60 * 128; i++) {
            text |= (screen[i] & 0xFFFFFF) == 0xB0B0FF;
        }
        assertTrue(text);

        Emulator.command("selectCmd");
        Emulator.waitForScene(MainMenu.getInstance());
    }
}
