import javax.microedition.lcdui.Graphics;

/**
 * road
 */
public class Road {

    public static int laneCount = 3;
    public static Obstacle[] obstacles = new Obstacle[laneCount];
    public static final int GRID_ROWS = 25;
    public static final int GRID_COLS = 70;
    public static int rowHeight;
    public static int colWidth;
    /**
     * Cells hold -2 when empty, -1 under the player, or the lane of the obstacle covering them.
     * The index is vertical line * GRID_ROWS + horizontal cell.
     */
    public static int[] grid = new int[GRID_ROWS * GRID_COLS];
    /**
     * 25 / 3 = 8, so lanes start at cells 0, 8 and 16.
     */
    public static final int laneSpacing = GRID_ROWS / laneCount;
    private static int nextLane = 1; // start lane for next obstacle

    public static void initObstacles() {
        // Horizontal cells use rowHeight and vertical cells use colWidth. A roadWidth below 25
        // makes rowHeight 0, and Obstacle.reset divides by it. For example, roadWidth 100 gives 4,
        // and savedHeight 208 gives 208/70+1 = 3.
        rowHeight = RaceCanvas.roadWidth / GRID_ROWS;
        colWidth = RaceCanvas.savedHeight / GRID_COLS + 1;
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
        for (int row = 0; row < GRID_ROWS; ++row) {
            g.drawLine(0, row * rowHeight, 100, row * rowHeight);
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
