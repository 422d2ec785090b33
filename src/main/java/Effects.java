/*
 * Plays three short tone sounds at two priority levels, one at a time, and can stop sound and
 * vibration. A single Sound object is created on the first play and reused after that; the
 * listener callback marks it idle when playback ends, which lets a lower-priority sound start
 * again.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DeviceControl;

class Effects implements SoundListener {

    /**
     * priority is 1 while idle and 0 while a tone plays; currentPriority is the level of the
     * playing tone and goes back to 0 when it stops.
     */
    private volatile boolean muted = true;
    private volatile int priority = 1;
    private Sound sound = null;
    private volatile int currentPriority = 0;
    public static final byte[] EXPLODE_SOUND_BYTES = new byte[]{2, 74, 58, 105, -116, -23, 113, -31, -31, 113, -47, -107, -51, -48, 4, 0, 12, -39, 116, 26, -126, 74, -64, 0};
    private static final byte[] CRASH_SOUND_BYTES = new byte[]{2, 74, 58, 89, -51, -67, -43, -71, -112, -60, 4, 0, 24, -39, 68, -102, -126, -118, -63, 38, 32, 98, 10, 39, 2, 112, 0};
    private static final byte[] HIT_SOUND_BYTES = new byte[]{2, 74, 58, 81, -47, -107, -51, -48, 4, 0, 36, -39, 36, -104, -126, -118, -63, 38, 32, -94, -48, 73, -120, 40, -100, 18, 98, 10, 43, 0, 0};

    /** from listener */
    public void soundStateChanged(Sound snd, int event) {
        if (snd == sound && event == Sound.SOUND_STOPPED) {
            setPriority(1);
            currentPriority = 0;
        }
    }

    private synchronized void setPriority(int aPriority) {
        priority = aPriority;
    }

    private synchronized void setMuted(boolean aMuted) {
        muted = aMuted;
    }

    /** mutes and stops any playing sound and vibration */
    void stopSound() {
        setMuted(true);
        if (sound != null) {
            sound.stop();
        }
        DeviceControl.stopVibra();
    }

    /** enables sound playback */
    void unmute() {
        setMuted(false);
    }

    /** plays the tone unless muted or a sound of higher priority is running */
    public void playSound(int newPriority, byte[] soundBytes) {
        if (muted) {
            return;
        }
        // Equal or higher levels interrupt: an explode (3) cuts off a crash (2), but a crash
        // during an explode is dropped until the listener resets currentPriority.
        if (newPriority >= currentPriority) {
            try {
                if (sound == null) {
                    sound = new Sound(soundBytes, Sound.FORMAT_TONE);
                    sound.setSoundListener(this);
                }
                if (priority == 0) {
                    sound.stop();
                }
                // init loads the new tone into the reused object, so the bytes passed at creation
                // only matter for construction.
                sound.init(soundBytes, Sound.FORMAT_TONE);
                sound.play(1);
                setPriority(0);
                currentPriority = newPriority;
            } catch (Exception e) {
                setPriority(1);
                currentPriority = 0;
                e.printStackTrace();
            }
        }
    }

    void playCrashSound() {
        playSound(2, CRASH_SOUND_BYTES);
    }

    void playExplodeSound() {
        playSound(3, EXPLODE_SOUND_BYTES);
    }

    void playHitSound() {
        playSound(3, HIT_SOUND_BYTES);
    }
}
