package unnamed;

public final class ConfigException extends Exception{

    private int code = 0;
    private int allocated = 0;

    public ConfigException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public final int getCode(){
    	return this.code;
    }

}
