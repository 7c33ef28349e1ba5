/*
 * An integer rectangle stored as edges, where right and bottom lie one past the last column and
 * row, so width and height are plain differences. Instances are mutable; intersect writes its
 * result into a caller's instance.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Rect {

    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;

    public Rect() {
        left = top = right = bottom = 0;
    }

    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final void clear() {
        left = top = right = bottom = 0;
    }

    public final void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * setFromSize(10, 20, 30, 5) gives edges 10, 20, 40, 25.
     */
    public final void setFromSize(int x, int y, int width, int height) {
        left = x;
        top = y;
        right = left + width;
        bottom = top + height;
    }

    public final int getWidth() {
        return right - left;
    }

    public final int getHeight() {
        return bottom - top;
    }

    public final boolean isEmpty() {
        // A zero or negative width or height counts as empty.
        return (left >= right) || (top >= bottom);
    }

    public static boolean intersect(Rect r1, Rect r2, Rect out) {
        // All four arguments are computed before set runs, so out may be r1 or r2 itself, as
        // Sprite.draw does.
        out.set(
                Math.max(r1.left, r2.left),
                Math.max(r1.top, r2.top),
                Math.min(r1.right, r2.right),
                Math.min(r1.bottom, r2.bottom));
        // (0,0,10,10) and (5,5,20,20) give (5,5,10,10) and true; rectangles that only touch give
        // zero width and false.
        return !out.isEmpty();
    }

    /**
     * Reads the 16-byte order that write produces; a failed read leaves already-read fields
     * changed.
     */
    public void read(DataInputStream is) {
        try {
            left = is.readInt();
            top = is.readInt();
            right = is.readInt();
            bottom = is.readInt();
        } catch (IOException e) {
            GraphicsUtil.log(e.toString());
            e.printStackTrace();
        }
    }

    public void write(DataOutputStream os) {
        try {
            os.writeInt(left);
            os.writeInt(top);
            os.writeInt(right);
            os.writeInt(bottom);
        } catch (IOException e) {
            GraphicsUtil.log(e.toString());
            e.printStackTrace();
        }
    }
}
