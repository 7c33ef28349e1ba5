/*
 * Writes a five-entry table into the high-score record store in the layout the game reads, then
 * opens the High scores screen from the menu. It checks that the screen's names and scores arrays
 * hold the same entries in the same order.
 */
import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The menu's High scores shows the table kept in the record store; OK leaves. */
public class HighScoresTest {

    @Test
    public void highScoresShowsTheStoredTable() throws Exception {
        Emulator.start();
        // the table an earlier run left in the record store
        String[] names = {"ANNA", "BEN", "CARL", "DORA", "ED"};
        int[] scores = {900, 700, 500, 300, 100};
        // Each entry is a UTF name followed by a four-byte int, and all five go into one record.
        // The store is written before the screen opens, so the screen's load finds the record.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < 5; i++) {
            out.writeUTF(names[i]);
            out.writeInt(scores[i]);
        }
        RecordStore rs = RecordStore.openRecordStore(Midlet.texts[45], true);
        rs.addRecord(bytes.toByteArray(), 0, bytes.size());
        rs.closeRecordStore();

        // 6 steps the carousel forward from its start at item 1 to item 2, and 5 opens it.
        Emulator.press(Canvas.KEY_NUM6);
        Emulator.press(Canvas.KEY_NUM5);
        HighScoreScreen table = HighScoreScreen.getInstance();
        Emulator.waitForScene(table);
        assertArrayEquals(names, (String[]) Emulator.get(table, "names"));
        assertArrayEquals(scores, (int[]) Emulator.get(table, "scores"));

        Emulator.command("selectCmd");
        Emulator.waitForScene(MainMenu.getInstance());
    }
}
