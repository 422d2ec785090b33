/*
 * Keeps the current and top score in static fields and persists the top score with its player's
 * name in a record store. The store holds a single record of an int followed by a UTF string: load
 * reads it at startup, and save writes it back at game over, replacing the existing record or
 * adding the first one. drawScore both advances the running score and paints it, so it adds once
 * per call.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * keep score data
 */
public class HighScore {

    public static final String RECORD_NAME = "SCORE";
    public static int score = 0;
    public static int topScore = 0;
    public static String topName = "";

    /** start game */
    public static void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(RECORD_NAME, true);
            try {
                int numRecords = store.getNumRecords();
                // A fresh store has no records, which leaves topScore 0 and topName empty; any
                // read or store error is only printed.
                if (numRecords > 0) {
                    RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
                    byte[] record = enumeration.nextRecord();
                    enumeration.destroy();
                    ByteArrayInputStream bis = new ByteArrayInputStream(record);
                    try {
                        DataInputStream dis = new DataInputStream(bis);
                        try {
                            topScore = dis.readInt();
                            topName = dis.readUTF();
                            // The running score starts from the loaded top score.
                            score = topScore;
                        } finally {
                            dis.close();
                        }
                    } finally {
                        bis.close();
                    }
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** when game over */
    public static void save(int val, String name) {
        ByteArrayOutputStream bos = null;
        try {
            RecordStore store = RecordStore.openRecordStore(RECORD_NAME, true);
            try {
                bos = new ByteArrayOutputStream();
                byte[] raw;
                try {
                    DataOutputStream dos = new DataOutputStream(bos);
                    try {
                        dos.writeInt(val);
                        dos.writeUTF(name);
                        raw = bos.toByteArray();
                    } finally {
                        dos.close();
                    }
                } finally {
                    bos.close();
                }
                // Only the first record found is overwritten, so the store keeps one entry.
                RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
                boolean hasRecords = enumeration.hasNextElement();
                if (hasRecords) {
                    int recordId = enumeration.nextRecordId();
                    store.setRecord(recordId, raw, 0, raw.length);
                } else {
                    store.addRecord(raw, 0, raw.length);
                }
                enumeration.destroy();
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawScore(Graphics g, int amount) {
        // amount is added on every call, so a caller passing 0 just redraws the total.
        score += amount;
        g.setColor(0);
        g.setFont(CarRacer.font);
        // Right-aligned 5 pixels in from the screen's right edge, so a growing number extends
        // leftwards.
        g.drawString(String.valueOf(score), RaceCanvas.width - 5, 0, Graphics.TOP | Graphics.RIGHT);
    }
}
