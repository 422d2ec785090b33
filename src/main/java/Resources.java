/*
 * Builds three tone clips and a table of localized strings into static arrays, and plays one clip
 * at a time. loadSounds and loadTexts must run before playSound or getText, because those methods
 * index the arrays they fill. Game.startApp calls both before any image loading, inside one try,
 * so a failure in either skips everything loaded after it.
 */
import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;
import java.io.InputStream;

abstract class Resources {

	// Sounds
	public static final byte SOUND_SLOT_0 = 0;
	public static final byte SOUND_SLOT_1 = 1;
	public static final byte SOUND_SLOT_2 = 2;
	// Sound data
	public static final byte[] SOUND_DATA_0 = {2, 74, 58, 105, -116, -23, 113, -31, -31, 113, -47,
			-107, -51, -48, 4, 0, 12, -39, 116, 26, -126, 74, -64, 0};
	private static final byte[] SOUND_DATA_1 = {2, 74, 58, 89, -51, -67, -43, -71, -112, -60, 4, 0,
			24, -39, 68, -102, -126, -118, -63, 38, 32, 98, 10, 39, 2, 112, 0};
	private static final byte[] SOUND_DATA_2 = {2, 74, 58, 81, -47, -107, -51, -48, 4, 0, 36, -39,
			36, -104, -126, -118, -63, 38, 32, -94, -48, 73, -120, 40, -100, 18, 98, 10, 43, 0, 0};
	// Texts
	public static String[] texts;
	// Text retrieval indeces
	public static int TEXT_INDEX_0 = 0;
	/**
	 * Each TEXT_INDEX_ value is the position of its string in texts, so all of them resolve only
	 * when the file holds at least 25 strings.
	 */
	public static int TEXT_INDEX_1 = 1;
	public static int TEXT_INDEX_2 = 2;
	public static int TEXT_INDEX_3 = 3;
	public static int TEXT_INDEX_4 = 4;
	public static int TEXT_INDEX_5 = 5;
	public static int TEXT_INDEX_6 = 6;
	public static int TEXT_INDEX_7 = 7;
	public static int TEXT_INDEX_8 = 8;
	public static int TEXT_INDEX_9 = 9;
	public static int TEXT_INDEX_10 = 10;
	public static int TEXT_INDEX_11 = 11;
	public static int TEXT_INDEX_12 = 12;
	public static int TEXT_INDEX_13 = 13;
	public static int TEXT_INDEX_14 = 14;
	public static int TEXT_INDEX_15 = 15;
	public static int TEXT_INDEX_16 = 16;
	public static int TEXT_INDEX_17 = 17;
	public static int TEXT_INDEX_18 = 18;
	public static int TEXT_INDEX_19 = 19;
	public static int TEXT_INDEX_20 = 20;
	public static int TEXT_INDEX_21 = 21;
	public static int TEXT_INDEX_22 = 22;
	public static int TEXT_INDEX_23 = 23;
	public static int TEXT_INDEX_24 = 24;
	// Sound identifiers
	public static final byte SOUND_ID_0 = 0;
	public static final byte SOUND_ID_1 = 1;
	public static final byte SOUND_ID_2 = 2;
	public static final byte SOUND_ID_3 = 3;
	public static final byte SOUND_ID_4 = 4;
	public static final byte SOUND_ID_5 = 5;
	public static final byte SOUND_ID_6 = 6;
	public static final byte SOUND_ID_7 = 7;
	// Array of sound clips
	public static Sound[] soundClips = new Sound[3];
	// Private sound variables
	private static byte currentSound = -1;
	// Sound on/off switch
	public static boolean soundEnabled = true;
	
	/**
	 * Slot i is built from SOUND_DATA_i, and any constructor exception goes to the caller.
	 */
	public static void loadSounds() throws Exception {

		// Sound loading
		soundClips[0] = new Sound(SOUND_DATA_0, Sound.FORMAT_TONE);
		soundClips[1] = new Sound(SOUND_DATA_1, Sound.FORMAT_TONE);
		soundClips[2] = new Sound(SOUND_DATA_2, Sound.FORMAT_TONE);

	}

	public static void playSound(byte soundID) {
		if (soundEnabled) {
			// currentSound starts at -1, so the first call has no clip to stop.
			if (currentSound > -1)
				soundClips[currentSound].stop();

			// IDs outside 0 to 2 are ignored after the current clip is stopped; for example,
			// playSound(SOUND_ID_5) silences the last clip and plays nothing.
			if ((soundID > -1) && (soundID < soundClips.length)) {
				soundClips[soundID].play(1);
				currentSound = soundID;
			}
		}
	}

	// Loading localized strings
	public static void loadTexts() throws Exception {

		// Selecting the resource file for the device locale
		String locale = System.getProperty("microedition.locale");

		String resource = null;

		if (locale != null) {

			// Lowercasing lets a locale such as "IT-it" match the "it" prefix and select /r.it.
			locale = locale.toLowerCase();

			if (locale.startsWith("it"))
				resource = "/r.it";
			else if (locale.startsWith("de"))
				resource = "/r.de";
			else if (locale.startsWith("sl"))
				resource = "/r.sl";
			else
				resource = "/r.en";

		} else
			resource = "/r.en";
		// Opening and reading the resource text file

		InputStream is = new Object().getClass().getResourceAsStream(resource);
		// The file holds an int count followed by that many strings in DataInputStream's readUTF
		// format.
		DataInputStream inp = new DataInputStream(is);

		// First reading the number of texts then reading the texts

		int textCount = inp.readInt();
		// A count of 0 leaves an empty table, and then every getText call throws.
		texts = new String[textCount];
		for (int i = 0; i < textCount; i++)
			texts[i] = inp.readUTF();
		inp.close();
		inp = null;
		is = null;

	}

	public static String getText(int index) {
		return texts[index];
	}

}
