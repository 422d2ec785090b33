/*
 * Runs one race on a full-screen canvas whose state lives in public static fields. The constructor
 * resets dimensions, road and player state, then starts a maximum-priority GameThread. That thread
 * loops while `Player.lifeBar` is positive, drawing scrolling lane lines, player, obstacles and
 * meters into an off-screen image and repainting. The image exists only after `paint()` first
 * runs, so frames are skipped until then. Key presses change the static `steer` value, and a
 * non-positive key code ends the race. Visibility changes pause and resume the loop, and at game
 * over a score dialog replaces the canvas.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RaceCanvas extends FullCanvas implements CommandListener
{
  // our game menu
  private Form menu;
  private CarRacer racer;
  public static int phase;
  public static boolean needsRedraw;
  public static int steer;

  public static int width;
  public static int height;
  public static int scrollOffset;
  public static int counter;
  public static int roadWidth;
  public static int savedHeight;

  Image image;
  Graphics buffer;

  private GameThread loopThread;
  private Command restartCommand;
  private static int frameDelay;

  public RaceCanvas(CarRacer midlet, MenuForm menu)
  {
    racer = midlet;
    this.menu = menu;

    // fields initialization for game operation
    width = 101;
    height = getHeight();
    scrollOffset = 0;
    roadWidth = 101;
    counter = 0;
    savedHeight = height;

    // Road setup runs before reset(), which sets needsRedraw so the first paint builds the buffer,
    // zeroes the score and initialises the player.
    Road.initObstacles();
    Road.clearGrid();
    reset();
    // With width 101 the clamp limit is 94, so 85 stands; the check only bites if width is made
    // narrower.
    roadWidth = 85;
    if (roadWidth > width - 7)
    {
      roadWidth = width - 7;
    }

    // time handler
    loopThread = new GameThread(this);
    loopThread.setPriority(Thread.MAX_PRIORITY);
    loopThread.start();
  }

  /** **************************************************************************
   *   Get the code of the key that was pressed (controls)
   *
   *   parameter: code  The code of the pressed key
   * ***************************************************************************/
  public void keyPressed(int code)
  {
    // The old value lets a repeated press cancel. Pressing 4 twice: the first press sets 2 with
    // tmp 0, the second sees tmp 2 equal to 2 and clears it. An unmapped positive key leaves steer
    // unchanged, so it also clears it.
    int tmp = steer;

    if (code > 0)
    {
      switch (code)
      {
        case Canvas.KEY_NUM4:
          steer = 2;
          break;
        case Canvas.KEY_NUM6:
          steer = 5;
          break;
        case Canvas.KEY_NUM2:
          steer = 1;
          break;
        case Canvas.KEY_NUM8:
          steer = 6;
          break;
      }
    }
    else
    {
      // Zero life makes the loop's while test fail on its next check, so any non-positive key code
      // ends the race with score 0.
      Player.lifeBar = 0;
      HighScore.score = 0;
    }
    // pressing the same key again releases the control
    if (tmp == steer)
    {
      steer = 0;
    }
  }

  protected void showNotify()
  {
    // Wakes the thread if it is waiting in its pause block.
    loopThread.resumeLoop();
  }

  protected void hideNotify()
  {
    // Only sets the flag; the thread finishes its current frame before it waits.
    loopThread.suspendLoop();
  }


  //##### In-game actions ######
  public void commandAction(Command c, Displayable d)
  {
    if (c.equals(restartCommand))
    {
      Player.lifeBar = 0;
      HighScore.score = 0;
    }
  }

  public void paint(Graphics g)
  {
    if (needsRedraw)
    {
      // The loop thread draws into this off-screen image, and every paint shows it; only the
      // first paint after reset() makes it.
      image = Image.createImage(getWidth(), height);
      buffer = image.getGraphics();
      // 16777215 is RGB white.
      buffer.setColor(16777215);
      buffer.fillRect(0, 0, width, height);
      drawMeters(buffer);
      needsRedraw = false;
    }
    g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  public static void drawMeters(Graphics g)
  {
    g.setColor(0);
    g.setFont(CarRacer.font);
    // Labels sit 10 pixels left of the logical width, which is 91 with width 101, at y 32 for fuel
    // and y 56 for energy.
    g.drawString("F", width - 10, 32, Graphics.TOP | Graphics.LEFT);
    g.drawString("E", width - 10, 56, Graphics.TOP | Graphics.LEFT);
    Player.drawBonusCount(g);
    HighScore.drawScore(g, 0);
  }

  private void reset()
  {
    needsRedraw = true;
    phase = 1;
    HighScore.score = 0;
    Player.init();
  }

  // main loop
  public static class GameThread extends Thread
  {
    public boolean paused;
    private final RaceCanvas canvas;

    public GameThread(RaceCanvas c)
    {
      canvas = c;
    }

    public synchronized void resumeLoop()
    {
      paused = false;
      notify();
    }

    public void suspendLoop()
    {
      paused = true;
    }

    public void run()
    {
      int counter = 1;
      // -12 is outside the cycle below, so the first frame takes the final else and starts at -15.
      int linesOffset = -12;
      int linePositionX1 = Road.laneSpacing * Road.columnWidth - 5;
      int linePositionX2 = Road.laneSpacing * 2 * Road.columnWidth - 5;
      while (Player.lifeBar > 0)
      {
        long start_time = System.currentTimeMillis();
        // Nothing is drawn until paint() has made the off-screen image.
        if (canvas.buffer != null)
        {
          canvas.buffer.setColor(16777215);
          // Only a 100 by 65 region is cleared each frame; the rest of the image keeps what was
          // drawn before.
          canvas.buffer.fillRect(0, 0, 100, 65);
          canvas.buffer.setColor(0);

          // The offset steps -15, -10, -5, 0, 5 and back. That is 25 pixels over five frames, one
          // dash period, so dashes 8 pixels long every 25 pixels seem to scroll down 5 pixels a
          // frame.
          if (linesOffset == -15)
          {
            linesOffset = -10;
          }
          else
          {
            if (linesOffset == -10)
            {
              linesOffset = -5;
            }
            else
            {
              if (linesOffset == -5)
              {
                linesOffset = 0;
              }
              else
              {
                if (linesOffset == 0)
                {
                  linesOffset = 5;
                }
                else
                {
                  linesOffset = -15;
                }
              }
            }
          }

          for (int i = linesOffset; i < height; i += 25)
          {
            canvas.buffer.drawLine(linePositionX1, i, linePositionX1, i + 8);
            canvas.buffer.drawLine(linePositionX2, i, linePositionX2, i + 8);
          }
          // Holds the buffer's monitor while the player, obstacles and meters are drawn.
          synchronized (canvas.buffer)
          {
            Player.drawFuelBar(canvas.buffer);
            Player.drive(canvas.buffer);
            Road.updateObstacles(canvas.buffer);
            drawMeters(canvas.buffer);
          }
          // Read each frame, so the player's state can change game speed.
          frameDelay = Player.getDelay();
        }
        long time = (System.currentTimeMillis() - start_time);
        try
        {
          // Pads the frame to frameDelay, then always adds 15 ms. With delay 60 and 20 ms spent,
          // it sleeps 40 then 15, giving 75 ms. A slow frame still gets the 15 ms.
          if (time < frameDelay)
          {
            Thread.sleep(frameDelay - time);
          }
          Thread.sleep(15);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        canvas.repaint();
        // Blocks until the pending paint has run, so the next frame is not drawn while the image
        // is being shown.
        canvas.serviceRepaints();
        if (paused)
        {
          synchronized (this)
          {
            try
            {
              // Waiting in a loop rechecks the flag after each wake-up, so only resumeLoop
              // clearing it lets the game continue.
              while (paused)
              {
                wait();
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          // Redraws the meters once the loop resumes.
          drawMeters(canvas.buffer);
        }
      }
      // game over: show the score dialog
      ScoreDialog dialog;
      // Strictly greater: matching the top score shows "Game over".
      if (HighScore.score > HighScore.topScore)
      {
        dialog = new ScoreDialog(canvas.racer, canvas.menu, "Top score", 0);
      }
      else
      {
        dialog = new ScoreDialog(canvas.racer, canvas.menu, "Game over", 1);
      }
      CarRacer.display.setCurrent(dialog);
      // Runs after the dialog is current; the finished thread is handed to the midlet.
      canvas.racer.dispose(this);
    }
  }
}
