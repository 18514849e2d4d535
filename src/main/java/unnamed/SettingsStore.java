/*
 * Keeps the player's settings in record 1 of the RecordStore "JSTPLAYERSET". Calls must go open,
 * then read or write, then close. read and write do nothing while the store is not open, and a
 * successful close sets it back to null. Every failure becomes a ConfigException carrying an
 * operation code (1 read, 2 write, 3 open, 4 close), the operation label and an error code. The
 * catches run from specific to general, so each exception class gets its own error code. All
 * public methods are synchronized, so calls from different threads do not interleave on the shared
 * store.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 *
 * Manage device's data by using RecordStore.<br>
 * The open, read, write and close should be called in some order.
 */
public final class SettingsStore {

    private RecordStore store;    // manage device data, null is not opened

    public SettingsStore() {
        store = null;
    }

    /**
     * The second argument creates the store if it is missing. Every failure throws through raise,
     * so the method returns only true.
     */
    public final synchronized boolean open() throws ConfigException {
        boolean isOpened = false;
        String operFlag = "Open Database";
        System.out.println( operFlag );
        try {
            // Open the recordstore
            store = RecordStore.openRecordStore( "JSTPLAYERSET", true );
            isOpened = true;
        } catch ( RecordStoreNotFoundException e ) {
            raise( 3, operFlag, 7 );
        } catch ( RecordStoreFullException e ) {
            raise( 3, operFlag, 3 );
        } catch ( IllegalArgumentException e ) {
            raise( 3, operFlag, 8 );
        } catch ( RecordStoreException e ) {
            raise( 3, operFlag, 4 );
        } catch ( Exception e ) {
            raise( 3, operFlag, 6 );
        }
        return isOpened;
    }

    public synchronized final void close() throws ConfigException {
        // Close the recordstore
        if( store != null ) {
            String operFlag = "Close Database";
            try {
                System.out.println( operFlag );
                store.closeRecordStore();
            } catch ( RecordStoreNotOpenException e ) {
                raise( 4, operFlag, 1 );
            } catch ( RecordStoreException e ) {
                raise( 4, operFlag, 4 );
            } catch ( Exception e ) {
                raise( 4, operFlag, 6 );
            }
            // If closing throws, raise exits before this line, so store stays set.
            store = null;
        }
    }

    // Read the first record of the record store
    public synchronized final byte[] read( int recordId ) throws ConfigException {
        // Returns record 1's bytes when the store has any record. It returns null when the store
        // is empty or not open.
        byte[] btArray = null;
        if( store != null ) {
            String operFlag = "Read Database.";
            System.out.println( operFlag );
            try {
                int num = store.getNumRecords();
                if ( num > 0 ) {
                        btArray = store.getRecord(1);
                }
            } catch( RecordStoreNotOpenException e ) {
                raise( 1, operFlag, 1 );
            } catch( InvalidRecordIDException e ) {
                raise( 1, operFlag, 2 );
            } catch( RecordStoreException e ) {
                raise( 1, operFlag, 4 );
            } catch ( Exception e ) {
                raise( 1, operFlag, 6 );
            }
        }
        return btArray;
    }

    // Write the data to the first record of the record store
    public synchronized final void write( int recordId, byte[] data ) throws ConfigException {
        // Null data and a store that is not open are both ignored without error.
        if( store != null && data != null ){
            String operFlag = "Write Database.";
            try {
                System.out.println( operFlag );
                // Overwrites record 1 if it exists. Otherwise it adds the record only when free
                // space exceeds the data length; if not, it throws RecordStoreFullException, which
                // the catch below maps to code 3.
                if ( store.getNumRecords() > 0 ) {
                    store.setRecord( 1,data,0,data.length );
                } else if ( store.getSizeAvailable() > data.length ) {
                    recordId = store.addRecord( data,0,data.length );
                } else {
                    throw new RecordStoreFullException();
                }
                // After an add, recordId holds the new record's id; after an overwrite, it still
                // holds the caller's value.
                if( recordId != 1 ) {
                    System.out.println("ERROR:recordPlayer recordId != 1");
                }
            } catch( RecordStoreNotOpenException e ) {
                raise( 2, operFlag, 1 );
            } catch( InvalidRecordIDException e ) {
                raise( 2, operFlag, 2 );
            } catch( RecordStoreFullException e ) {
                raise( 2, operFlag, 3 );
            } catch( RecordStoreException e ) {
                raise( 2, operFlag, 4 );
            } catch(SecurityException e) {
                raise( 2, operFlag, 5 );
            } catch ( Exception e ) {
                raise( 2, operFlag, 6 );
            }
        }
    }

    // throw exception...
    private static ConfigException raise ( int command, String operFlag, int exceptionCode ) throws ConfigException {
        throw new ConfigException( command, operFlag, exceptionCode );
    }
}
