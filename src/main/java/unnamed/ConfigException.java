/*
 * Checked exception that carries an int code and an int allocated value beside its message, both
 * fixed when it is built.
 */
package unnamed;

public final class ConfigException extends Exception{

    private int code = 0;
    private int allocated = 0;

    public ConfigException(int code, String msg, int allocated) {
        super(msg);
        this.code = code;
        this.allocated = allocated;
    }

    public final int getCode(){
    	return this.code;
    }

    public final int getAllocated(){
    	return this.allocated;
    }

}
