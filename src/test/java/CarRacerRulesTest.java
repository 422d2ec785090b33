/*
 * Runs CarRacer's race rules without the canvas loop. The @Before method seeds Obstacle's random,
 * sets the four special countdowns to 10, sets the canvas sizes, then resets road, score and
 * player. frame() is one step: Player.drive, then Road.updateObstacles. meet() sends a chosen
 * special obstacle down slot 1 and steps frames until it is no longer active, so a test can then
 * read the player's bars, boost and score.
 */
import static org.junit.Assert.assertEquals;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of CarRacer's race, one frame at a time as RaceCanvas's loop runs them. */
public class CarRacerRulesTest {

    /**
     * One off-screen Graphics serves every drawing call; nothing reads its pixels.
     */
    Graphics g = Emu.graphics();

    @BeforeClass
    public static void start() throws Exception {
        Emu.start("CarRacer", 96, 65);
    }

    /** sets up a race as a new RaceCanvas does, without its loop */
    @Before
    public void race() throws Exception {
        // A fixed seed makes the obstacles produced the same on every run.
        Emu.set("Obstacle", "random", new Random(7));
        for (String countdown : new String[] {"fuelCountdown", "lifeCountdown", "hitchhikerCountdown", "busCountdown"}) {
            Emu.set("Obstacle", countdown, 10);
        }
        // roadWidth is 101 while obstacles and grid are set up, and 85 once the player is
        // initialised, in the order the Javadoc gives for a new RaceCanvas.
        Emu.set("RaceCanvas", "roadWidth", 101);
        Emu.set("RaceCanvas", "height", 65);
        Emu.set("RaceCanvas", "savedHeight", 65);
        Emu.call("Road", "initObstacles");
        Emu.call("Road", "clearGrid");
        Emu.set("HighScore", "score", 0);
        Emu.call("Player", "init");
        Emu.set("RaceCanvas", "roadWidth", 85);
        Emu.set("RaceCanvas", "steer", 0);
    }

    void frame() throws Exception {
        Emu.call("Player", "drive", g);
        Emu.call("Road", "updateObstacles", g);
    }

    /** runs frames until the obstacle in the lane at cell reaches the car */
    void meet(String countdown, int cell) throws Exception {
        // A zero countdown is expected to make the next reset of slot 1 produce this kind of
        // special obstacle, in the given cell.
        Emu.set("Obstacle", countdown, 0);
        Object[] obstacles = (Object[]) Emu.get("Road", "obstacles");
        Emu.call(obstacles[1], "reset", cell);
        // The 100-frame cap ends the loop if the obstacle never leaves, and the asserts then
        // report the failure.
        for (int i = 0; i < 100 && (Boolean) Emu.get(obstacles[1], "active"); i++) {
            frame();
        }
    }

    @Test
    public void aBoatCrashCostsFourLifeAndPlaysTheCrashFrames() throws Exception {
        Object[] obstacles = (Object[]) Emu.get("Road", "obstacles");
        Emu.call(obstacles[1], "reset", 8);
        // Frames run until the life bar first drops from its full 24. The boat hit takes 4,
        // leaving 20, and starts the crash animation at frame 1; later drives step it through 2
        // and 3 back to 0.
        for (int i = 0; i < 100 && Emu.getInt("Player", "lifeBar") == 24; i++) {
            frame();
        }
        assertEquals(20, Emu.getInt("Player", "lifeBar"));
        assertEquals(1, Emu.getInt("Player", "frameIndex"));
        for (int expected : new int[] {2, 3, 0}) {
            Emu.call("Player", "drive", g);
            assertEquals(expected, Emu.getInt("Player", "frameIndex"));
        }
    }

    @Test
    public void hitchhikersRideAtMostFourAndTheBusTurnsThemIntoScore() throws Exception {
        // At x 72 the car meets the hitchhiker sent down cell 20: one pickup gives boost 1, and
        // four more pickups stop at 4.
        Emu.set("Player", "playerX", 72);
        meet("hitchhikerCountdown", 20);
        assertEquals(1, Emu.getInt("Player", "boostLevel"));
        for (int i = 0; i < 4; i++) {
            Emu.call("Player", "pickUpHitchhiker", g);
        }
        assertEquals(4, Emu.getInt("Player", "boostLevel"));

        // At x 0 the car meets a bus in cell 0: carrying 4 riders, it adds 8 to the score and
        // empties the boost.
        Emu.set("Player", "playerX", 0);
        meet("busCountdown", 0);
        assertEquals(8, Emu.getInt("HighScore", "score"));
        assertEquals(0, Emu.getInt("Player", "boostLevel"));
    }

    @Test
    public void fuelDrainsTheCanRefillsItAndAnEmptyTankSlowsTheRace() throws Exception {
        // 21 calls to drawFuelBar take one unit from the full 24, leaving 23.
        for (int i = 0; i < 21; i++) {
            Emu.call("Player", "drawFuelBar", g);
        }
        assertEquals(23, Emu.getInt("Player", "fuelBar"));
        Emu.set("Player", "playerX", 72);
        meet("fuelCountdown", 20);
        assertEquals(24, Emu.getInt("Player", "fuelBar"));
        // a phone without the Nokia sound classes has no effects, and the can refills all the same
        Object effects = Emu.get("CarRacer", "effects");
        Emu.set("CarRacer", "effects", null);
        Emu.set("Player", "fuelBar", 10);
        meet("fuelCountdown", 20);
        Emu.set("CarRacer", "effects", effects);
        assertEquals(24, Emu.getInt("Player", "fuelBar"));

        // Full fuel gives a frame delay of 30; an empty tank raises it to 150.
        assertEquals(30, Emu.call("Player", "getDelay"));
        Emu.set("Player", "fuelBar", 0);
        assertEquals(150, Emu.call("Player", "getDelay"));
    }
}
