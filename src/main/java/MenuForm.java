/*
 * Builds the game's main menu form and turns its commands into screen changes. The constructor
 * shows the shared static logo and a credit line, adds five commands, and registers the form as
 * their listener, so `logo` must be assigned before any MenuForm is built. `commandAction` handles
 * Play, Top score, Help, About and Exit: it shows a new race, a score dialog or a modal alert, or
 * asks the midlet to exit.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

public class MenuForm extends Form implements CommandListener
{
  private CarRacer racer;
  private Command playCommand;
  private Command topScoreCommand;
  private Command helpCommand;
  private Command aboutCommand;
  private Command exitCommand;
  public static Image logo;

  public MenuForm(CarRacer midlet)
  {
    super("CarRacer");
    racer = midlet;
    // Main menu
    // Display the game logo
    append(logo);
    append("Sample Games Ltd.\r(c)2002");
    // Display commands
    playCommand = new Command("Play", Command.SCREEN, 1);
    topScoreCommand = new Command("Top score", Command.SCREEN, 2);
    helpCommand = new Command("Help", Command.SCREEN, 3);
    aboutCommand = new Command("About", Command.SCREEN, 4);
    // BACK type lets the device map Exit to its back key; its priority only ranks it among BACK
    // commands.
    exitCommand = new Command("Exit", Command.BACK, 1);
    addCommand(playCommand);
    addCommand(topScoreCommand);
    addCommand(helpCommand);
    addCommand(aboutCommand);
    addCommand(exitCommand);
    setCommandListener(this);
  }

  public void commandAction(Command cmd, Displayable d)
  {
    // Matches against the instances created in the constructor.
    if (cmd.equals(playCommand))
    {
      // Every Play builds a new canvas, whose constructor resets game state and starts a fresh
      // loop thread; this form is handed over so the game-over dialog can be built with it.
      RaceCanvas canvas = new RaceCanvas(racer, this);
      racer.display.setCurrent(canvas);
    }
    else if (cmd.equals(topScoreCommand))
    {
      // The race's game-over path passes 1 with other titles and 0 only when a new top score was
      // set.
      ScoreDialog dialog = new ScoreDialog(racer, this, "Top score", 1);
      racer.display.setCurrent(dialog);
    }
    else if (cmd.equals(helpCommand))
    {
      // Use this dialog to display help informations
      StringBuffer tmp = new StringBuffer();
      tmp.append("Keys:\r\n");
      tmp.append("  4 - left\r\n");
      tmp.append("  6 - right\r\n");
      tmp.append("  2 - faster\r\n");
      tmp.append("  8 - slower\r\n\r\n");
      tmp.append("Right side of screen:\r\n");
      tmp.append("  First number - score\r\n");
      tmp.append("  Second number - how many hitchikers are in the car\r\n");
      tmp.append("  F - fuel meter\r\n");
      tmp.append("  E - energy meter\r\n\r\n");
      tmp.append("You are a car racer on the highway. Try to avoid other cars.");
      tmp.append("Pick up hitchikers at the right side of the road and take them to the bus station.");
      tmp.append("Maximum 4 hitchikers can be transported at a time.\r\n");
      tmp.append("If you ran out of fuel, your car will move real slow. So pick up fuel can.");
      tmp.append("Pick up tools, if you need more energy.");
      // No image; INFO type only affects how the device presents the alert.
      Alert alert = new Alert("Help", tmp.toString(), null, AlertType.INFO);
      // Stays until dismissed; the display then returns to this menu, the screen it replaced.
      alert.setTimeout(Alert.FOREVER);
      racer.display.setCurrent(alert);
    }
    else if (cmd.equals(aboutCommand))
    {
      // Use this dialog to display about informations
      StringBuffer tmp = new StringBuffer();
      tmp.append("Sample Games Ltd.\r(c)2002\r\n");
      tmp.append("CarRacer v1.01");
      Alert alert = new Alert("About", tmp.toString(), null, AlertType.INFO);
      alert.setTimeout(Alert.FOREVER);
      racer.display.setCurrent(alert);
    }
    else if (cmd.equals(exitCommand))
    {
      // No screen change here; leaving is left entirely to the midlet.
      racer.exit();
    }
  }
}
