/*
 * Spawns, moves, draws and collides the objects coming down the road: four kinds of boat that cost
 * life, two hitchhikers, fuel and life pickups, and a bus that gives a bonus. Collision goes
 * through the shared Road.grid, where the player's cells hold -1. Each frame, updateAndDraw first
 * overwrites the cells marked on the previous frame with -2 and checks whether any was -1; only if
 * none was does it draw and mark the new position with the lane. move then advances the position,
 * so the prev fields always name the cells last marked. Static countdowns, shared by all
 * obstacles, decide when a special type spawns.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Obstacle {

    public static final int TYPE_BOAT_A = 0;
    public static final int TYPE_BOAT_B = 1;
    public static final int TYPE_BOAT_C = 2;
    public static final int TYPE_BOAT_D = 3;
    public static final int TYPE_HITCHHIKER_A = 4;
    public static final int TYPE_HITCHHIKER_B = 5;
    public static final int TYPE_FUEL = 6;
    public static final int TYPE_LIFE = 7;
    public static final int TYPE_BUS = 8;
    public static final int FIRST_HITCHHIKER_TYPE = 4;
    public static final int LANE_STEP = 2;
    public static final int SPEED_STEP = 2;
    public static final int NORMAL_DELAY = 12;
    public static final int CRASH_DELAY = 200;
    public static final int FUEL_SPAN = 10;
    public static final int LIFE_SPAN = 40;
    public static final int HITCH_SPAN = 5;
    public static final int BUS_SPAN = 10;
    public static Image[] images = new Image[9];
    /**
     * Rows moved per step, by type index; the entry for boat B is overridden to 1 in reset.
     */
    public static int[] speeds = new int[]{1, 2, 1, 1, 2, 2, 2, 2, 2};
    public static int lifeCountdown = LIFE_SPAN;
    public static int fuelCountdown = FUEL_SPAN;
    public static int hitchhikerCountdown = HITCH_SPAN;
    public static int busCountdown = BUS_SPAN;
    public static Random random = new Random();

    int prevPosX;
    int prevPosY;
    int prevRightEdge;
    int prevBottomY;
    int posX;
    int posY;
    int rightEdge;
    int bottomY;
    int prevColumn;
    int prevTopRow;
    int prevBottomRow;
    int column;
    int topRow;
    int bottomRow;
    int width;
    int height;
    int halfWidth;
    int imageWidth;
    int dirX;
    int speedY;
    int type;
    int span;
    int delay;
    boolean offscreen;
    boolean active;
    int markValue;

    public void reset(int lane) {
        // Only plain boat spawns count down all four counters, and the checks run in this order,
        // so a fuel that is due comes before a life. With FUEL_SPAN 10, ten boats bring
        // fuelCountdown to 0 and the eleventh spawn is fuel.
        if (fuelCountdown == 0) {
            type = TYPE_FUEL;
            fuelCountdown = FUEL_SPAN;
        } else if (lifeCountdown == 0) {
            type = TYPE_LIFE;
            lifeCountdown = LIFE_SPAN;
        } else if (hitchhikerCountdown == 0) {
            // The unsigned shift clears the sign bit, so the remainder is never negative, giving
            // type 4 or 5.
            type = FIRST_HITCHHIKER_TYPE + ((random.nextInt() >>> 1) % 2);
            hitchhikerCountdown = HITCH_SPAN;
        } else if (busCountdown == 0) {
            type = TYPE_BUS;
            busCountdown = BUS_SPAN;
        } else {
            type = (random.nextInt() >>> 1) % (TYPE_BOAT_D + 1);
            fuelCountdown--;
            lifeCountdown--;
            hitchhikerCountdown--;
            busCountdown--;
        }
        imageWidth = images[type].getWidth();
        height = images[type].getHeight();
        width = imageWidth;
        halfWidth = width / 2;
        // Boat B moves sideways one column per step and down one row.
        if (type == TYPE_BOAT_B) {
            dirX = 1;
            speedY = 1;
        } else {
            speedY = speeds[type];
            dirX = 0;
        }
        offscreen = false;
        // Number of horizontal cells covered; width 20 with columnWidth 4 gives 6.
        span = width / Road.columnWidth + 1;
        if (type < FIRST_HITCHHIKER_TYPE) {
            // lane is a cell index, so lanes 0, 8 and 16 at columnWidth 4 land at x 0, 32 and 64.
            // Hitchhikers, fuel and lives start at cell 20.
            posX = lane * Road.columnWidth;
        } else if (type == TYPE_BUS) {
            posX = 0;
        } else {
            posX = (Road.GRID_COLUMNS - 5) * Road.columnWidth;
        }
        // Starts just above the screen; the rows derived below start at 0 or less, which markCells
        // skips until the object has moved down.
        posY = -height;
        bottomY = 0;
        rightEdge = posX + width;
        prevPosX = posX;
        prevRightEdge = rightEdge;
        prevPosY = posY;
        prevBottomY = bottomY;
        column = prevPosX / Road.columnWidth;
        topRow = prevPosY / Road.rowHeight;
        bottomRow = prevBottomY / Road.rowHeight;
        prevColumn = column;
        // Set one step behind, which makes them negative, so the first clearing pass touches no
        // cells.
        prevTopRow = topRow - speedY;
        prevBottomRow = bottomRow - speedY;
        active = true;
        markValue = -2;
        if (type != TYPE_FUEL && type != TYPE_LIFE) {
            delay = NORMAL_DELAY;
        } else {
            delay = CRASH_DELAY;
        }
    }

    void logState(String label) {
        System.out.println(label + " -- old" + Road.rowHeight + ",      y1:" + prevPosY + ",      y2:" + prevBottomY
                + ",     dy1:" + prevTopRow + ",     dy2:" + prevBottomRow);
        System.out.println(label + " -- new" + Road.rowHeight + ",   newY1:" + posY + ",   newY2:" + bottomY
                + ",  newdy1:" + topRow + ",  newdy2:" + bottomRow);
    }

    public void updateAndDraw(Graphics g, int lane) {
        // Clearing always happens; a hit ends the obstacle without drawing it, and Road resets it
        // on a later frame.
        if (hitsObstacle(g)) {
            active = false;

            if (type < FIRST_HITCHHIKER_TYPE) {
                try {
                    CarRacer.effects.playCrashSound();
                } catch (Exception e) {
                }
                Player.frameIndex = 1;
                Player.lifeBar -= 4;
            } else if (type == TYPE_FUEL) {
                try {
                    // The bar is set before the sound call, so a null effects only skips the
                    // sound.
                    Player.fuelBar = 24;
                    CarRacer.effects.playExplodeSound();
                } catch (Exception e) {
                }
            } else if (type == TYPE_LIFE) {
                try {
                    Player.lifeBar = 24;
                    CarRacer.effects.playExplodeSound();
                } catch (Exception e) {
                }
            } else if (type == TYPE_HITCHHIKER_A || type == TYPE_HITCHHIKER_B) {
                Player.pickUpHitchhiker(g);
            } else if (type == TYPE_BUS) {
                Player.collectBonus(g);
            }

        } else {
            drawAt(g, lane);
        }
    }

    private boolean drawAt(Graphics g, int lane) {
        g.setColor(0);
        g.drawImage(images[type], posX, posY, Graphics.TOP | Graphics.LEFT);
        // Copying the new position into the prev fields before marking makes the next frame's
        // clearing pass hit exactly these cells.
        prevPosY = posY;
        prevBottomY = bottomY;
        prevTopRow = topRow;
        prevBottomRow = bottomRow;
        prevPosX = posX;
        prevRightEdge = rightEdge;
        prevColumn = column;
        return markCells(g, lane);
    }

    private boolean hitsObstacle(Graphics g) {
        return markCells(g, -2);
    }

    /** writes value into the grid cells covered by this obstacle; true if one of them holds the player */
    private boolean markCells(Graphics g, int value) {
        boolean hitsObstacle = false;
        for (int x = 0; x < span; ++x) {
            int index = prevColumn + x;
            // With GRID_COLUMNS 25, prevTopRow 10 and prevColumn 3, the first cell is 253.
            int topIndex = prevTopRow * Road.GRID_COLUMNS + index;
            int bottomIndex = prevBottomRow * Road.GRID_COLUMNS + index;
            if (prevTopRow > 1 && prevTopRow < Road.GRID_ROWS) {
                if (Road.grid[topIndex] == -1) {
                    hitsObstacle = true;
                }
                Road.grid[topIndex] = value;
            }
            // Both edges skip lines 0 and 1. The bottom bound stops before the last line, so
            // bottomIndex + GRID_COLUMNS and bottomIndex - 2 * GRID_COLUMNS stay inside the array.
            if (prevBottomRow > 1 && prevBottomRow < (Road.GRID_ROWS - 1)) {
                // The bottom edge is three rows deep: it tests the rows below, at and above
                // bottomRow, but writes the two above and bottomRow itself.
                if (Road.grid[bottomIndex + Road.GRID_COLUMNS] == -1 || Road.grid[bottomIndex] == -1
                        || Road.grid[bottomIndex - Road.GRID_COLUMNS] == -1) {
                    hitsObstacle = true;
                }
                Road.grid[bottomIndex - Road.GRID_COLUMNS * 2] = value;
                Road.grid[bottomIndex - Road.GRID_COLUMNS] = value;
                Road.grid[bottomIndex] = value;
            }
        }
        return hitsObstacle;
    }

    void move(Graphics g) {
        // posY moves in pixels and the rows move in grid units; with rowHeight 3 and speedY 2 that
        // is 6 pixels and 2 rows per step.
        posY += speedY * Road.rowHeight;
        bottomY = posY + height;
        topRow += speedY;
        bottomRow += speedY;
        posX += dirX * Road.columnWidth;
        rightEdge = posX + width;
        column += dirX;
        if (posY > RaceCanvas.height) {
            // left the bottom of the screen
            removeFromTrack(g);
        }
        // The check runs after the move, so a sideways boat may end one step past an edge before
        // it turns back.
        if (rightEdge > RaceCanvas.roadWidth || posX < 0) {
            dirX = -dirX;
        }
    }

    /** clears the grid cells of this obstacle and sets it inactive */
    public void removeFromTrack(Graphics g) {
        // Writing -2 over the last marked cells keeps the grid from holding stale marks for this
        // obstacle.
        hitsObstacle(g);
        active = false;
    }
}
