import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The host starts the MIDlet; texts and art load and the main menu opens. */
public class StartTest {

    @Test
    public void startsIntoTheMainMenuWithNewGameSelected() throws Exception {
        Emulator.start();

        // 62 texts load, and text 50 is item 1's label, New game.
        assertEquals(62, Midlet.texts.length);
        assertEquals(1, MainMenu.getInstance().selectedIndex);
        assertEquals(Midlet.texts[50], MainMenu.getInstance().menuItems[1]);
        assertNotNull(ScreenManager.logoImage);
        // Every public static Image field of Resources must be loaded; get(null) reads a static
        // field.
        for (Field f : Resources.class.getFields()) {
            if (f.getType() == Image.class) {
                assertNotNull(f.getName(), f.get(null));
            }
        }

        // a scene that hands on to another in its second pass: the game thread runs the next
        ScreenManager sm = ScreenManager.getInstance();
        // This scene switches to the menu from painted(); the wait passes only if the game thread
        // then runs the menu.
        sm.setScene(new Screen() {
            public void painted() {
                sm.setScene(MainMenu.getInstance());
            }
        });
        Emulator.waitForScene(MainMenu.getInstance());
    }
}
