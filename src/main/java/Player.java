import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player {

    public static final int PLAYER_WIDTH_CODE = 24;
    public static final int PLAYER_HEIGHT_CODE = 24;
    public static final int PLAYER_ANIM_FRAMES = 4;

    public static int MAX_FUEL = 150;
    /**
     * This works out to 150 / 5 = 30.
     */
    public static int FUEL_LOW_LIMIT = MAX_FUEL / 5;

    private static final int PLAYER_SPEED = 2;

    public static int playerX, playerY;
    public static int rightEdge, bottomEdge;
    public static int imageHeight, imageWidth;

    public static int fuel;
    public static int damageTimer;

    public static int health;

    public static Image[] playerImages = new Image[6];

    public static int animFrame;
    public static int boostLevel;

    public static int score = 0;

    // Horizontal scroll offset of the road
    public static int xOffset = 0;

    public static void reset()
    {
        imageWidth = playerImages[0].getWidth();
        imageHeight = playerImages[0].getHeight();
        // The player starts centred between 0 and baseSpeed, with its bottom edge on hudY.
        playerX = (RacerCanvas.baseSpeed - imageWidth) / 2;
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
                // while rightEdge - xOffset < baseSpeed.
                if (playerX + imageWidth < RacerCanvas.screenWidth - 18) {
                    playerX += PLAYER_SPEED;
                    rightEdge += PLAYER_SPEED;
                    if (animFrame < PLAYER_ANIM_FRAMES - 1)
                        animFrame = 2;
                } else {
                    if (rightEdge - xOffset < RacerCanvas.baseSpeed) {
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
    
    public static int getFuelLimit()
    {
        // An empty tank returns MAX_FUEL (150); otherwise the result is 30.
        if (fuel <= 0)
            return MAX_FUEL;
        else
            return FUEL_LOW_LIMIT;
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
    
    public static void repairPlayer(Graphics g)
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
