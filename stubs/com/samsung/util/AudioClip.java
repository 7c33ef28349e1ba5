package com.samsung.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Samsung handset audio API, which no registry serves. The handset's audio is a
 * device: this plays nothing. It keeps only what Sound calls, and fails in its constructor when
 * the clip's resource is missing.
 */
public class AudioClip {

    public AudioClip(int type, String filename) throws IOException {
        InputStream is = AudioClip.class.getResourceAsStream(filename);
        if (is == null) {
            throw new IOException("no clip " + filename);
        }
        is.close();
    }

    public void play(int loop, int volume) {
    }

    public void stop() {
    }
}
