import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen game canvas. Game state is kept in static fields that other classes read and write.
 * Drawing happens on the render thread, into an off-screen image that paint() shows.
 */
public class RacerCanvas extends FullCanvas {
    public static int steer;  // Steering input set by the number keys, 0 when released
    private Game     game;     // Main midlet
    private MainMenu menu;     // Main menu
    private RenderThread animThread; // Main animation thread
    private static int frameDelay; // Milliseconds to wait between frames
    public  static Image bgImage; // Background image buffer
    public  static Image trackImage; // Race track image
    public  static Image hudImage;  // Head up display image
    public  static Image boostImage; // Hitchhiker icon drawn beside the boost count
    public  static Image groundImage; // Buffer for the ground near bottom of screen
    public  static int screenWidth, screenHeight; // Width and height of screen area
    public  static int roadLeft; // Left edge of the road
    public  static int scrollOffset; // Vertical scroll offset
    public  static int mode;  // Current game mode, 1 while in game
    Image backImage; // Back buffer image
    Graphics backBuffer; // Back buffer graphics context
    public static int lives = 3;  // Number of lives
    private Command exitCommand; // Exit command; handling it clears health and score
    public static boolean needsRedraw; // Tells paint() to clear the screen and redraw the HUD
    public  static int hudY; // Position of the head up display
    public static int roadWidth; // Width of the road, from its left end at x 0
    public static boolean resumable; // Is the game resumable?

    // Constructor
    public RacerCanvas(Game game, MainMenu menu) {
        this.game = game;
        this.menu = menu;
        screenWidth  = getWidth();
        screenHeight = getHeight();
        backImage = Image.createImage(screenWidth, screenHeight);
        roadLeft = 13;
        roadWidth = 109;
        scrollOffset = 0;
		// The HUD sits 15 pixels above the bottom edge of the screen.
		hudY = (screenHeight-15);
        Traffic.spawnVehicles();
        restartGame();
        animThread  = new RenderThread(this);
        // The render thread runs at top priority, so each frame should stay short to leave time
        // for key and command events.
        animThread.setPriority(Thread.MAX_PRIORITY);
        animThread.start();
    }

    /**
     * Invoked when a key has been pressed.
     */
    public void keyPressed(int keyCode) {
        // The soft keys only set or clear the paused flag. The render thread stops at the end of
        // its current frame, not at once.
        if (keyCode == -6) {
            // Left soft key: pause/resume the application
            if (animThread.paused) animThread.resumeLoop();
            else                   animThread.suspendLoop();
        } else if (keyCode == -7) {
            // Right soft key: show resume/restart menu
            if (Player.health > 0) resumable = true;
            else                   resumable = false;
            menu.showResumeMenu();
        } else if (keyCode > 0) {
            // Steering keys
            if      (keyCode == Canvas.KEY_NUM4) steer = 2;
            else if (keyCode == Canvas.KEY_NUM6) steer = 5;
            else if (keyCode == Canvas.KEY_NUM2) steer = 1;
            else if (keyCode == Canvas.KEY_NUM8) steer = 6;
        }
    }

    // Invoked when the player releases a key
    public void keyReleased(int keyCode) { steer = 0; }

    // Invoked when the canvas is shown
    protected void showNotify() {}

    // Invoked to give the application notification that it has been hidden
    protected void hideNotify() {
        // Like the soft key, this only sets the flag; the frame in progress still finishes.
        animThread.suspendLoop();
        if (Player.health > 0) { resumable = true;  menu.showResumeMenu(); }
        else                   { resumable = false; }
    }

    // Handle the given command
    public void handleCommand(Command c, Displayable d) {
        if (c.equals(exitCommand)) {
            Player.health = 0;  Player.score = 0;
        }
    }

    // Paint this canvas
    public void paint(Graphics g) {
        if (needsRedraw) {
            // backImage is what the render thread draws into. Until the first paint with
            // needsRedraw set, backBuffer is null and the loop skips all drawing.
            backBuffer = backImage.getGraphics();
            backBuffer.setColor(0xFFFFFF);
            backBuffer.fillRect(0, 0, screenWidth, screenHeight);
            drawHud(backBuffer);
            needsRedraw = false;
        }
        g.drawImage(backImage, 0, 0, Graphics.TOP|Graphics.LEFT);
    }

    // Draw scores, level etc
    public static void drawHud(Graphics g) {
        g.setColor(0xffffff);
        g.setFont(Game.font);
        // Right-aligned, so the text ends at the screen edge.
        g.drawString("x " + String.valueOf(Player.boostLevel), screenWidth, 2, Graphics.TOP|Graphics.RIGHT);
        g.drawString(String.valueOf(Player.score), screenWidth-37, screenHeight-2, Graphics.BOTTOM|Graphics.LEFT);
    }

    // Update the fuel timer and draw the fuel and health bars
    public static void drawStatusBars(Graphics g) {
        // Fuel drops by one every 21 calls: the counter runs from 20 down to 0, and the call that
        // finds 0 takes the fuel.
        if (Player.fuelTimer == 0) { Player.fuel--;  Player.fuelTimer = 20; }
        else Player.fuelTimer--;
        g.setColor(0x000000);

        // Draw fuel bar
        g.setColor(0xff0000);
        // The bar width in pixels is the fuel value itself. Health works the same way below.
        g.fillRect(25, RacerCanvas.screenHeight-6, Player.fuel, 3);

        // Draw health bar
        g.setColor(0x0000ff);
        g.fillRect(60, RacerCanvas.screenHeight-6, Player.health, 3);
    }

