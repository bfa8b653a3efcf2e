/*
 * Saves four values as a single record of the "StoreState" record store, replacing that record on
 * each later save.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

final class StoreHolder {
    RecordStore store;

    /**
     * Writes the four values, in call order, as record 1 of "StoreState", added on the first save
     * and overwritten after.
     */
    public final void storeState(boolean first, int second, boolean third, int fourth) {
        try {
            store = RecordStore.openRecordStore("StoreState", true);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream ds = new DataOutputStream(os);
            // The record is ten bytes, boolean (1), int (4), boolean (1), int (4), and must be
            // read back in the same order.
            ds.writeBoolean(first);
            ds.writeInt(second);
            ds.writeBoolean(third);
            ds.writeInt(fourth);
            ds.flush();
            byte[] data = os.toByteArray();
            // In a new store the first added record gets ID 1, which the later setRecord calls
            // overwrite.
            if (store.getNumRecords() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(1, data, 0, data.length);
            ds.close();
            // If a write throws, the catch skips this close.
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("An error occured while storing record");
        }
    }
}
