/*
 * Callback taking a screen, a command, and result or error details.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public interface CommandHandler {

	void handle(BaseScreen screen, Command cmd, int type, Object result, int errorCode, Object errorMessage);

}
