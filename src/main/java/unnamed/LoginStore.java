/*
 * Reads the saved login record, record 1 of a SettingsStore, and returns null when the store does
 * not open. The store is closed in every case, and a ConfigException is logged and then rethrown.
 */
package unnamed;

public final class LoginStore {

	public static byte[] read() throws ConfigException {
        System.out.println("readFromDatabase");
        byte[] data = null;
    	SettingsStore st = new SettingsStore();
        try {
            if (st.open()) {
                data = st.read(1);
                System.out.println("Read Data succeed");
            }
        } catch (ConfigException ex) {
            System.out.println("ERROR:infoLastLogin readFromDatabase");
            throw ex;
        } finally {
            st.close();
        }
        return data;
    }
}
