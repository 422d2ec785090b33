/*
 * Starts Game on a 128 by 128 screen and checks the menu Form's title, logo and exact command
 * order. It opens Help and About as Alerts, returning each time with OK to the same Form, then
 * chooses Exit and waits until the host no longer runs Game. After exit, the old menu is no longer
 * shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameStartTest {

    @Test
    public void startShowsTheMenuHelpAndAboutOpenAndExitEnds() throws Exception {
        Emu.start("Game", 128, 128);
        Form menu = (Form) Emu.current();
        assertEquals("CarRacer", menu.getTitle());
        assertNotNull(((ImageItem) menu.get(0)).getImage());
        // Comparing whole lists checks order as well as content, unlike CarRacer's containsAll.
        assertEquals(Arrays.asList("Play", "High scores", "Help", "About", "Sound", "Exit"), Emu.labels());

        Emu.command("Help");
        Emu.waitFor(() -> Emu.current() instanceof Alert);
        String help = ((Alert) Emu.current()).getString();
        assertTrue(help.startsWith("Keys:\n4/6 - left/right\n"));
        assertTrue(help.endsWith("\n\nAvoid the traffic: every crash costs health.\n"));
        Emu.command("OK");
        Emu.waitFor(() -> Emu.current() == menu);
        Emu.command("About");
        Emu.waitFor(() -> Emu.current() instanceof Alert);
        assertTrue(((Alert) Emu.current()).getString().contains("Version: 1.09.1"));
        Emu.command("OK");
        Emu.waitFor(() -> Emu.current() == menu);

        Emu.command("Exit");
        // Exit counts as done once the current MIDlet is no longer a Game.
        Emu.waitFor(() -> !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Game"));
        assertFalse(Emu.current() == menu);
    }
}
