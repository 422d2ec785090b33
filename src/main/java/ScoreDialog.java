/*
 * Shows the end-of-game score screen and returns to a given form when the player leaves it. The
 * constructor builds the text and commands from the static HighScore values for the chosen mode,
 * and commandAction handles the chosen command.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * score
 */
public class ScoreDialog extends Form implements CommandListener {

    private CarRacer game;
    private Form returnForm;
    /**
     * Both back commands just return to returnForm; which one appears depends on the mode.
     */
    private Command saveCommand = new Command("save", Command.SCREEN, 1);
    private Command cancelCommand = new Command("cancel", Command.BACK, 1);
    private Command continueCommand = new Command("continue", Command.BACK, 1);
    private TextField nameField;

    /**
     * mode 0 asks for a name and saves a new top score. 1 shows the stored top score next to
     * the current one and offers only continue. Any other value gives an empty label and no
     * commands.
     */
    public ScoreDialog(CarRacer game, Form returnForm, String title, int mode) {
        super(title);
        this.game = game;
        this.returnForm = returnForm;
        String label = "";
        if (mode == 1) {
            label = "Top score:\n" + HighScore.topName + " ... " + HighScore.topScore + "\n\nYour score: " + HighScore.score;
        }
        if (mode == 0) {
            label = "Congratulations!\nScore: " + HighScore.score;
        }
        append(new StringItem(null, label));
        if (mode == 0) {
            // Starts with a single space and accepts at most 10 characters of any kind.
            nameField = new TextField("Name:", " ", 10, TextField.ANY);
            append(nameField);
            addCommand(saveCommand);
            addCommand(cancelCommand);
        }
        if (mode == 1) {
            addCommand(continueCommand);
        }
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            // The typed name and current score become the top score in memory first, then are
            // written to the record store.
            HighScore.topName = nameField.getString();
            HighScore.topScore = HighScore.score;
            HighScore.save(HighScore.score, HighScore.topName);
            CarRacer.display.setCurrent(returnForm);
        }
        if (c == cancelCommand) {
            CarRacer.display.setCurrent(returnForm);
        }
        if (c == continueCommand) {
            CarRacer.display.setCurrent(returnForm);
        }
        // Runs for every command, after the screen has switched back.
        game.dispose(this);
    }
}
