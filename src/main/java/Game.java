import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/* This is the only class derived from the MIDlet class. It creates the GUI objects on
 * startup and launches the main menu. Upon termination the MIDlet is also shut down. */

public class Game extends MIDlet {

	public static Display display;
	public static Image statusImage;

	public static Font font;

	public static RacerCanvas canvas;

	private boolean started;

	public Game() {
	}

	/**
	 * All resources load inside one try block, so the first failure skips every load after it, but
	 * the menu and canvas are still built.
	 */
	public void startApp() {
		// startApp runs again when the platform resumes the MIDlet; the running game is kept.
		if (started)
			return;
		started = true;
		try {
			// Create the high score table
			Scores.init("TOPSCORE", 5, Scores.ORDER_DESCENDING);
			// Load sound effects and texts
			Resources.loadSounds();
			// Texts must be loaded before any ScoreForm is created, because its command labels
			// call Resources.getText when the form is constructed.
			Resources.loadTexts();
			// Load the vehicle and player images
			Vehicle.vehicleImages[0] = Image.createImage("/boat1.png");
			Vehicle.vehicleImages[1] = Image.createImage("/boat2.png");
			Vehicle.vehicleImages[2] = Image.createImage("/boat3.png");
			Vehicle.vehicleImages[3] = Image.createImage("/boat4.png");
			Vehicle.vehicleImages[4] = Image.createImage("/biker.png");
			Vehicle.vehicleImages[5] = Image.createImage("/stopar.png");
			Vehicle.vehicleImages[6] = Image.createImage("/stopar.png");
			Vehicle.vehicleImages[7] = Image.createImage("/fuel.png");
			Vehicle.vehicleImages[8] = Image.createImage("/repair.png");
			Vehicle.vehicleImages[9] = Image.createImage("/bus.png");

			// Slot 0 is straight, 1 is left and 2 is right, matching animFrame in Player.update.
			// Slots 3 to 5 are the crash frames that drawPlayer steps through.
			Player.playerImages[0] = Image.createImage("/player1.png");
			Player.playerImages[1] = Image.createImage("/playerL.png");
			Player.playerImages[2] = Image.createImage("/playerR.png");
			Player.playerImages[3] = Image.createImage("/player2.png");
			Player.playerImages[4] = Image.createImage("/player3.png");
			Player.playerImages[5] = Image.createImage("/player4.png");

			MainMenu.logoImage = Image.createImage("/splash.png");
			RacerCanvas.bgImage = Image.createImage("/road1.png");
			RacerCanvas.hudImage = Image.createImage("/lives.png");
			RacerCanvas.trackImage = Image.createImage("/f.png");
			RacerCanvas.groundImage = Image.createImage("/interior.png");
			RacerCanvas.boostImage = Image.createImage("/hh.png");

		} catch (Exception e) {
			System.out.println("error loading images");
			e.printStackTrace();
		}

		// Create font
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		// Create and display the main menu
		MainMenu menu = new MainMenu(this);
		menu.buildMenu();
		// Create the game screen
		canvas = new RacerCanvas(this, menu);
		// Get hold of the display object (the screen manager)
		display = Display.getDisplay(this);
		// Put the main menu form on display
		display.setCurrent(menu);
	}
	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	// External request to exit; the application destroys itself
	public void exit() {
		// notifyDestroyed does not call destroyApp, so any cleanup has to run here first.
		destroyApp(false);
		notifyDestroyed();
	}

}
