import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Record-store wrapper behind MainCanvas.gameModel. Every record is kept as a String; readRecords
 * gives them back in record order.
 */
public class GameLayer {

	private RecordStore store;

	// opens the store, creating it when missing
	public void openStore(String name) {
		try {
			store = RecordStore.openRecordStore(name, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// all records as Strings, in record order; an empty store gives an empty Vector
	public Vector readRecords() {
		Vector records = new Vector();
		try {
			// Record IDs start at 1 and stay below getNextRecordID, so the records come back in
			// the order they were added.
			int next = store.getNextRecordID();
			for (int id = 1; id < next; id++) {
				records.addElement(new String(store.getRecord(id)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}

	public void addRecord(String value) {
		try {
			// This uses the platform default encoding, the same one readRecords decodes with.
			byte[] data = value.getBytes();
			store.addRecord(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeStore() {
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The field is cleared even when closing throws, so the wrapper never keeps a store it
		// tried to close.
		store = null;
	}
}
