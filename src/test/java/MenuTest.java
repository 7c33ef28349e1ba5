import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The carousel slides both ways, wraps past Continue without a save, and FIRE opens. */
public class MenuTest {

    @Test
    public void carouselStepsAndWrapsAndFireOpensTheItem() throws Exception {
        Emulator.start();
        MainMenu menu = MainMenu.getInstance();

        // One step back from New game (1) wraps to item 6, because Continue (0) is skipped without
        // a save.
        Emulator.press(Canvas.KEY_NUM2);
        assertEquals(6, menu.selectedIndex);
        Emulator.press(Canvas.KEY_NUM6);
        assertEquals(1, menu.selectedIndex);
        // On the menu the select command steps back and the back command steps forward.
        Emulator.command("selectCmd");
        assertEquals(6, menu.selectedIndex);
        Emulator.command("backCmd");
        assertEquals(1, menu.selectedIndex);
        Emulator.press(Canvas.KEY_NUM8);
        assertEquals(2, menu.selectedIndex);
        // frames are paced: the five-frame slide still runs shortly after the key
        assertNotEquals(0, Emulator.get(menu, "animStep"));
        Emulator.press(Canvas.KEY_NUM4);
        assertEquals(1, menu.selectedIndex);

        Emulator.press(Canvas.KEY_NUM5);
        Emulator.waitForScene(FishingGame.getInstance());
    }
}
