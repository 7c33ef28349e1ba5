/*
 * Wraps one device audio clip per sound. A single on/off switch and a single current-clip slot are
 * shared by all sounds, so starting any sound stops the one before it.
 */
import com.samsung.util.AudioClip;

public class Sound {

    private static boolean enabled = true;
    /**
     * Set by play even when sound is off, so stopCurrent still has a clip to stop.
     */
    private static AudioClip current = null;
    private AudioClip clip = null;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void toggle() {
        Resources.startSound.stop();
        enabled = !enabled;
        // The new setting is saved right away through the options screen.
        OptionsScreen.getInstance().saveSettings();
    }

    public static void setEnabled(boolean b) {
        Resources.startSound.stop();
        enabled = b;
        OptionsScreen.getInstance().saveSettings();
    }

    public static void stopCurrent() {
        if (current != null) {
            current.stop();
            current = null;
        }
    }

    public Sound() {
    }

    public Sound(String name) {
        try {
            // A clip that fails to load leaves clip null, and play then does nothing.
            clip = new AudioClip(1, "/" + name);
        } catch (Exception e) {
        }
    }

    public void play() {
        stopCurrent();
        if (clip != null) {
            if (enabled) {
                clip.play(1, 5);
            }
            current = clip;
        }
    }

    public void stop() {
        try {
            clip.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
