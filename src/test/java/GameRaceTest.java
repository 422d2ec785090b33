/*
 * Drives one Game race that start() opens once for the whole class, and each test begins on the
 * race canvas at full health 24. The tests steer with held keys, pause and open the menu with soft
 * keys, toggle sound, and pause and resume the MIDlet, reading Player and Resources fields and
 * screen pixels. Each test leaves the race canvas showing, so they can run in any order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameRaceTest {

    @BeforeClass
    public static void start() throws Exception {
        Emu.start("Game", 128, 128);
        Emu.command("Play");
        Emu.waitFor(() -> Emu.current().getClass().getName().equals("RacerCanvas"));
        // The first frame counts as drawn once pixel (0, 60) turns 0x606060.
        Emu.waitFor(() -> Emu.pixel(0, 60) == 0x606060);
    }

    @Before
    public void racing() throws Exception {
        Emu.waitFor(() -> Emu.current().getClass().getName().equals("RacerCanvas"));
        // Health is refilled before each test so crashes in an earlier test do not end the race.
        Emu.set("Player", "health", 24);
    }

    static int at(String field) throws Exception {
        return Emu.getInt("Player", field);
    }

    @Test
    public void keysSteerWhileHeldAndTheHudShowsTheRace() throws Exception {
        Emu.waitFor(() -> Emu.pixel(at("playerX") + 2, at("playerY") + 2) == 0xc00000);
        assertEquals(0xc00000, Emu.painted(at("playerX") + 2, at("playerY") + 2));
        int x = at("playerX");
        // Pressed and released separately: the car moves only while the key is held, and the two
        // reads 200 ms apart check it has stopped after release.
        Emu.display().keyPressed(Canvas.KEY_NUM4);
        Emu.waitFor(() -> at("playerX") < x);
        Emu.display().keyReleased(Canvas.KEY_NUM4);
        Thread.sleep(100);
        int stopped = at("playerX");
        Thread.sleep(200);
        assertEquals(stopped, at("playerX"));
        int y = at("playerY");
        Emu.display().keyPressed(Canvas.KEY_NUM2);
        Emu.waitFor(() -> at("playerY") < y);
        Emu.display().keyReleased(Canvas.KEY_NUM2);
        // the health bar is blue, the ground under it dark
        Emu.set("Player", "health", 24);
        // With health at 24, pixel (61, 123) is expected in the bar's blue and (120, 118) in the
        // ground's 0x202020.
        Emu.waitFor(() -> Emu.pixel(61, 123) == 0x0000ff && Emu.pixel(120, 118) == 0x202020);
    }

    @Test
    public void softKeysPauseAndOpenTheMenuWhereResumeRestarts() throws Exception {
        // Soft key -6 toggles pause: the loop stops after the first tap and runs again after the
        // second.
        Emu.key(-6);
        Thread.sleep(100);
        assertFalse(Emu.running());
        Emu.key(-6);
        assertTrue(Emu.running());

        // From the menu, Play returns to the running race with score 7 kept, while Resume starts
        // over at score 0.
        Emu.set("Player", "score", 7);
        Emu.key(-7);
        Emu.waitFor(() -> Emu.labels().contains("Resume"));
        Emu.command("Play");
        Emu.waitFor(() -> Emu.current().getClass().getName().equals("RacerCanvas"));
        assertTrue(Emu.running());
        assertEquals(7, at("score"));

        Emu.key(-7);
        Emu.waitFor(() -> Emu.labels().contains("Resume"));
        Emu.command("Resume");
        Emu.waitFor(() -> Emu.current().getClass().getName().equals("RacerCanvas"));
        assertEquals(0, at("score"));
        assertTrue(Emu.running());
    }

    @Test
    public void soundPlaysTheClipsOnlyWhileOn() throws Exception {
        Emu.key(-7);
        Emu.waitFor(() -> Emu.labels().contains("Sound"));
        Emu.command("Sound");
        // The toggle runs on the display thread, so soundEnabled is polled rather than read once.
        Emu.waitFor(() -> !(Boolean) Emu.get("Resources", "soundEnabled"));
        // currentSound is set to -1 so a played clip shows as a change: with sound off, boost must
        // leave it at -1; with sound on, it becomes clip 0.
        Emu.set("Resources", "currentSound", (byte) -1);
        Emu.set("Player", "boostLevel", 0);
        Emu.call("Player", "boost");
        assertEquals(-1, Emu.getInt("Resources", "currentSound"));
        Emu.command("Sound");
        Emu.waitFor(() -> (Boolean) Emu.get("Resources", "soundEnabled"));
        Emu.set("Player", "boostLevel", 0);
        Emu.call("Player", "boost");
        assertEquals(0, Emu.getInt("Resources", "currentSound"));
        // After clip 3 and then clip 1, currentSound holds the last one played, 1.
        Emu.call("Resources", "playSound", (byte) 3);
        Emu.call("Resources", "playSound", (byte) 1);
        assertEquals(1, Emu.getInt("Resources", "currentSound"));
        Emu.command("Play");
    }

    @Test
    public void theRaceGoesOnWhenThePhoneResumesTheGame() throws Exception {
        Object canvas = Emu.current();
        Emu.set("Player", "score", 7);
        Emu.pauseAndResume();
        // After pauseAndResume, Game keeps the same canvas shown, score 7 survives, and the loop
        // still runs.
        assertSame(canvas, Emu.get("Game", "canvas"));
        assertSame(canvas, Emu.current());
        assertEquals(7, at("score"));
        assertTrue(Emu.running());
    }
}
