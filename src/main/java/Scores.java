import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Entries are cached in table order and mirrored in a record store as "name=score" bytes.
 */
public class Scores {

	// Sort order constants
	public static final byte ORDER_ASCENDING = 1;
	public static final byte ORDER_DESCENDING = 2;
	// Store handler objects
	private static RecordStore recordStore;
	// Store parameter values
	private static int maxEntries;
	private static String storeName;
	private static byte sortMode;
	private static byte sortOrder;
	// Cached entries in "name=score" form
	private static Vector entries;

	// Interface for comparing the byte array representation
	// Of two records in the high score table
	static RecordComparator recordComparator = new RecordComparator()
	{
		// Each side takes the text after the last '=' as its score, and text that does not parse
		// counts as 0. In descending order, the higher score PRECEDES.
		public int compare(byte[] a, byte[] b)
		{
			// Locating the score value after the last '=' of the first record
			int i = a.length - 1;
			for (; (i >= 0) && (a[i] != '='); i--);
			i += 1;
			String sub = new String(a, i, a.length - i);
			int scoreA = 0;
			try {
				scoreA = Integer.parseInt(sub);
			} catch (NumberFormatException ex) {
			}
			// Locating the score value after the '=' of the second record
			i = b.length - 1;
			for (; (i >= 0) && (b[i] != '='); i--);
			i += 1;
			sub = new String(b, i, b.length - i);
			int scoreB = 0;
			try {
				scoreB = Integer.parseInt(sub);
			} catch (NumberFormatException ex) {
			}
			
			// For ties, EQUIVALENT leaves the order to the enumeration.
			if (scoreA == scoreB)
				return RecordComparator.EQUIVALENT;
			else if (scoreA > scoreB)
				return sortOrder == ORDER_ASCENDING ? RecordComparator.FOLLOWS
						: RecordComparator.PRECEDES;
			else
				return sortOrder == ORDER_ASCENDING ? RecordComparator.PRECEDES
						: RecordComparator.FOLLOWS;

		}
	};

	public Scores() {
	}

	// Initiates the high score table
	public static void init(String name, int entryCount, byte order) {
		// init must run before qualifies, addEntry or toText, and each call reloads the cache from
		// the store.
		storeName = name;
		maxEntries = entryCount;
		sortOrder = order;
		entries = new Vector(entryCount);
		// Loads the entry values into the entries vector
		loadEntries();
	}

	// Checks whether the value given would qualify as a new
	// high score entry in the stored table
	public static boolean qualifies(int value) {
		// A full descending table of 50, 40, 30, 20, 10 accepts 10 as a tie but rejects 9.
		int i = 0;
		// First checking whether the table is not full yet
		if (entries.size() < maxEntries)
			return true;
		// Then iterating through the elements of the entries vector,
		// checking whether the passed value ranks at or before
		// one of the stored entries
		else {
			for (; i < entries.size(); i++) {
				String tmp = (String) entries.elementAt(i);
				String tmpVal = tmp.substring(tmp.lastIndexOf('=') + 1, tmp.length());
				int val = 0;
				try {
					val = Integer.parseInt(tmpVal);
				} catch (NumberFormatException ex) {
				}
				if (sortOrder == ORDER_ASCENDING ? value <= val : value >= val)
					break;
			}
		}
		// When enumeration ends without finding a difference
		if (i >= entries.size())
			return false;
		else
			return true;
	}

	// Adds an entry to the high score table
	public static void addEntry(String name, int value) {
		// A new score goes before the first entry it ties or beats, so it ranks ahead of equal
		// older scores. A null name is stored as "player".
		int i = 0;
		boolean inserted = false;
		String entry;

		try {

			// First constructing a string object that will be added to the entries vector
			entry = new StringBuffer().append(name == null ? "player" : name).append("=").append(
					value).toString();
			// Then inserting this newly created object into the vector
			// at its place in the table order
			if (entries.size() == 0)
				entries.addElement(entry);
			else {
				for (i = 0; i < entries.size(); i++) {
					String tmp = (String) entries.elementAt(i);
					String tmpVal = tmp.substring(tmp.lastIndexOf('=') + 1, tmp.length());
					int val = 0;
					try {
						val = Integer.parseInt(tmpVal);
					} catch (NumberFormatException ex) {
					}
					if (sortOrder == ORDER_ASCENDING ? value <= val : value >= val) {
						entries.insertElementAt(entry, i);
						inserted = true;
						break;
					}
				}

				// A score that ranks last is appended only while the table has room.
				if (!inserted && entries.size() < maxEntries)
					entries.addElement(entry);
			}
			// Opening the record store
			recordStore = RecordStore.openRecordStore(storeName, true);
			// Controlling the number of the high score entries; if it exceeds the maximum value
			// defined by the maxEntries range constant, then the last entry of the high score table
			// is dropped
			if (entries.size() > maxEntries) {
				// Holding on to the value of the item that will be dropped
				String lastValue = (String) entries.elementAt(entries.size() - 1);
				// Deleting it from the entries vector
				entries.removeElementAt(entries.size() - 1);
				// And from the record store
				RecordEnumeration enumeration = recordStore.enumerateRecords(null,
						recordComparator, false);
				while (enumeration.hasNextElement()) {
					int id = enumeration.nextRecordId();
					// Deleting the record whose content matches the dropped entry
					if (new String(recordStore.getRecord(id)).equals(lastValue)) {
						recordStore.deleteRecord(id);
						break;
					}
				}
			}
			// Adding the new entry to the store
			byte[] entryBytes = entry.getBytes();
			recordStore.addRecord(entryBytes, 0, entryBytes.length);
		} catch (Exception e) {
		} finally {
			try {
				recordStore.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	// Loads the high score entries from the previously created
	// record store into the entries vector
	private static void loadEntries() {
		try {
			// Creating (opening) the record store if it does not exist (exists)
			recordStore = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration enumeration = recordStore
					.enumerateRecords(null, recordComparator, false);
			while (enumeration.hasNextElement()) {
				entries.addElement(new String(enumeration.nextRecord()));
			}
		} catch (Exception e) {
		} finally {
			try {
				recordStore.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	// Returns the high score table as a StringBuffer
	public static StringBuffer toText() {
		// Each line reads "1. player ... 50" followed by a newline.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < entries.size(); i++) {
			// Each entry is stored as "name=score"
			String value = (String) entries.elementAt(i);
			// Constructing a single line of text from the entry components
			buf.append(i + 1 + ". ");
			buf.append(value.substring(0, value.lastIndexOf('='))); // Player name
			buf.append(" ... "); // Just fill the gap with three dots
			buf.append(value.substring(value.lastIndexOf('=') + 1, value.length())); // Score value
			buf.append("\n"); // Insert a new line
		}
		System.gc();
		return buf;
	}

}
