/*
 * Runs a MIDlet in MicroEmulator's headless host and gives tests both a user's view of it and
 * reflective access to its classes. start launches the host with an in-memory record store and
 * waits for the first screen. command, key and the pixel readers act on whatever display()
 * currently shows. Classes are loaded through the running MIDlet's class loader: a String target
 * means a class's static members, and any other object means its instance members. Most waits go
 * through waitFor, which polls every 20 ms for up to ten seconds.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.impl.ui.CommandManager;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.ui.CommandUI;

/** Starts a MIDlet in MicroEmulator's headless host and drives it as a user would. */
class Emu {

    static void start(String midlet, int width, int height) throws Exception {
        // "--rms memory" keeps record stores in memory rather than on disk.
        Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "" + width, "" + height,
                "--appclasspath", "target/classes", midlet});
        // Returns only once the MIDlet is registered and has set a screen, so callers can read
        // current() at once.
        waitFor(() -> MIDletBridge.getMIDletAccess() != null && current() != null);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static Vector labels() {
        Vector labels = new Vector();
        // The labels follow the order of the current screen UI's commands; GameStartTest compares
        // that order exactly.
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            labels.addElement(((CommandUI) ui).getCommand().getLabel());
        }
        return labels;
    }

    /** presses the soft key that holds the command, or picks it from the phone's menu */
    static void command(String label) throws Exception {
        // The screen is captured first so the command fires for it, and so the menu wait below can
        // tell the new List apart from it.
        Displayable shown = current();
        if (!labels().contains(label)) {
            throw new AssertionError("no command " + label + " in " + labels());
        }
        // A command on a soft key is fired directly. Otherwise the menu soft key opens the phone's
        // command List, the matching entry is selected, and the method recurses to press Select.
        for (Object button : DeviceFactory.getDevice().getSoftButtons()) {
            Command c = ((SoftButton) button).getCommand();
            if (c != null && c.getLabel().equals(label)) {
                // key events reach commands on the display's event thread
                display().getDisplay().callSerially(() -> display().commandAction(c, shown));
                return;
            }
        }
        display().getDisplay().callSerially(() -> CommandManager.getInstance().commandAction(CommandManager.CMD_MENU));
        // The List must differ from the captured screen and offer Select, so the wait does not
        // pass before the menu is up.
        waitFor(() -> current() instanceof List && current() != shown && labels().contains("Select"));
        List menu = (List) current();
        // Every entry whose text matches is selected; with unique labels that is one entry.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getString(i).equals(label)) {
                menu.setSelectedIndex(i, true);
            }
        }
        command("Select");
    }

    static void key(int code) {
        // Press and release at once make a tap, unlike GameRaceTest's held keys.
        display().keyPressed(code);
        display().keyReleased(code);
    }

    static Class<?> type(String name) throws Exception {
        // A class loaded by the test's own loader would be a different class with separate static
        // fields, so the MIDlet's loader is used.
        return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(name);
    }

    /** the static fields of a class named by a String, or the fields of an object */
    static Field field(Object target, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, not inherited ones.
        Field f = owner(target).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Class<?> owner(Object target) throws Exception {
        // A String names a class, so its members are static and null is passed as the receiver.
        return target instanceof String ? type((String) target) : target.getClass();
    }

    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target instanceof String ? null : target);
    }

    static int getInt(Object target, String name) throws Exception {
        // Any Number is widened, so byte fields such as currentSound read as int.
        return ((Number) get(target, name)).intValue();
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof String ? null : target, value);
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        // Matches by name and argument count only; invoke unboxes wrapped arguments to primitive
        // parameters.
        for (Method m : owner(target).getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(target instanceof String ? null : target, args);
            }
        }
        throw new AssertionError("no method " + name);
    }

    /** the colour of a pixel on the phone's screen */
    static int pixel(int x, int y) {
        // Reads one pixel of the emulator's display image and masks off alpha to leave 0xRRGGBB;
        // for example, 0xffc00000 gives 0xc00000.
        int[] rgb = new int[1];
        ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage()
                .getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** the colour of a pixel when the shown canvas paints a new image, as a repaint does */
    static int painted(int x, int y) throws Exception {
        // A fresh 128 by 128 image receives the paint, which covers both screen sizes used here.
        Image image = Image.createImage(128, 128);
        call(current(), "paint", image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** whether the race loop runs: its fuel timer moves */
    static boolean running() throws Exception {
        int timer = getInt("Player", "fuelTimer");
        int fuel = getInt("Player", "fuel");
        // After 300 ms, a change in either fuelTimer or fuel counts as the loop running.
        Thread.sleep(300);
        return timer != getInt("Player", "fuelTimer") || fuel != getInt("Player", "fuel");
    }

    /** the phone pauses the MIDlet, for a call, and then resumes it */
    static void pauseAndResume() throws Exception {
        // Calls pauseApp and then startApp directly, as the host does around an interruption, then
        // gives the MIDlet 300 ms to restart its loop.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        Thread.sleep(300);
    }

    static Graphics graphics() {
        return Image.createImage(128, 128).getGraphics();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails with an AssertionError after 10 seconds; an exception thrown by the condition ends
        // the wait at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
