import javax.microedition.rms.RecordStore;

/**
 * Holds a RecordStore reference in a package-visible field.
 */
final class StoreHolder {
    RecordStore store;
}
