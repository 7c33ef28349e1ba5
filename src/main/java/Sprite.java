/*
 * Draws one rectangle of a shared image at an anchored position, limited to a caller's clip.
 * bounds gives that rectangle's place in the image, and draw turns it into a screen clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite implements Resources {

    private final Image image;
    private final Rect clipRect = new Rect();
    public final Rect bounds = new Rect();

    public Sprite(Image image, int x, int y, int width, int height) {
        this.image = image;
        bounds.setFromSize(x, y, width, height);
        Midlet.spriteCount++;
        Thread.yield();
    }

    public final void computeRect(int x, int y, int anchor, Rect r) {
        r.setFromSize(x + GraphicsUtil.alignOffset(anchor, bounds.getWidth()),
                y + GraphicsUtil.alignOffset(anchor >> 2, bounds.getHeight()),
                bounds.getWidth(),
                bounds.getHeight());
    }

    public final int getWidth() {
        return bounds.getWidth();
    }

    public final int getHeight() {
        return bounds.getHeight();
    }

    /**
     * Synchronized because every call reuses the clipRect field as scratch space.
     */
    public synchronized void draw(Graphics g, int x, int y, int anchor, int index, Rect clip) {
        int drawX = x + GraphicsUtil.alignOffset(anchor, bounds.getWidth());
        int drawY = y + GraphicsUtil.alignOffset(anchor >> 2, bounds.getHeight());

        computeRect(x, y, anchor, clipRect);
        // When the sprite lies wholly outside clip, nothing is drawn and the graphics clip is left
        // as it was.
        if (Rect.intersect(clipRect, clip, clipRect)) {
            g.setClip(clipRect.left, clipRect.top, clipRect.getWidth(), clipRect.getHeight());
            // The whole image is drawn shifted so the bounds region lands at drawX, drawY. With
            // bounds starting at x 16 and drawX 10, the image goes at -6 and the clip keeps only
            // image columns from 16 on.
            g.drawImage(image, drawX - bounds.left, drawY - bounds.top, 0);
        }
    }
}
