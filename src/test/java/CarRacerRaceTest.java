/*
 * Drives the CarRacer MIDlet end to end through the emulator. play() waits for the menu, chooses
 * Play, and waits until the race canvas has drawn a frame. Each test then steers, pauses or ends
 * the race by writing static fields of Player and HighScore. gameOver() waits for a Form with the
 * given title and returns it so its items can be read. Each test ends by pressing continue, so the
 * next play() finds the CarRacer menu again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class CarRacerRaceTest {

    @BeforeClass
    public static void start() throws Exception {
        // One MIDlet on a 96 by 65 screen serves every test in the class, so state left by one
        // test carries into the next.
        Emu.start("CarRacer", 96, 65);
    }

    static void play() throws Exception {
        Emu.waitFor(() -> "CarRacer".equals(Emu.current().getTitle()));
        Emu.command("Play");
        Emu.waitFor(() -> Emu.current().getClass().getName().equals("RaceCanvas"));
        // the first frame has been drawn once the fuel timer runs
        Emu.waitFor(() -> Emu.getInt("Player", "fuelTimer") < 19);
    }

    static Form gameOver(String title) throws Exception {
        Emu.waitFor(() -> Emu.current() instanceof Form && title.equals(Emu.current().getTitle()));
        return (Form) Emu.current();
    }

    static int x() throws Exception {
        return Emu.getInt("Player", "playerX");
    }

    @Test
    public void playDrawsTheRaceKeysSteerAndChangeSpeedAndASoftKeyEndsIt() throws Exception {
        play();
        // Waits until the screen shows the car's colour two pixels into its box. painted() then
        // repaints into a fresh image, so the assert checks that paint itself draws the car and
        // not only an earlier frame.
        Emu.waitFor(() -> Emu.pixel(x() + 2, Emu.getInt("Player", "playerY") + 2) == 0x800000);
        assertEquals(0x800000, Emu.painted(x() + 2, Emu.getInt("Player", "playerY") + 2));
        // The car starts at x 32.
        assertEquals(32, x());

        // One tap of 6 keeps the car moving right until it stops at 72; the 200 ms pause before
        // the assert checks it is held there.
        Emu.key(Canvas.KEY_NUM6);
        Emu.waitFor(() -> x() == 72);
        Thread.sleep(200);
        assertEquals("kept on the road", 72, x());
        Emu.key(Canvas.KEY_NUM4);
        Emu.waitFor(() -> x() == 0);
        Thread.sleep(200);
        assertEquals("kept on the road", 0, x());
        // Tapping 6 again while the car moves stops it: x is sampled after 100 ms and must be
        // unchanged 200 ms later.
        Emu.key(Canvas.KEY_NUM6);
        Emu.waitFor(() -> x() > 8);
        Emu.key(Canvas.KEY_NUM6);
        Thread.sleep(100);
        int stopped = x();
        Thread.sleep(200);
        assertEquals("pressed again releases", stopped, x());

        // With lifeBar at 24, key 2 is expected to bring the frame delay to 10 and key 8 to 60.
        Emu.set("Player", "lifeBar", 24);
        Emu.key(Canvas.KEY_NUM2);
        Emu.waitFor(() -> (Integer) Emu.call("Player", "getDelay") == 10);
        Emu.key(Canvas.KEY_NUM8);
        Emu.waitFor(() -> (Integer) Emu.call("Player", "getDelay") == 60);

        // Key code -7 is the soft key that ends the race; with no points scored the form reports a
        // score of 0.
        Emu.key(-7);
        Form over = gameOver("Game over");
        assertTrue(((StringItem) over.get(0)).getText().endsWith("Your score: 0"));
        Emu.command("continue");
    }

    @Test
    public void theRaceGoesOnAfterThePhoneResumesItOrTheCanvasIsShownAgainAtOnce() throws Exception {
        play();
        // pauseAndResume must leave this same canvas shown, with its loop still moving the fuel
        // timer.
        Object canvas = Emu.current();
        Emu.pauseAndResume();
        assertSame(canvas, Emu.current());
        assertTrue(Emu.running());

        // shown again while the loop is between seeing the pause and waiting
        Thread loop = (Thread) Emu.get(canvas, "loopThread");
        synchronized (loop) {
            Emu.call(loop, "suspendLoop");
            Emu.waitFor(() -> loop.getState() == Thread.State.BLOCKED
                    && loop.getStackTrace()[0].getMethodName().equals("run"));
            Emu.call(loop, "resumeLoop");
        }
        assertTrue(Emu.running());
        // An empty life bar ends the race on its own.
        Emu.set("Player", "lifeBar", 0);
        gameOver("Game over");
        Emu.command("continue");
    }

    @Test
    public void aScoreAboveTheTopScoreIsSavedAndShownAfterARestart() throws Exception {
        play();
        // A score of 9, above the stored top score, brings the Top score form, whose text field at
        // index 1 takes the name.
        Emu.set("HighScore", "score", 9);
        Emu.set("Player", "lifeBar", 0);
        Form top = gameOver("Top score");
        ((TextField) top.get(1)).setString("Ann");
        Emu.command("save");
        Emu.waitFor(() -> "CarRacer".equals(Emu.current().getTitle()));

        // a restart reads the store again
        Emu.set("HighScore", "topScore", 0);
        Emu.set("HighScore", "topName", "");
        Emu.call("HighScore", "load");
        Emu.command("Top score");
        Form shown = gameOver("Top score");
        assertTrue(((StringItem) shown.get(0)).getText().startsWith("Top score:\nAnn ... 9"));
        Emu.command("continue");

        // equal to the top score is no new top score
        play();
        Emu.set("HighScore", "score", 9);
        Emu.set("Player", "lifeBar", 0);
        gameOver("Game over");
        Emu.command("continue");
    }
}
