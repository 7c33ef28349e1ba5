import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 10 and 14: Options picks the difficulty and sound; * toggles sound everywhere; saved. */
public class OptionsTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    private static DataInputStream settings() throws Exception {
        RecordStore rs = RecordStore.openRecordStore(Midlet.texts[56], false);
        byte[] record = rs.getRecord(1);
        rs.closeRecordStore();
        return new DataInputStream(new ByteArrayInputStream(record));
    }

    @Test
    public void optionsChoiceIsSavedAndUsedByANewGame() throws Exception {
        boolean sound = Sound.isEnabled();
        Emulator.open(3);
        Emulator.waitForScene(OptionsScreen.getInstance());
        Emulator.press(Canvas.KEY_NUM6);
        Emulator.press(Canvas.KEY_NUM6);
        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(2, OptionsScreen.getInstance().getSelected());
        // left from the first row wraps to the sound row
        Emulator.press(Canvas.KEY_NUM4);
        Emulator.press(Canvas.KEY_NUM4);
        Emulator.press(Canvas.KEY_NUM4);
        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(!sound, Sound.isEnabled());
        Emulator.command("selectCmd");
        Emulator.waitForScene(MainMenu.getInstance());

        DataInputStream saved = settings();
        assertEquals(!sound, saved.readBoolean());
        assertEquals(2, saved.readInt());

        Emulator.open(1);
        Emulator.waitForScene(FishingGame.getInstance());
        GameState state = Emulator.state();
        assertEquals(4, state.direction);
        assertEquals(9, state.enemyCount);
        Emulator.command("confirmCmd");
        Emulator.waitForScene(MainMenu.getInstance());
    }

    @Test
    public void starTogglesAndSavesSoundOnTheMenuInTheGameAndInOptions() throws Exception {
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
        Emulator.press(Canvas.KEY_STAR);
        assertEquals(!sound, Sound.isEnabled());
        assertEquals(!sound, settings().readBoolean());
        Emulator.command("selectCmd");
        Emulator.waitForScene(MainMenu.getInstance());
        assertFalse(Midlet.destroyed);
    }
}
