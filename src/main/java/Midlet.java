/*
 * Entry point of the MIDlet. The constructor loads the string table into texts, records the
 * display and checks whether a /publisher resource is bundled. startApp hands the display to the
 * screen manager, and destroyApp stops the game thread before exiting.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Midlet extends MIDlet implements Resources {

    /**
     * Filled from /text.txt by the constructor; screens read entries by fixed index, such as
     * MenuScreen's titles 25 to 35.
     */
    public static String[] texts;
    public static int spriteCount = 0;
    /**
     * Volatile, so a write from destroyApp is seen by other threads at once.
     */
    public static volatile boolean destroyed = false;
    private static Midlet instance = null;
    public static Display display = null;
    public static boolean publisherBuild;

    public Midlet() {
        try {
            loadTexts(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        GraphicsUtil.log("akim.Midlet()");
        instance = this;
        display = Display.getDisplay(this);
        try {
            // The resource's content is never read; only its presence sets the flag.
            publisherBuild = (null != this.getClass().getResourceAsStream("/publisher"));
        } catch (Exception e) {
            publisherBuild = false;
            e.printStackTrace();
        }
    }

    public static Midlet getInstance() {
        return instance;
    }

    protected void startApp() throws MIDletStateChangeException {
        GraphicsUtil.log("startApp()");
        try {
            GraphicsUtil.log("_dispaly=" + display);
            display.setCurrent(ScreenManager.getInstance());
        } catch (Exception e) {
            GraphicsUtil.log(e.toString());
            e.printStackTrace();
        }
    }

    protected void pauseApp() {
        GraphicsUtil.log("pauseApp()");
        notifyPaused();
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        GraphicsUtil.log("destroyApp(" + unconditional + ")");
        // Set before notifyDestroyed so loops polling this flag stop even if the platform keeps
        // the process alive briefly; the interrupt frees the game thread from a wait for a
        // repaint that a destroyed display never serves.
        destroyed = true;
        ScreenManager.gameThread.interrupt();
        notifyDestroyed();
    }

    private void loadTexts(Object o) throws IOException {
        // Expected layout: an unsigned 16-bit count, then that many strings in DataInput's
        // modified UTF-8 form, each prefixed by its byte length.
        InputStream is = o.getClass().getResourceAsStream("/text.txt");
        DataInputStream dis = new DataInputStream(is);
        int size = dis.readUnsignedShort();
        texts = new String[size];
        for (int i = 0; i < size; i++) {
            texts[i] = dis.readUTF();
        }
        dis.close();
    }
}
