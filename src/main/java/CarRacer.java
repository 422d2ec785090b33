/*
 * Starts the game: on first launch it loads every image into the static arrays read by the
 * obstacle, player and menu code, sets up optional sound, picks the shared small font, reads the
 * stored top score and shows the menu. Its static fields are shared state: other classes reach the
 * display, font and sound object through them, so startApp must run before any of them is used.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * main
 */
public class CarRacer extends MIDlet {

    public static Display display;
    public static Image statusImage;
    public static Effects effects;
    public static Font font;

    private boolean started;

    public void startApp() {
        // startApp runs again when the platform resumes the MIDlet; the running game is kept.
        if (started) {
            return;
        }
        started = true;
        try {
            // Indices follow the Obstacle type constants, 0 to 8; Player frame 0 is the normal car
            // and 1 to 3 are the crash frames. One failed load jumps to the catch and leaves every
            // later slot null.
            Obstacle.images[0] = Image.createImage("/boat1.png");
            Obstacle.images[1] = Image.createImage("/boat2.png");
            Obstacle.images[2] = Image.createImage("/boat3.png");
            Obstacle.images[3] = Image.createImage("/boat4.png");
            Obstacle.images[4] = Image.createImage("/hitchiker1.png");
            Obstacle.images[5] = Image.createImage("/hitchiker2.png");
            Obstacle.images[6] = Image.createImage("/fuel.png");
            Obstacle.images[7] = Image.createImage("/lives.png");
            Obstacle.images[8] = Image.createImage("/bus.png");
            Player.frames[0] = Image.createImage("/player.png");
            Player.frames[1] = Image.createImage("/player_crash_1.png");
            Player.frames[2] = Image.createImage("/player_crash_2.png");
            Player.frames[3] = Image.createImage("/player_crash_3.png");
            MenuForm.logo = Image.createImage("/splash.png");
        } catch (Exception e) {
            System.out.println("error loading images");
            e.printStackTrace();
        }

        // Nokia sound extensions, only used when the device provides them
        try {
            Class.forName("com.nokia.mid.sound.Sound");
            Class.forName("com.nokia.mid.sound.SoundListener");
            Class.forName("com.nokia.mid.ui.DeviceControl");
            // If any class lookup fails, the exception is swallowed and effects stays null;
            // Obstacle wraps each of its sound calls in a try block for that case.
            effects = (Effects) Class.forName("Effects").newInstance();
            effects.unmute();
        } catch (Exception e) {
        }
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        MenuForm menu = new MenuForm(this);

        HighScore.load();
        display = Display.getDisplay(this);
        display.setCurrent(menu);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void exit() {
        destroyApp(false);
        notifyDestroyed();
    }

    public void dispose(Object screen) {
        screen = null;
    }
}
