import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Starts a MIDlet in MicroEmulator's headless host and drives it as a user would. */
class Emu {

    static void start(String midlet, int width, int height) throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "" + width, "" + height,
                "--appclasspath", "target/classes", midlet});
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
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            labels.addElement(((CommandUI) ui).getCommand().getLabel());
        }
        return labels;
    }

    static void command(String label) {
        Displayable shown = current();
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, shown);
                return;
            }
        }
        throw new AssertionError("no command " + label + " in " + labels());
    }

    static void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
    }

    static Class<?> type(String name) throws Exception {
        return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(name);
    }

    static Field field(String owner, String name) throws Exception {
        Field f = type(owner).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(String owner, String name) throws Exception {
        return field(owner, name).get(null);
    }

    static int getInt(String owner, String name) throws Exception {
        return field(owner, name).getInt(null);
    }

    static void set(String owner, String name, Object value) throws Exception {
        field(owner, name).set(null, value);
    }

    /** calls a static method whose parameters are ints, Strings or Graphics */
    static Object call(String owner, String name, Object... args) throws Exception {
        for (Method m : type(owner).getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new AssertionError("no method " + owner + "." + name);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
