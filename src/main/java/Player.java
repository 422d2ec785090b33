import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player {

    public static final int PLAYER_WIDTH_CODE = 24;
    public static final int PLAYER_HEIGHT_CODE = 24;
    public static final int PLAYER_ANIM_FRAMES = 4;

    public static int EMPTY_TANK_DELAY = 150;
    /**
     * This works out to 150 / 5 = 30.
     */
    public static int NORMAL_DELAY = EMPTY_TANK_DELAY / 5;

    private static final int PLAYER_SPEED = 2;
    // Frame delay bounds of CarRacer's race; 2 and 8 step the delay between them
    private static final int MIN_DELAY = 10;
    private static final int MAX_DELAY = 60;

    public static int playerX, playerY;
    public static int rightEdge, bottomEdge;
    public static int imageHeight, imageWidth;

    public static int fuel;
    public static int fuelTimer;

    public static int health;

    public static Image[] playerImages = new Image[6];

    public static int animFrame;
    public static int boostLevel;

    public static int score = 0;

    // Horizontal scroll offset of the road
    public static int xOffset = 0;

    // CarRacer's car: its frames (0 driving, 1 to 3 crashing), meters and frame delay
    public static Image[] frames = new Image[4];
    public static int frameIndex;
    public static int lifeBar;
    public static int fuelBar;
    public static boolean redrawNeeded;
    private static int delay;

    /**
     * Starts CarRacer's race: the car sits in the middle lane at the bottom of the screen. Riders
     * are counted in boostLevel.
     */
    public static void init()
    {
        imageWidth = frames[0].getWidth();
        imageHeight = frames[0].getHeight();
        playerX = Road.laneSpacing * Road.columnWidth;
        playerY = RaceCanvas.height - imageHeight;
        rightEdge = playerX + imageWidth;
        bottomEdge = playerY + imageHeight;
        fuelBar = 24;
        lifeBar = 24;
        frameIndex = 0;
        boostLevel = 0;
        fuelTimer = 20;
        delay = NORMAL_DELAY;
    }

    /**
     * CarRacer's step for each frame. Steer codes are 1 faster, 2 left, 5 right and 6 slower; the
     * car moves one grid cell at a time and stays on the road.
     */
    public static void drive(Graphics g)
    {
        markGrid(-2);
        switch (RaceCanvas.steer) {
            case 1 :
                if (delay > MIN_DELAY)
                    delay--;
                break;
            case 2 :
                if (playerX - Road.columnWidth >= 0)
                    playerX -= Road.columnWidth;
                break;
            case 5 :
                if (rightEdge + Road.columnWidth <= RaceCanvas.roadWidth)
                    playerX += Road.columnWidth;
                break;
            case 6 :
                if (delay < MAX_DELAY)
                    delay++;
                break;
        }
        rightEdge = playerX + imageWidth;
        markGrid(-1);
        g.drawImage(frames[frameIndex], playerX, playerY, Graphics.TOP | Graphics.LEFT);
        // Frames 1 to 3 form the crash animation
        if (frameIndex > 0)
            frameIndex++;
        if (frameIndex > 3)
            frameIndex = 0;
    }

    // Writes value into the Road.grid cells under the car
    private static void markGrid(int value)
    {
        for (int row = playerY / Road.rowHeight; row <= (bottomEdge - 1) / Road.rowHeight; row++)
            for (int column = playerX / Road.columnWidth; column <= (rightEdge - 1) / Road.columnWidth; column++)
                Road.grid[row * Road.GRID_COLUMNS + column] = value;
    }

    /**
     * Fuel drops by one every 21 frames, as in drawStatusBars. The F and E meters are drawn as bars
     * left of their labels, a third of the value high.
     */
    public static void drawFuelBar(Graphics g)
    {
        if (fuelTimer == 0) { fuelBar--;  fuelTimer = 20; }
        else fuelTimer--;
        g.setColor(0x000000);
        g.fillRect(RaceCanvas.width - 15, 32, 3, fuelBar / 3);
        g.fillRect(RaceCanvas.width - 15, 56, 3, lifeBar / 3);
    }

    // Draws the number of riders under the score
    public static void drawBonusCount(Graphics g)
    {
        g.drawString(String.valueOf(boostLevel), RaceCanvas.width - 5, CarRacer.font.getHeight(), Graphics.TOP | Graphics.RIGHT);
    }

    public static int getDelay()
    {
        // An empty tank slows the race to EMPTY_TANK_DELAY (150) ms a frame
        if (fuelBar <= 0)
            return EMPTY_TANK_DELAY;
        else
            return delay;
    }

    // A hitchhiker gets in, up to 4 riders at a time
    public static void pickUpHitchhiker(Graphics g)
    {
        if (boostLevel < 4) {
            boostLevel++;
            try {
                CarRacer.effects.playHitSound();
            } catch (Exception e) {
            }
        }
    }

    // At the bus station the riders get out and score 2 points each
    public static void collectBonus(Graphics g)
    {
        HighScore.drawScore(g, boostLevel * 2);
        boostLevel = 0;
    }

    public static void reset()
    {
        imageWidth = playerImages[0].getWidth();
        imageHeight = playerImages[0].getHeight();
        // The player starts centred between 0 and roadWidth, with its bottom edge on hudY.
        playerX = (RacerCanvas.roadWidth - imageWidth) / 2;
        playerY =  RacerCanvas.hudY - imageHeight;
        rightEdge = playerX + imageWidth;
        bottomEdge = playerY + imageHeight;
        fuel = 24;
        health = 24;
        animFrame = 0;
        boostLevel = 0;
        xOffset = 0;
    }
    
    /**
     * Steer codes are 1 up, 2 left, 5 right and 6 down. The player moves and is then drawn in the
     * same call.
     */
    public static void update(Graphics g)
    {
        switch (RacerCanvas.steer) {
        
            // Up: move the player up the screen
            case 1 :
                playerY -= PLAYER_SPEED;
                // The top edge is clamped at scrollOffset.
                if (playerY <= RacerCanvas.scrollOffset) {
                    playerY = RacerCanvas.scrollOffset;
                    bottomEdge = playerY + imageHeight;
                } else
                    bottomEdge = playerY + imageHeight;
                break;
                
                // Left: move the player left, or scroll the road once at the left limit
            case 2 :
                // The player moves left while playerX > 12. Past that, the road scrolls back
                // toward xOffset 0 and never above it.
                if (playerX > 12) {
                    playerX -= PLAYER_SPEED;
                    rightEdge -= PLAYER_SPEED;
                    // The frame < 3 guard keeps steering from cutting short the crash frames 3 to
                    // 5.
                    if (animFrame < PLAYER_ANIM_FRAMES - 1)
                        animFrame = 1;
                } else {
                    if (xOffset < 0) {
                        xOffset += 2;
                        if (animFrame < PLAYER_ANIM_FRAMES - 1)
                            animFrame = 1;
                    } else {
                        animFrame = 0;
                    }
                }
                break;
                
                // Right: move the player right, or scroll the road once at the right limit
            case 5 :
                // The player stops 18 px short of the screen width. Past that, the road scrolls
                // while rightEdge - xOffset < roadWidth.
                if (playerX + imageWidth < RacerCanvas.screenWidth - 18) {
                    playerX += PLAYER_SPEED;
                    rightEdge += PLAYER_SPEED;
                    if (animFrame < PLAYER_ANIM_FRAMES - 1)
                        animFrame = 2;
                } else {
                    if (rightEdge - xOffset < RacerCanvas.roadWidth) {
                        xOffset -= 2;
                        if (animFrame < PLAYER_ANIM_FRAMES - 1)
                            animFrame = 2;
                    } else {
                        animFrame = 0;
                    }
                }
                break;
                
                // Down: move the player down the screen
            case 6 :
                playerY += PLAYER_SPEED;
                // The bottom edge is clamped at hudY.
                if (playerY + imageHeight >= RacerCanvas.hudY) {
                    bottomEdge = RacerCanvas.hudY;
                    playerY = bottomEdge - imageHeight;
                } else
                    bottomEdge = playerY + imageHeight;
                break;
                
            default :
                if (animFrame < PLAYER_ANIM_FRAMES - 1)
                    animFrame = 0;
        }
        
        drawPlayer(g);
        
    }
    
    private static void drawPlayer(Graphics g) {
        try {
            // Once animFrame reaches 3, it advances on every draw: 3, 4, 5, then back to 0. A draw
            // exception is swallowed so the frame still finishes.
            g.drawImage(playerImages[animFrame], playerX, playerY, Graphics.TOP | Graphics.LEFT);
            // Frames 3 to 5 form the crash animation
            if (animFrame > 2)
                animFrame++;
            if (animFrame > 5)
                animFrame = 0;
        } catch (Exception e) {
        }

    }
    
    public static void flashDamage() {
        animFrame = PLAYER_ANIM_FRAMES - 1;
    }
    
    public static int getFrameDelay()
    {
        // An empty tank returns EMPTY_TANK_DELAY (150); otherwise the result is 30.
        if (fuel <= 0)
            return EMPTY_TANK_DELAY;
        else
            return NORMAL_DELAY;
    }
    
    public static void boost() {
        // Boost is capped at 4 levels, and each level adds 1 point.
        if (Player.boostLevel < 4) {
            Player.boostLevel++;
            Player.addScore(1);
            try {
                Resources.playSound(Resources.SOUND_ID_0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void cashInBoost(Graphics g)
    {
        // The banked boost converts to score at 2 points per level, so 4 levels give 8. The level
        // then resets so repeated overlap adds nothing.
        if (boostLevel > 0) {
            addScore(boostLevel * 2);
            boostLevel = 0;
            try {
                Resources.playSound(Resources.SOUND_ID_0);
            } catch (Exception e) {
            }
        }
    }
    
    public static void addScore(int s)
    {
        Player.score += s;
    }
}
