/*
 * Plays frame sequences built from a shared set of sprites. A cursor walks a flat table. For each
 * position, frameIndices picks the sprite, frameDelays gives the hold time and frameOffsets gives
 * the draw index. The table is split into sequences of framesPerSequence+1 positions. setSequence
 * jumps the cursor to a sequence's first position, tick advances it once that position's delay has
 * passed, and paint or paintFrame draws the position under the cursor.
 */
import javax.microedition.lcdui.Graphics;

public class Animation {

    public Sprite frames[];
    public int frameIndices[];
    public long frameDelays[];
    public int frameOffsets[];
    /**
     * Holds the largest frame width in right and the largest frame height in bottom, with left and
     * top left at zero.
     */
    public Rect size = new Rect(0, 0, 0, 0);
    public int sequence = 0;
    /**
     * Long.MIN_VALUE marks that no tick has advanced yet, so the first tick moves on at once.
     */
    private long lastTickTime = Long.MIN_VALUE;
    private int frameCursor = 0;
    private int framesPerSequence = 0;

    public Animation(Sprite f[], int fi[], long fd[], int fo[], int framesPerSequence) {
        frames = f;
        frameIndices = fi;
        frameDelays = fd;
        frameOffsets = fo;
        this.framesPerSequence = framesPerSequence;
        size.clear();
        for (int i = 0; i < f.length; i++) {
            Rect r = f[i].bounds;
            if (r.getWidth() > size.right) {
                size.right = r.getWidth();
            }
            if (r.getHeight() > size.bottom) {
                size.bottom = r.getHeight();
            }
        }
    }

    /**
     * The new animation gets the same array references but starts with its own cursor, sequence
     * and timing state.
     */
    public Animation copy() {
        return new Animation(frames, frameIndices, frameDelays, frameOffsets, framesPerSequence);
    }

    public Sprite getCurrentFrame() {
        return getFrame(frameCursor);
    }

    /**
     * An index outside frameIndices, or a stored sprite index outside frames, is caught and yields
     * null.
     */
    public Sprite getFrame(int index) {
        Sprite result = null;
        try {
            result = frames[frameIndices[index]];
        } catch (Exception e) {
            GraphicsUtil.log(e.toString());
            e.printStackTrace();
        }
        return result;
    }

    public int getFrameWidth() {
        int result = 0;
        try {
            // A null from getFrame throws here and is caught, so the width is reported as 0.
            result = getFrame(frameCursor).getWidth();
        } catch (Exception e) {
            GraphicsUtil.log(e.toString() + "_iActiveFrame=" + frameCursor);
            e.printStackTrace();
        }
        return result;
    }

    public int getFrameHeight() {
        int result = 0;
        try {
            result = getFrame(frameCursor).getHeight();
        } catch (Exception e) {
            GraphicsUtil.log(e.toString() + "_iActiveFrame=" + frameCursor);
            e.printStackTrace();
        }
        return result;
    }

    public void setSequence(int sequenceIndex) {
        if (sequence != sequenceIndex) {
            sequence = sequenceIndex;
            // Each sequence takes framesPerSequence+1 positions; with framesPerSequence 3,
            // sequence 2 starts at 2*3+2 = 8. The cursor moves only when the sequence changes, so
            // repeated calls with the same index keep playback running.
            frameCursor = sequence * framesPerSequence + sequence;
        }
    }

    public void paint(Graphics g, int x, int y, int anchor, int index, Rect clip) {
        setSequence(index);
        paintFrame(frameCursor, g, x, y, anchor, index, clip);
    }

    public void paintFrame(int frameIndex, Graphics g, int x, int y, int anchor, int index, Rect clip) {
        try {
            // Without an offsets table, the caller's index is passed through as the sprite's draw
            // index.
            int o = frameOffsets == null ? index : frameOffsets[frameIndex];
            frames[frameIndices[frameIndex]].draw(g, x, y, anchor, o, clip);
        } catch (Exception e) {
            GraphicsUtil.log(e.toString());
            e.printStackTrace();
        }
    }

    public void advance() {
        // The cursor steps through the framesPerSequence+1 frames that setSequence starts at
        // sequence*framesPerSequence+sequence, then wraps back to that start.
        if (frameCursor < sequence * framesPerSequence + sequence + framesPerSequence) {
            frameCursor++;
        } else {
            frameCursor = sequence * framesPerSequence + sequence;
        }
    }

    public boolean tick() {
        boolean result = false;
        try {
            // A delay of -1 holds the current frame until the sequence changes.
            if (frameDelays[frameCursor] != -1) {
                long time = System.currentTimeMillis();
                // With a delay of 100 and a last advance at 1000, a tick at 1099 does nothing and
                // one at 1100 advances; true reports that the frame changed.
                if (lastTickTime == Long.MIN_VALUE || (time - lastTickTime) >= frameDelays[frameCursor]) {
                    result = true;
                    lastTickTime = time;
                    advance();
                }
            }
        } catch (Exception e) {
            GraphicsUtil.log(e.toString());
            e.printStackTrace();
        }
        return result;
    }
}
