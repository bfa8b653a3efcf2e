/*
 * Persists a single int in the record store "StoreGallary". storeGallery appends one 4-byte record
 * per call, and loadGallery reads every record in ID order, keeping the last one, so the most
 * recent store wins. Each method opens and closes the store itself.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

final class GalleryStore {

    RecordStore store;
    private int gallery;
    public final int loadGallery() {

        try {
            store = RecordStore.openRecordStore("StoreGallary", true);
            byte b[] = new byte[50];
            ByteArrayInputStream bi = new ByteArrayInputStream(b);
            DataInputStream di = new DataInputStream(bi);

            // Record IDs are read as 1 to getNumRecords(), so this relies on the store having no
            // gaps from deleted records.
            for (int i = 1; i <= store.getNumRecords(); i++) {
                store.getRecord(i, b, 0);
                gallery = di.readInt();
                // Rewinding lets the next readInt start at byte 0 of the record just copied into
                // b.
                bi.reset();
            }
            bi.close();
            di.close();
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("An Error occured while retriving record");
        }

        // With an empty store or a failed read this returns whatever gallery already held, which
        // is 0 on a new instance.
        return gallery;
    }

    public final void storeGallery(int gall) {
        try {
            store = RecordStore.openRecordStore("StoreGallary", true);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream da = new DataOutputStream(bo);
            da.writeInt(gall);
            System.out.println(" set gallary in rms lev======"+gall);
            da.flush();
            byte[] b = bo.toByteArray();
            store.addRecord(b, 0, b.length);
            bo.reset();
            bo.close();
            da.close();
        } catch (Exception e) {
            System.out.println("An error occured while storing record");
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }

    }

}
