/*
 * Pairs an integer code with a display label, both fixed at construction.
 */
package unnamed;

public final class NamedCode {

	private int code;
	private String label;
	
	public NamedCode (int id, String name) {
		code = id;
		label = name;
	}
	
	public final String getLabel() {
		return label;
	}

	public final int getCode() {
		return code;
	}
}
