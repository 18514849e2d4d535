/*
 * Login and preview settings, stored as record 1 of the settings store. The constructor fills
 * defaults and then overwrites them from the saved record when LoginStore returns one. update
 * replaces every field and reports whether any differed, and saveToDatabase writes the result
 * back. serialize and the constructor handle the same seven UTF strings in the same order, so
 * changing one requires changing the other.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// Server information
public final class LoginInfo extends ConnectionInfo {
    private String width = null;// preview width
    private String height = null;// preview height
    private String quality = ""; // preview quality
    private LoginStore store = null;

    public final String getWidth() {
        return this.width;
    }

    public final String getHeight() {
        return this.height;
    }

    public final String getQuality() {
        return this.quality;
    }
    
    public LoginInfo(String ip, String port, String quality) throws ConfigException {
		super(port, "", "", ip);
    	this.store = new LoginStore();
    	this.quality = quality;
		
    	if (this.getIp() == null) 
			this.setIp("192.168.0.20");
		if (this.getPort() == null)
			this.setPort("5101");
		// width and height are still null from their initialisers here, so they always start as
		// 209 and 180 before the saved record is read.
		if (this.width == null)
			this.width = "209";
		if (this.height == null)
			this.height = "180";
		if (this.quality == null)
			this.quality = "80";
		
		this.setUserName("admin");
		this.setPassword("");

        byte[] data = null;
        // With no saved record the defaults stay; a ConfigException from the store passes to the
        // caller.
        if ((data = LoginStore.read()) == null){ 
        	return;
        }
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            // Fields are read in serialize's order. If a read fails part way, the fields already
            // read keep their saved values and the rest keep their defaults.
            this.setIp(dis.readUTF());
            this.setPort(dis.readUTF());
            this.setUserName(dis.readUTF());
            this.setPassword(dis.readUTF());
            this.width = dis.readUTF();
            this.height = dis.readUTF();
            this.quality = dis.readUTF();
            bais.close();
            dis.close();
        } catch (Exception ex) {
            System.out.println("ERROR:infoLastLogin.changeByteToInfo!");
            return;
        }
    }

    public final void saveToDatabase() throws ConfigException {
        byte[] data = this.serialize();
        System.out.println("writeToDatabase");
    	SettingsStore st = new SettingsStore();
    	try {
            // When the store does not open, nothing is written and no error is raised; close runs
            // either way.
            if (st.open()) {
            	st.write(1, data);
            }
        } catch (ConfigException ex) {
        	System.out.println("ERROR:infoLastLogin writeToDatabase");
            throw ex;
        } finally {
            st.close();
        }
    }

    private static boolean isChanged(String value1, String value2) {
        // value1 is the new value and value2 the current one, so the log shows old -> new; a null
        // value1 throws NullPointerException.
        boolean isEqual = value1.equals(value2);
        if (!isEqual) {
            System.out.println("values changed!" + value2 + " ->" + value1);
        }
        return !isEqual;
    }

    /**
     * Every field is assigned even when it is unchanged, and every comparison runs, so all
     * differences are logged before the single result is returned.
     */
    public final boolean update(String ip, String port, String userName, String password, String width, String height, String quality){
        boolean changed = false;
        
        if (isChanged(ip, this.getIp())) { 
        	changed = true;
        }
        this.setIp(ip);
        
        if (isChanged(port, this.getPort())) {
        	changed = true;
        }
        this.setPort(port);

        if (isChanged(width, this.width)) {
        	changed = true;
        }
        this.width = width;

        if (isChanged(height, this.height)) { 
        	changed = true;
        }
        this.height = height;

        if (isChanged(quality, this.quality)) { 
        	changed = true;
        }
        this.quality = quality;

        if (isChanged(userName, this.getUserName())) { 
        	changed = true;
        }
        this.setUserName(userName);
        
        // the password values are kept out of the log
        if (!password.equals(this.getPassword())) { 
            System.out.println("values changed!");
        	changed = true;
        }
        this.setPassword(password);

        return changed;
    }

    public final byte[] serialize() {

        DataOutputStream dos = null;
        byte[] data = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeUTF(this.getIp());
            dos.writeUTF(this.getPort());
            dos.writeUTF(this.getUserName());
            dos.writeUTF(this.getPassword());
            dos.writeUTF(this.width);
            dos.writeUTF(this.height);
            dos.writeUTF(this.quality);
            // data is set only after all writes succeed, so a null field (writeUTF throws) or any
            // other failure returns null.
            data = baos.toByteArray();
            baos.close();
            dos.close();
        } catch (Exception ex) {
            System.out.println("ERROR:infoLastLogin.changeInfoToByte!");
            return data;
        }
        return data;

    }
}
