/*
 * Keeps eight byte-sized CricketGame2 static fields in the record store "fc", shows MainView on
 * start, and has MainView save its settings on destroy. saveData opens the store, adds one
 * single-byte record per field in a fixed order, then closes it. loadData opens the store, reads
 * records into recordBytes by id, closes it, and copies slots 1 to 8 back into the same fields in
 * the same order. openRecStore sets the shared rs that the record methods use, so it must run
 * before them.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class MainMIDlet extends MIDlet {

    public Display display;
    public MainView mainView;
    // indexed by record id, so slot 0 stays unused
    public byte[] recordBytes = new byte[9];
    public RecordStore rs = null;
    public static final String REC_STORE = "fc";

    public MainMIDlet() {
        mainView = new MainView(this);
        display = Display.getDisplay(this);
    }

     public void startApp() {
        display.setCurrent(mainView);
    }



    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {

        // Settings are saved whether destroy is unconditional or not.
        mainView.saveSettings();
    }

    public void exit() {
        // In MIDP, notifyDestroyed does not invoke destroyApp, so exit calls it first to get the
        // settings saved.
        destroyApp(true);
        notifyDestroyed();
    }



    public void saveData() {
        openRecStore();
        writeStream(CricketGame2.teamMode);
        writeStream(CricketGame2.qualifyWins);
        writeStream(CricketGame2.quarterWon);
        writeStream(CricketGame2.semiWon);
        writeStream(CricketGame2.roundNumber);
        writeStream(CricketGame2.selectedIndex);
        writeStream(CricketGame2.opponentIndex);
        writeStream(CricketGame2.menuChoice);
        closeRecStore();
    }

    public void loadData() {
        openRecStore();
        readStream();
        closeRecStore();
        // Slot i holds record id i, so slot 1 receives the first record ever added. This mapping
        // matches only when the store held no records before the eight writeStream calls in
        // saveData.
        CricketGame2.teamMode = recordBytes[1];
        CricketGame2.qualifyWins = recordBytes[2];
        CricketGame2.quarterWon = recordBytes[3];
        CricketGame2.semiWon = recordBytes[4];
        CricketGame2.roundNumber = recordBytes[5];
        CricketGame2.selectedIndex = recordBytes[6];
        CricketGame2.opponentIndex = recordBytes[7];
        CricketGame2.menuChoice = recordBytes[8];
    }

    public void openRecStore() {
        try {
            // Passing true creates the store if it does not exist yet.
            rs = RecordStore.openRecordStore(REC_STORE, true);
        } catch (Exception error) {
            // A failed open only logs, so rs keeps whatever it held before. Later record calls
            // then throw, and their own handlers log and swallow that error.
            logError(error.toString());
        }
    }

    public void closeRecStore() {
        try {
            rs.closeRecordStore();
        } catch (Exception error) {
            logError(error.toString());
        }
    }

    public void deleteRecStore() {
        // listRecordStores returns null when this suite owns no stores, and deletion is skipped in
        // that case.
        if (RecordStore.listRecordStores() != null) {
            try {
                RecordStore.deleteRecordStore(REC_STORE);
            } catch (Exception error) {
                logError(error.toString());
            }
        }
    }

    public void writeRecord(String str) {
        byte[] rec;
        rec = str.getBytes();
        try {
            rs.addRecord(rec, 0, rec.length);
        } catch (Exception error) {
            logError(error.toString());
        }
    }

    /**
     * Each call adds a separate record holding exactly one byte.
     */
    public void writeStream(byte b) {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeByte(b);
            // flush the output stream to
            // the byte array
            dos.flush();
            // get the byte array from output stream
            byte[] recData = baos.toByteArray();
            // add the byte array as a record in
            // the record store
            rs.addRecord(recData, 0, recData.length);
            baos.reset();
            baos.close();
            dos.close();


        } catch (Exception error) {
            logError(error.toString());
        }
    }

    public void readStream() {
        try {
            // getRecord copies each record into this buffer at offset 0. The stream wraps the same
            // array, so it sees each new record's byte without being rebuilt.
            byte[] record = new byte[100];
            // create input stream with buffer referencing
            // record and attach a DataInputStream
            // to read the bytes
            ByteArrayInputStream bais = new ByteArrayInputStream(record);
            DataInputStream dis = new DataInputStream(bais);
            // loop through all the records
            for (int i = 1; i <= rs.getNumRecords(); i++) {
                // get each individual record
                rs.getRecord(i, record, 0);
                // read the data from the input
                // stream based on how it was written
                recordBytes[i] = dis.readByte();

                System.out.println("Record #" + i);
                System.out.println("Byte: " + recordBytes[i]);
                System.out.println("--------------------");
                // reset the input stream to the beginning
                // of the buffer
                bais.reset();
            }
            bais.close();
            dis.close();

        } catch (Exception error) {
            logError(error.toString());
        }
    }

    /**
     * Errors are printed to stderr and never rethrown, so callers cannot tell whether the store
     * work succeeded.
     */
    private static void logError(String message) {
        System.err.println("Msg: " + message);
    }
}