    // Restart game play
    public static void restartGame() {
        // Makes the next paint() clear the back buffer and draw the HUD again.
        needsRedraw = true;
        mode = 1; // Change mode to in game
        Player.score = 0; // Reset the score
        Player.reset();
        Traffic.spawnVehicles();
    }

    // Pause the game
    public void pauseGame() { animThread.suspendLoop(); }

    // Resume the game
    public void resumeGame() { animThread.resumeLoop();  }

    /**
     * This thread runs the game animation
     */
    public static class RenderThread extends Thread {
        /**
         * Set by suspendLoop() and cleared by resumeLoop(). It is checked only once per frame,
         * after the repaint.
         */
        public boolean paused;  // True when game is paused
        private final RacerCanvas canvas;

        // Constructor 
        public RenderThread(RacerCanvas c) { canvas = c; }

        // Resume this thread
        public synchronized void resumeLoop() { paused = false; notify(); }

        // Suspend this thread
        public void suspendLoop() { paused = true; }

        // Main thread method
        public void run() { // Thread main loop
            // The two background copies start 128 pixels apart. Each moves 2 pixels per frame and
            // jumps from past 127 back to -128, so the gap stays 128. After 64 frames they sit at
            // 0 and -128.
            int bgOffset1 = -128;
            int bgOffset2 = 0;
            // This loop never ends. The thread only blocks in the two wait() calls below.
            while (true) {

                // Check if the player is still alive
                if (Player.health <= 0) {
					// Display a game over message
					try {
						Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
						canvas.backBuffer.setFont(font);
						int stringWidth = font.stringWidth(Resources.getText(Resources.TEXT_INDEX_19));
						int textX = (RacerCanvas.screenWidth-stringWidth)/2;
						canvas.backBuffer.setColor(0x000000);
						canvas.backBuffer.drawString(Resources.getText(Resources.TEXT_INDEX_19), textX, RacerCanvas.screenHeight/2-10, Graphics.TOP|Graphics.LEFT);
						// serviceRepaints blocks until the message is shown. The 4 second sleep
						// then keeps it on screen.
						canvas.repaint();
						canvas.serviceRepaints();
						Thread.sleep(4000L);
					} catch (Exception e) { }

                    // Check for a negative score
                    if (Player.score < 0) Player.score = 0;

                    // Game over (Display score form or high scores)
                    ScoreForm screen;
                    // Mode 0 is used only for a positive score that qualifies for the table. Every
                    // other score gets mode 2.
                    if (Player.score > 0 && Scores.qualifies(Player.score)) screen = new ScoreForm(canvas.game, canvas.menu, Resources.getText(Resources.TEXT_INDEX_4), 0);
                    else                                                    screen = new ScoreForm(canvas.game, canvas.menu, Resources.getText(Resources.TEXT_INDEX_19), 2);
                    Game.display.setCurrent(screen);
					// The thread waits here until resumeLoop() notifies it. The continue then checks
					// health again, so restartGame must restore health above 0 before resume, or
					// game over repeats.
					synchronized(this) { try { this.wait(); }  catch(Exception e) { } continue; }
                }

                // Start time of the frame, so drawing time can be taken out of the delay.
                long start = System.currentTimeMillis(); // Get start time
                if (canvas.backBuffer != null) {
                    canvas.backBuffer.setColor(0);

                    // Draw/scroll the background image
                    canvas.backBuffer.drawImage(bgImage, Player.xOffset, bgOffset1, Graphics.TOP|Graphics.LEFT);
                    canvas.backBuffer.drawImage(bgImage, Player.xOffset, bgOffset2, Graphics.TOP|Graphics.LEFT);
                    bgOffset1 += 2;
                    bgOffset2 += 2;
                    if (bgOffset1 > 127) bgOffset1 = -128;
                    if (bgOffset2 > 127) bgOffset2 = -128;

                    // Scroll enemy vehicles
                    Traffic.drawVehicles(canvas.backBuffer);

                    // Resolve collisions
                    Traffic.resolveCollisions();

                    // Scroll player's vehicle
                    Player.update(canvas.backBuffer);

                    // Draw ground
                    canvas.backBuffer.drawImage(groundImage, 0, RacerCanvas.screenHeight, Graphics.BOTTOM|Graphics.LEFT);

                    // Draw/update the fuel and health bars
                    drawStatusBars(canvas.backBuffer);

                    // Display the boost icon
                    canvas.backBuffer.drawImage(boostImage, 100, 2, Graphics.TOP|Graphics.LEFT);

                    // Display player score and level
                    drawHud(canvas.backBuffer);

                    // Calculate how long to sleep before next screen refresh
                    frameDelay = Player.getFrameDelay();
                }

                long elapsedMillis = System.currentTimeMillis()-start;
                try {
                    // Pause this thread between calculated frame delay
                    if (elapsedMillis < frameDelay) Thread.sleep(frameDelay-elapsedMillis);
                    Thread.sleep(10);
                } catch (Exception e) { e.printStackTrace(); }

                // Paint the canvas
                canvas.repaint();
                canvas.serviceRepaints();

                // Check if the game is paused
                if (paused) {
                    // Woken by resumeLoop(). The HUD is drawn again straight away so score and boost
                    // show before the next frame.
                    synchronized(this) { try { while (paused) this.wait(); }  catch(Exception e) { e.printStackTrace(); } }
                    drawHud(canvas.backBuffer);
                }
            }
        }
    }
}
