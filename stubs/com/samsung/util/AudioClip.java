package com.samsung.util;

import java.io.InputStream;

/**
 * Stand-in for the Samsung handset audio API, which no registry serves. The handset is a device:
 * this plays nothing. It keeps only what Sound calls, and fails in its constructor when the
 * clip's resource is missing, as the handset does.
 */
public class AudioClip {

    private boolean playing = false;

    public AudioClip(int type, String filename) throws java.io.IOException {
        InputStream is = AudioClip.class.getResourceAsStream(filename);
        if (is == null) {
            throw new java.io.IOException("no clip " + filename);
        }
        is.close();
    }

    public void play(int loop, int volume) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
