import javax.microedition.lcdui.Graphics;

/**
 * road
 */
public class Road {

    public static int laneCount = 3;
    public static Obstacle[] obstacles = new Obstacle[laneCount];
    public static final int GRID_COLUMNS = 25;
    public static final int GRID_ROWS = 70;
    public static int columnWidth;
    public static int rowHeight;
    /**
     * Cells hold -2 when empty, -1 under the player, or the lane of the obstacle covering them.
     * The index is row * GRID_COLUMNS + column.
     */
    public static int[] grid = new int[GRID_COLUMNS * GRID_ROWS];
    /**
     * 25 / 3 = 8, so lanes start at cells 0, 8 and 16.
     */
    public static final int laneSpacing = GRID_COLUMNS / laneCount;
    private static int nextLane = 1; // start lane for next obstacle

    public static void initObstacles() {
        // A roadWidth below 25 makes columnWidth 0, and Obstacle.reset divides by it. For example,
        // roadWidth 100 gives 4, and savedHeight 208 gives 208/70+1 = 3.
        columnWidth = RaceCanvas.roadWidth / GRID_COLUMNS;
        rowHeight = RaceCanvas.savedHeight / GRID_ROWS + 1;
        for (int i = 0; i < laneCount; ++i) {
            Obstacle obstacle = new Obstacle();
            obstacle.reset(i * laneSpacing);
            obstacles[i] = obstacle;
        }
    }

    public static void clearGrid() {
        int length = grid.length;
        for (int i = 0; i < length; ++i) {
            grid[i] = -2;
        }
    }

    public static void drawGrid(Graphics g) {
        g.setColor(0);
        for (int column = 0; column < GRID_COLUMNS; ++column) {
            g.drawLine(0, column * columnWidth, 100, column * columnWidth);
        }
    }

    public static void updateObstacles(Graphics g) {
        Player.redrawNeeded = false;
        for (int lane = 0; lane < laneCount; ++lane) {
            Obstacle obstacle = obstacles[lane];
            if (obstacle.active) {
                obstacle.updateAndDraw(g, lane);
                obstacle.move(g);
            } else {
                // A finished obstacle comes back in the next lane of the cycle 1, 2, 0, not in its
                // own lane.
                obstacle.reset(nextLane * laneSpacing);
                nextLane++;
                if (nextLane == laneCount) {
                    nextLane = 0;
                }
            }
        }
    }
}
