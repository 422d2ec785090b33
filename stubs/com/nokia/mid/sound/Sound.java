/*
 * Stand-in for the phone's Nokia sound API (com.nokia.mid.sound.Sound), which no registry serves.
 * There is no speaker: a played tone ends at once, and SOUND_STOPPED reaches the listener from
 * another thread after play has returned.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;
    public static final int SOUND_STOPPED = 1;

    private boolean playing;
    private SoundListener listener;

    public Sound(byte[] data, int format) {
        init(data, format);
    }

    public void init(byte[] data, int format) {
        if (data == null || format != FORMAT_TONE) {
            throw new IllegalArgumentException();
        }
    }

    public void setSoundListener(SoundListener listener) {
        this.listener = listener;
    }

    public synchronized void play(int loop) {
        playing = true;
        new Thread() {
            public void run() {
                try {
                    // lets play return to its caller first
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                }
                stop();
            }
        }.start();
    }

    public void stop() {
        SoundListener l;
        synchronized (this) {
            if (!playing) {
                return;
            }
            playing = false;
            l = listener;
        }
        if (l != null) {
            l.soundStateChanged(this, SOUND_STOPPED);
        }
    }
}
