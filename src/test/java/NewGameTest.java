import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** New game from the menu starts level 1 with the default (Normal) difficulty. */
public class NewGameTest {

    @Test
    public void newGameStartsLevelOneWithTheDifficultysFish() throws Exception {
        Emulator.start();
        Emulator.press(Canvas.KEY_NUM5);
        Emulator.waitForScene(FishingGame.getInstance());

        GameState state = Emulator.state();
        // Level 0 is the first level.
        assertEquals(1, state.stage);
        assertEquals(0, state.level);
        // Difficulty 2 is Normal, the default.
        assertEquals(2, state.difficulty);
        assertEquals(2, state.lives);
        // Normal: 7 fish, 3 small (below the shark's size) and 4 as big or bigger
        assertEquals(7, state.enemyCount);
        int small = 0;
        for (int i = 0; i < state.enemyCount; i++) {
            if (state.enemies[i].energy < state.player.energy) {
                small++;
            }
        }
        assertEquals(3, small);
        // The intro runs stages 1 to 3; stage 4 is play.
        Emulator.waitFor("play", () -> Emulator.state().stage == 4);
    }
}
