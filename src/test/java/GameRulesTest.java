/*
 * Checks Game's rules by calling its loaded classes directly. It covers the Scores table, the
 * order in which Vehicle spawns special types from countdowns, box overlap with the road offset,
 * what meeting each vehicle type does to the player, a biker turning in resolveCollisions, and
 * fuel use per frame. meet() builds a standing vehicle over the car in slot 0, frees slots 1 and
 * 2, and runs one drawVehicles pass, in which the encounter is resolved. again() runs one more
 * pass to show a pickup is not applied twice.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of Game's race and table, run through the classes the started MIDlet loaded. */
public class GameRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        Emu.start("Game", 128, 128);
    }

    static String table() throws Exception {
        return Emu.call("Scores", "toText").toString();
    }

    @Test
    public void scoresKeepFiveHighestFirstWithNewTiesAheadAcrossReloads() throws Exception {
        Emu.call("Scores", "init", "RULES", 5, (byte) 2);
        // Inserted out of order, the five scores come back highest first, each line as rank, name,
        // " ... ", score.
        for (int score : new int[] {30, 50, 10, 40, 20}) {
            Emu.call("Scores", "addEntry", "p" + score, score);
        }
        assertEquals("1. p50 ... 50\n2. p40 ... 40\n3. p30 ... 30\n4. p20 ... 20\n5. p10 ... 10\n", table());
        // A full table admits a score equal to its lowest, 10, but not 9; the new 10 then goes
        // ahead of the old 10 and pushes p10 out.
        assertTrue((Boolean) Emu.call("Scores", "qualifies", 10));
        assertFalse((Boolean) Emu.call("Scores", "qualifies", 9));

        Emu.call("Scores", "addEntry", "new", 10);
        String expected = "1. p50 ... 50\n2. p40 ... 40\n3. p30 ... 30\n4. p20 ... 20\n5. new ... 10\n";
        assertEquals(expected, table());
        // Calling init again reads the stored table and must give the same text.
        Emu.call("Scores", "init", "RULES", 5, (byte) 2);
        assertEquals(expected, table());
    }

    @Test
    public void specialVehiclesComeInCountdownOrderAndFreedSlotsCycleLanes() throws Exception {
        // With all four countdowns at 0, five spawns in slot 0 give fuel 7, repair 8, a hitchhiker
        // (5 or 6), the bus 9, and then an ordinary type below 5. The countdowns end at 6, 34, 4
        // and 11.
        for (String countdown : new String[] {"fuel", "repair", "hitchhiker", "bus"}) {
            Emu.set("Vehicle", countdown + "Countdown", 0);
        }
        Object[] vehicles = (Object[]) Emu.get("Traffic", "vehicles");
        Object v = vehicles[0];
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) {
            Emu.call(v, "spawn", 0);
            types[i] = Emu.getInt(v, "type");
        }
        assertEquals(7, types[0]);
        assertEquals(8, types[1]);
        assertTrue(types[2] == 5 || types[2] == 6);
        assertEquals(9, types[3]);
        assertTrue(types[4] < 5);
        assertEquals("6 34 4 11", countdowns());

        // With every slot freed and spawnLane at 1, one pass refills slots 0, 1 and 2 at x 57, 90
        // and 24: the lane steps from 1 and wraps round.
        Emu.set("Traffic", "spawnLane", 1);
        for (Object each : vehicles) {
            Emu.set(each, "active", false);
        }
        Emu.call("Traffic", "drawVehicles", Emu.graphics());
        int[] lanes = {57, 90, 24};
        for (int i = 0; i < 3; i++) {
            assertEquals(lanes[i], Emu.getInt(vehicles[i], "posX"));
        }
    }

    static String countdowns() throws Exception {
        return Emu.getInt("Vehicle", "fuelCountdown") + " " + Emu.getInt("Vehicle", "repairCountdown") + " "
                + Emu.getInt("Vehicle", "hitchhikerCountdown") + " " + Emu.getInt("Vehicle", "busCountdown");
    }

    @Test
    public void boxesOverlapOnlyPastTheirEdgesAndMoveWithTheRoad() throws Exception {
        Object v = ((Object[]) Emu.get("Traffic", "vehicles"))[0];
        // The vehicle box spans x 10 to 22 and y 10 to 28. Touching edges do not overlap: (22, 30,
        // 0, 10) misses while (21, 30, 0, 11) hits. With xOffset -4 the vehicle counts as x 6 to
        // 18, so 18 misses and 17 hits.
        Emu.set(v, "posX", 10);
        Emu.set(v, "right", 22);
        Emu.set(v, "posY", 10);
        Emu.set(v, "bottom", 28);
        Emu.set("Player", "xOffset", 0);
        assertFalse((Boolean) Emu.call(v, "overlaps", 22, 30, 0, 10));
        assertTrue((Boolean) Emu.call(v, "overlaps", 21, 30, 0, 11));
        Emu.set("Player", "xOffset", -4);
        assertFalse((Boolean) Emu.call(v, "overlaps", 18, 30, 0, 11));
        assertTrue((Boolean) Emu.call(v, "overlaps", 17, 30, 0, 11));
    }

    /** puts a vehicle of the type, standing still, over the car, frees the other slots and runs one frame */
    static Object meet(int type) throws Exception {
        Object[] vehicles = (Object[]) Emu.get("Traffic", "vehicles");
        Object v = vehicles[0];
        Emu.set(v, "type", type);
        for (String each : new String[] {"speedX", "speedY", "posY"}) {
            Emu.set(v, each, 0);
        }
        // x 40, width 12 and height 18 at y 0 overlap the car box the test sets, x 44 to 56 and y
        // 10 to 26. Zero speeds keep the single pass from moving it away.
        Emu.set(v, "posX", 40);
        Emu.set(v, "width", 12);
        Emu.set(v, "height", 18);
        Emu.set(v, "active", true);
        Emu.set(v, "soundPlayed", false);
        Emu.set(vehicles[1], "active", false);
        Emu.set(vehicles[2], "active", false);
        again();
        return v;
    }

    static void again() throws Exception {
        Emu.call("Traffic", "drawVehicles", Emu.graphics());
    }

    @Test
    public void meetingEachVehicleCrashesBoostsScoresOrRefillsOnce() throws Exception {
        Emu.set("Player", "xOffset", 0);
        Emu.set("Player", "playerX", 44);
        Emu.set("Player", "rightEdge", 56);
        Emu.set("Player", "playerY", 10);
        Emu.set("Player", "bottomEdge", 26);
        // Types 0 to 4 are ordinary traffic: each crash takes 4 of 24 health, sets the animation
        // to frame 3, and removes the vehicle.
        for (int type = 0; type < 5; type++) {
            Emu.set("Player", "health", 24);
            Emu.set("Player", "animFrame", 0);
            Object v = meet(type);
            assertEquals(20, Emu.getInt("Player", "health"));
            assertEquals(3, Emu.getInt("Player", "animFrame"));
            assertFalse((Boolean) Emu.get(v, "active"));
        }

        // Hitchhikers of types 5 and 6, alternating, raise boost from 2 to 3 and then 4, adding a
        // point each. At boost 4 a third rider neither boosts nor scores. The bus then adds 8 for
        // 4 riders, taking the score from 2 to 10, and empties the boost.
        Emu.set("Player", "boostLevel", 2);
        Emu.set("Player", "score", 0);
        int[] boost = {3, 4, 4};
        int[] score = {1, 2, 2};
        for (int i = 0; i < 3; i++) {
            meet(5 + i % 2);
            assertEquals(boost[i], Emu.getInt("Player", "boostLevel"));
            assertEquals(score[i], Emu.getInt("Player", "score"));
        }
        meet(9);
        assertEquals(10, Emu.getInt("Player", "score"));
        assertEquals(0, Emu.getInt("Player", "boostLevel"));

        // the second round has no clip to play, and refills all the same
        Object[] clips = (Object[]) Emu.get("Resources", "soundClips");
        Object clip = clips[0];
        for (Object sound : new Object[] {clip, null}) {
            clips[0] = sound;
            for (String[] pickup : new String[][] {{"7", "fuel"}, {"8", "health"}}) {
                Emu.set("Player", pickup[1], 5);
                meet(Integer.parseInt(pickup[0]));
                assertEquals(24, Emu.getInt("Player", pickup[1]));
                Emu.set("Player", pickup[1], 10);
                again();
                assertEquals(10, Emu.getInt("Player", pickup[1]));
            }
        }
        // The clip is put back so later tests find sound as it was.
        clips[0] = clip;
    }

    @Test
    public void onlyABikerInTouchTurnsAsideAlsoWhileTheRoadIsShifted() throws Exception {
        Object[] vehicles = (Object[]) Emu.get("Traffic", "vehicles");
        // Slot 0 is a biker (type 4) at x 20 to 32; slot 1 is ordinary traffic at 6 to 18 and slot
        // 2 at 80 to 92, all moving right at speed 1.
        int[][] boxes = {{20, 32}, {6, 18}, {80, 92}};
        for (int i = 0; i < 3; i++) {
            Emu.set(vehicles[i], "type", i == 0 ? 4 : 0);
            Emu.set(vehicles[i], "posX", boxes[i][0]);
            Emu.set(vehicles[i], "right", boxes[i][1]);
            Emu.set(vehicles[i], "posY", 10);
            Emu.set(vehicles[i], "bottom", 28);
            Emu.set(vehicles[i], "speedX", 1);
        }
        // With xOffset -4, slot 1's box at 6 to 18 stays clear of the biker, which keeps speed 1.
        // Widening slot 1 to 21 makes them touch, and only the biker reverses to -1.
        Emu.set("Player", "xOffset", -4);
        Emu.call("Traffic", "resolveCollisions");
        assertEquals(1, Emu.getInt(vehicles[0], "speedX"));
        Emu.set(vehicles[1], "right", 21);
        Emu.call("Traffic", "resolveCollisions");
        assertEquals(-1, Emu.getInt(vehicles[0], "speedX"));
        assertEquals(1, Emu.getInt(vehicles[1], "speedX"));
        // xOffset is restored so other tests start unshifted.
        Emu.set("Player", "xOffset", 0);
    }

    @Test
    public void fuelDropsEveryTwentyOneFramesAndAnEmptyTankSlowsTheFrames() throws Exception {
        Graphics g = Emu.graphics();
        // With fuelTimer at 0, the first call takes a unit (24 to 23), the next 20 leave it, and
        // the 21st after that takes another: one unit per 21 frames.
        Emu.set("Player", "fuel", 24);
        Emu.set("Player", "fuelTimer", 0);
        Emu.call("RacerCanvas", "drawStatusBars", g);
        assertEquals(23, Emu.getInt("Player", "fuel"));
        for (int i = 0; i < 20; i++) {
            Emu.call("RacerCanvas", "drawStatusBars", g);
        }
        assertEquals(23, Emu.getInt("Player", "fuel"));
        Emu.call("RacerCanvas", "drawStatusBars", g);
        assertEquals(22, Emu.getInt("Player", "fuel"));
        // A frame delay of 30 with fuel left becomes 150 once the tank is empty.
        assertEquals(30, Emu.call("Player", "getFrameDelay"));
        Emu.set("Player", "fuel", 0);
        assertEquals(150, Emu.call("Player", "getFrameDelay"));
    }
}
