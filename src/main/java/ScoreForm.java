import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/* This class presents two possible functions upon the high score
table. First, in mode 0, it presents a form containing the player's
score, a text field for the player to input the desired name and two
command buttons, SAVE and CANCEL, for the input to be finished.
Second, in any other mode, it displays the complete high score table
to the player (preceded by the player's score in mode 2) and a single
command button, RETURN, to terminate the display action. */

public class ScoreForm extends Form implements CommandListener {

	// Owning MIDlet and the screen to return to
	private Game midlet;
	private Form returnScreen;
	// Form commands
	private Command saveCommand = new Command(Resources.getText(Resources.TEXT_INDEX_11),
			Command.SCREEN, 1);
	private Command cancelCommand = new Command(Resources.getText(Resources.TEXT_INDEX_12),
			Command.BACK, 1);
	private Command returnCommand = new Command(Resources.getText(Resources.TEXT_INDEX_13),
			Command.BACK, 1);
	// Player name input field
	private TextField nameField;

	/**
	 * Mode 0 asks for a name. Mode 2 shows the score and then the table. Any other mode shows the
	 * table only.
	 */
	public ScoreForm(Game midlet, Form prevScreen, String title, int mode) {
		super(title);

		this.midlet = midlet;
		returnScreen = prevScreen;

		nameField = null;

		// Mode 0: enter a name for the new score
		if (mode == 0) {
			super.append(new StringBuffer(Resources.getText(Resources.TEXT_INDEX_23)).append(
					Player.score).toString());
			// The field starts as a single space and is limited to 10 characters. Whatever it
			// holds is saved as typed.
			nameField = new TextField(Resources.getText(Resources.TEXT_INDEX_24), " ", 10,
					TextField.ANY);
			super.append(nameField);
			addCommand(saveCommand);
			addCommand(cancelCommand);
		} else {
			// Mode 2: show the final score above the table
			if (mode == 2)
				super.append(new StringBuffer().append(Resources.getText(Resources.TEXT_INDEX_5))
						.append(": ").append(Player.score).append("\n\r").toString());
			// The table text is a snapshot taken when the form is built.
			super.append(Scores.toText().toString());
			addCommand(returnCommand);
		}

		// Adding the command listener to the form
		setCommandListener(this);

	}

	public void commandAction(Command command, Displayable displayable) {

		if (command == saveCommand) {
			// The save action is performed and the command switches are set
			Scores.addEntry(nameField.getString(), Player.score);
			removeCommand(saveCommand);
			removeCommand(cancelCommand);
			addCommand(returnCommand);
			// The name field (item 1) is deleted before the score line (item 0); deleting item 0
			// first would shift the field down to index 0.
			delete(1);
			delete(0);
			super.append(Scores.toText().toString());
		}

		// Cancel and return both go back to the previous screen. Cancel saves nothing.
		if (command == cancelCommand)
			Game.display.setCurrent(returnScreen);

		if (command == returnCommand)
			Game.display.setCurrent(returnScreen);
	}
}
