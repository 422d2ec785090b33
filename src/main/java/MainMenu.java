import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

/**
 * Start screen with the game logo, also reused as the pause/resume menu. Its commands switch
 * between this form, the game canvas and the score and info screens.
 */
public class MainMenu extends Form implements CommandListener {
    public static Image logoImage; // Game logo
    private Game     game; // Main MIDlet
    private Command  playCommand; // Play command
    private Command  resumeCommand; // Command added by the resume menu; restarts the game
    private Command  aboutCommand; // About command
    private Command  helpCommand; // Help command
    private Command  exitCommand; // Exit command
    private Command  scoresCommand; // Show the high score table
    private Command  soundCommand; // Sound toggle command

    // Constructor 
    public MainMenu(Game game) { super(""); this.game = game; }

    // Build the menu screen
    public void buildMenu() {
        setTitle("CarRacer");
        append(logoImage);
        // Add menu commands
        playCommand    = new Command(Resources.getText(Resources.TEXT_INDEX_8),  Command.SCREEN, 1);
        // Built here but not added. Only showResumeMenu adds it, and choosing play removes it
        // again.
        resumeCommand  = new Command(Resources.getText(Resources.TEXT_INDEX_17), Command.SCREEN, 2);
        scoresCommand  = new Command(Resources.getText(Resources.TEXT_INDEX_4),  Command.SCREEN, 3);
        helpCommand    = new Command(Resources.getText(Resources.TEXT_INDEX_10), Command.SCREEN, 4);
        aboutCommand   = new Command(Resources.getText(Resources.TEXT_INDEX_7),   Command.SCREEN, 5);
        soundCommand   = new Command(Resources.getText(Resources.TEXT_INDEX_15),  Command.SCREEN, 6);
        exitCommand    = new Command(Resources.getText(Resources.TEXT_INDEX_9),   Command.EXIT,   7);
		// Add the commands and set up this class as their listener
        addCommand(playCommand);
		addCommand(scoresCommand);
		addCommand(helpCommand);
		addCommand(aboutCommand);
		addCommand(exitCommand);
		addCommand(soundCommand);
		setCommandListener(this);
    }

    // Show the resume menu
    public void showResumeMenu() { addCommand(resumeCommand); Game.display.setCurrent(this); }

    // Handle commands on this screen
    public void commandAction(Command c, Displayable s) {
        // Frees memory before a new screen or game state is built.
        System.gc();
        if (c.equals(playCommand)) {
			// Keeps the resume command visible only while the game is paused from the canvas.
			removeCommand(resumeCommand);
            // Player selected to play the game
            if (!RacerCanvas.resumable) {
				// Resetting before the canvas is shown sets needsRedraw, so its first paint clears
				// the back buffer.
				RacerCanvas.restartGame();
				Game.display.setCurrent(Game.canvas); // Display game
				// Releases the render thread from whichever wait it is in, pause or game over.
				Game.canvas.resumeGame(); // Resume game
			} else {
				Game.display.setCurrent(Game.canvas); // Display game
				Game.canvas.resumeGame(); // Resume game
			}
        } else if (c.equals(resumeCommand)) {
            // Restart the game from the resume menu
			RacerCanvas.restartGame();
            // This branch always starts a new game, even when the old one could have continued.
            Game.display.setCurrent(Game.canvas); // Display game
            Game.canvas.resumeGame(); // Resume game
        } else if (c.equals(scoresCommand)) {
            // Player selected to view the score screen
            ScoreForm screen = new ScoreForm(game, this, Resources.getText(Resources.TEXT_INDEX_4), 1); // Show scores
            Game.display.setCurrent(screen);
        } else if (c.equals(soundCommand)) {
            // Player selected a sound option
            Resources.soundEnabled = !Resources.soundEnabled;
        } else if (c.equals(helpCommand)) {
            // Player selected the help option.
            System.gc();
            // 300 is only the starting capacity; the buffer grows if the help text is longer.
            StringBuffer help = new StringBuffer(300);
            help.append(Resources.getText(Resources.TEXT_INDEX_14)).append("\n");
            help.append(Resources.getText(Resources.TEXT_INDEX_0)).append("\n");
            help.append(Resources.getText(Resources.TEXT_INDEX_1)).append("\n");
            help.append(Resources.getText(Resources.TEXT_INDEX_2)).append("\n");
            help.append(Resources.getText(Resources.TEXT_INDEX_3)).append("\n");
            help.append(Resources.getText(Resources.TEXT_INDEX_21)).append("\n");
            help.append(Resources.getText(Resources.TEXT_INDEX_22)).append("\n\n");
            help.append(Resources.getText(Resources.TEXT_INDEX_18)).append("\n");
            Alert helpDialog = new Alert(Resources.getText(Resources.TEXT_INDEX_10), help.toString(), null, null);
            helpDialog.setTimeout(Alert.FOREVER);
            // FOREVER keeps the alert up until the user dismisses it. Display then returns to this
            // menu.
            Game.display.setCurrent(helpDialog);
        } else if (c.equals(aboutCommand)) {
            // Player selected to view the about dialog
            StringBuffer about = new StringBuffer();
            about.append("CarRacer\nVersion: 1.09.1\nCopyright (c) 2002 Example Studio");
            Alert aboutDialog = new Alert(Resources.getText(Resources.TEXT_INDEX_7), about.toString(), null, null);
            aboutDialog.setTimeout(Alert.FOREVER);
            Game.display.setCurrent(aboutDialog);
        } else if (c.equals(exitCommand)) {
            game.exit();
        }
    }
}
