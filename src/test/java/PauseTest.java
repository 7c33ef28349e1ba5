/*
 * Checks pausing in play by reading the game's private play-time method through reflection, before
 * and after short sleeps. The time stays fixed while paused and moves again after the second
 * Back-type command. The test then shows another displayable, which hides the canvas and must set
 * paused, and puts the canvas back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The Back-type command toggles pause and stops the play clock; hiding pauses too. */
public class PauseTest {

    @Test
    public void cancelTogglesPauseAndHidingTheCanvasPauses() throws Exception {
        Emulator.start();
        GameState state = Emulator.play();
        Method playTime = FishingGame.class.getDeclaredMethod("getPlayTime");
        playTime.setAccessible(true);

        Emulator.command("cancelCmd");
        assertTrue(state.paused);
        // While paused, two readings taken 200 ms apart must be equal; they are boxed Longs
        // compared with equals.
        Object stopped = playTime.invoke(FishingGame.getInstance());
        Thread.sleep(200);
        assertEquals(stopped, playTime.invoke(FishingGame.getInstance()));

        Emulator.command("cancelCmd");
        assertFalse(state.paused);
        Thread.sleep(200);
        assertTrue((Long) playTime.invoke(FishingGame.getInstance()) > (Long) stopped);

        Midlet.display.setCurrent(new Form("call"));
        Emulator.waitFor("the pause on hiding", () -> state.paused);
        // Makes the game canvas current again, so the display is left on the game.
        Midlet.display.setCurrent(ScreenManager.getInstance());
    }
}
