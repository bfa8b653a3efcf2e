/*
 * Keeps a level number in the "StoreLevel" record store: saveLevel adds a new four-byte record on
 * each call, and loadLevel reads every record in order, so the value it returns comes from the
 * last one read, or stays at the field's previous value (0 at first) if the store is empty or
 * reading fails.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

final class LevelStorage {

	private RecordStore store;
	private int level;

	public final void saveLevel(int level) {
		try {
			store = RecordStore.openRecordStore("StoreLevel", true);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(os);
			ds.writeInt(level);
			ds.flush();
			byte[] info = os.toByteArray();
			store.addRecord(info, 0, info.length);
			os.reset();
			os.close();
			ds.close();
		}

		catch (Exception e) {
			System.out.println("An error occured while storing record");
		}
		finally {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	public final int loadLevel() {
		try {
			store = RecordStore.openRecordStore("StoreLevel", true);
			// One buffer serves every record: readInt takes its first four bytes and reset rewinds
			// the stream to position 0 for the next record.
			byte[] info = new byte[50];
			ByteArrayInputStream is = new ByteArrayInputStream(info);
			DataInputStream ds = new DataInputStream(is);
			for (int i = 1; i <= store.getNumRecords(); i++) {
				store.getRecord(i, info, 0);
				level = ds.readInt();
				is.reset();
			}
			is.close();
			ds.close();
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("An Error occured while retriving record");
		}
		return level;
	}

}
