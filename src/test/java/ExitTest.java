import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The menu's Exit destroys the MIDlet and the game thread ends. */
public class ExitTest {

    @Test
    public void exitDestroysTheMidletAndEndsTheGameThread() throws Exception {
        Emulator.start();
        // Item 6 is Exit.
        Emulator.open(6);

        assertTrue(Midlet.destroyed);
        // The join waits at most 5 seconds, so a thread that does not end fails the next line.
        ScreenManager.gameThread.join(5000);
        assertFalse(ScreenManager.gameThread.isAlive());
    }
}
