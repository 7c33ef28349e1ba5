/*
 * Shared helpers for the screens: loading images while bumping the screen manager's progress
 * count, clipping to a fixed 128 by 110 area, drawing shadowed titles and captions, checking for
 * and deleting record stores, and making bounded random numbers. Text placement goes through
 * alignOffset, which reads anchors with its own bit layout instead of handing them to drawString.
 * drawShadowedText and Sprite.draw therefore share one alignment rule.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GraphicsUtil implements Resources {

    /**
     * Seeded with the current time, so sequences differ between runs.
     */
    private static Random random = new Random(System.currentTimeMillis());

    public static void log(String s) {
    }

    public static Image loadImage(String fName) {
        Image result = null;
        try {
            // Collecting before and after the load makes the used figure, free memory at start
            // minus free memory after, reflect the image itself.
            System.gc();
            long freeAtStart = Runtime.getRuntime().freeMemory();
            log("loading image: " + fName + " " + Runtime.getRuntime().freeMemory() + "/" + Runtime.getRuntime().totalMemory());
            result = Image.createImage(fName);
            System.gc();
            ScreenManager.getInstance().loadProgress++;
            try {
                // A repaint and a short pause after each image let a loading screen show progress
                // through loadProgress.
                ScreenManager.getInstance().repaint();
                Thread.sleep(1);
            } catch (Exception e) {
            }
            log("loaded image: " + fName + " " + Runtime.getRuntime().freeMemory() + "/" + Runtime.getRuntime().totalMemory() + " used=" + (freeAtStart - Runtime.getRuntime().freeMemory()));
            log("");
        } catch (IOException e) {
            log(e.toString());
            e.printStackTrace();
        }
        // Returns null when createImage throws IOException.
        return result;
    }

    public static void resetClip(Graphics g) {
        g.setClip(0, 0, 128, 110);
    }

    public static void setClip(Graphics g, Rect r) {
        g.setClip(r.left, r.top, r.getWidth(), r.getHeight());
    }

    public static void drawTitle(String title, Graphics g) {
        g.setFont(mediumBoldFont);
        // x = 64 centers the title on the 128-pixel-wide area; HCENTER alone gives no vertical
        // offset, so y = 1 is the text's top.
        drawShadowedText(title, g, 64, 1, Graphics.HCENTER, 0xffffff);
    }

    public static void drawTitleAt(String title, Graphics g, int dx) {
        g.setFont(mediumBoldFont);
        drawShadowedText(title, g, 64 + dx, 1, Graphics.HCENTER, 0xffffff);
    }

    public static void drawCaption(String title, Graphics g) {
        g.setFont(mediumBoldFont);
        // Anchor 5 sets bit 1 both in the horizontal bits and, after the shift by 2, in the
        // vertical bits, so the caption is centered on the point (64, 55).
        drawShadowedText(title, g, 64, 55, 5, 0xb0b0ff);
    }

    public static void drawSmallCaption(String title, Graphics g) {
        g.setFont(smallFont);
        drawShadowedText(title, g, 64, 55, 5, 0xb0b0ff);
    }

    public static void deleteRecordStore(String recordStoreName) {
        log("deleteRS(" + recordStoreName + ")");
        try {
            // Checking first avoids the exception deleteRecordStore throws for a name that does
            // not exist.
            if (hasRecordStore(recordStoreName)) {
                RecordStore.deleteRecordStore(recordStoreName);
            }
        } catch (RecordStoreException e) {
            log(e.toString());
            e.printStackTrace();
        }
    }

    public static boolean hasRecordStore(String recordStoreName) {
        log("hasRS(" + recordStoreName + ")");
        boolean result = false;
        try {
            String records[] = RecordStore.listRecordStores();
            // listRecordStores returns null when the suite has no record stores.
            if (records != null) {
                for (int i = 0; i < records.length; i++) {
                    if (records[i].equals(recordStoreName)) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            log(e.toString());
            e.printStackTrace();
        }
        log("hasRS() return " + result);
        return result;
    }

    public static int randomInt(int range) {
        if (range < 0) {
            return 0;
        }
        // Masking off the sign bit keeps the remainder non-negative, so the result lies in
        // 0..range inclusive; randomInt(5) gives 0 to 5.
        return (random.nextInt() & 0x7fffffff) % (range + 1);
    }

    // Anchor bit 1 centers, bit 2 aligns to the far edge; callers shift by 2 for the vertical axis.
    public static int alignOffset(int alignment, int size) {
        int result = 0;
        if ((alignment & Graphics.HCENTER) != 0) {
            result = -size / 2;
        } else if ((alignment & 2) != 0) {
            result = -size;
        } else {
            result = 0;
        }
        return result;
    }

    public static void drawShadowedText(String text, Graphics g, int x, int y, int anchor, int color) {
        Font f = g.getFont();
        int w = f.stringWidth(text);
        int h = f.getHeight();
        int d = 1;
        // With a 40-pixel-wide string and anchor HCENTER, x moves left by 20; anchor 5 would also
        // move y up by half the font height.
        x += alignOffset(anchor, w);
        y += alignOffset(anchor >> 2, h);
        g.setColor(0);
        // The black shadow goes first, one pixel down and right, so the colored text is painted
        // over it. Anchor 0 is given because x and y are already the top-left corner.
        g.drawString(text, x + d, y + d, 0);
        g.setColor(color);
        g.drawString(text, x, y, 0);
    }
}
