/*
 * Starts CarRacer on a 96 by 65 screen and checks the menu Form: its title, the logo image at item
 * 0, and its five commands. It then opens Help, returns with OK to the same Form, and opens About.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;

import org.junit.Test;

public class CarRacerStartTest {

    @Test
    public void startShowsMenuWithLogoAndItsCommandsOpenHelpAndAbout() throws Exception {
        Emu.start("CarRacer", 96, 65);
        Form menu = (Form) Emu.current();
        assertEquals("CarRacer", menu.getTitle());
        assertTrue(((ImageItem) menu.get(0)).getImage() != null);
        // containsAll accepts any order and extra labels.
        assertTrue(Emu.labels().containsAll(Arrays.asList("Play", "Top score", "Help", "About", "Exit")));

        Emu.command("Help");
        Emu.waitFor(() -> Emu.current() instanceof Alert);
        assertTrue(((Alert) Emu.current()).getString().contains("4 - left"));
        Emu.command("OK");
        Emu.waitFor(() -> Emu.current() == menu);
        Emu.command("About");
        Emu.waitFor(() -> Emu.current() instanceof Alert);
        assertTrue(((Alert) Emu.current()).getString().contains("CarRacer v1.01"));
    }
}
