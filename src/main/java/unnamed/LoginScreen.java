/*
 * Login form that edits a LoginInfo: on first show it builds text fields from the stored address,
 * port, user, password and quality plus a size taken from the form. On the login command it reads
 * them back, clamps the numbers, saves the settings when they changed and passes them to the
 * CommandHandler; exit goes to the same handler with no data.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import com.braletro.mobiledvr.Commands;

public final class LoginScreen extends BaseScreen implements CommandListener {

    private CommandHandler controller = null;

    /**
     * Result of the last settings.update; it decides whether the settings are written to storage.
     */
    private boolean changed = false;

    private Form form = null;

    private TextField addrField = null;

    private TextField portField = null;

    private TextField userField = null;

    private TextField passField = null;

    private TextField widthField = null;

    private TextField heightField = null;

    private TextField qualityField = null;

    private LoginInfo settings = null;

    /**
     * Building the LoginInfo here can throw ConfigException, so a failed construction leaves no
     * screen.
     */
    public LoginScreen(CommandHandler controller, Display display, String ip,
            String port, String quality) throws ConfigException {
        super(display);

        this.controller = controller;
        this.settings = new LoginInfo(ip, port, quality);
    }

    public final LoginInfo getSettings() {
        return settings;
    }

    public final void commandAction(Command c, Displayable s) {
        if (Commands.loginCommand == c) {

            String ip = addrField.getString();
            System.out.println("GetSvrAddr " + ip);
            String port = portField.getString();
            System.out.println("GetSvrPort " + port);
            String user = userField.getString();
            System.out.println("GetUserName " + user);
            String pass = passField.getString();
            // Only the label is logged for the password.
            System.out.println("GetUserPass ");

            // Unparsable or negative input becomes 10 and anything wider than the form becomes the
            // form width; 0 passes through unchanged.
            int w = toNumber(widthField.getString());
            if (w < 0) {
                w = 10;
            } else if (w > form.getWidth()) {
                w = form.getWidth();
            }
            String width = String.valueOf(w);

            // Height follows the same rule against the form height.
            int h = toNumber(heightField.getString());
            if (h < 0) {
                h = 10;
            } else if (h > form.getHeight()) {
                h = form.getHeight();
            }
            String height = String.valueOf(h);

            int q = toNumber(qualityField.getString());
            // Quality outside 1 to 99 falls back to 60 and values above 80 are capped, so 95
            // becomes 80 while 0, an empty field or 100 become 60.
            if (0 >= q || q >= 100) {
                q = 60;
            }

            if (q > 80) {
                q = 80;
            }
            String quality = String.valueOf(q);

            changed = settings.update(ip, port, user, pass, width, height,
                    quality);

            // Storage is written only when update reports a change, and a failed save does not
            // stop the login.
            if (changed) {
                try {
                    settings.saveToDatabase();
                } catch (ConfigException e) {
                }
            }

            // The settings go out as the command's data whether or not they changed.
            controller.handle(this, Commands.loginCommand, 1, settings,
                    1, null);
        } else if (Commands.exitCommand == c) {
            controller.handle(this, c, 1, null, 0, null);
        }
    }

    // a field left empty or holding only a sign counts as out of range
    private static int toNumber(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    protected final void createView() {
        form = new Form("Login server");
        form.addCommand(Commands.exitCommand);
        form.addCommand(Commands.loginCommand);
        form.setCommandListener(this);

        String ip = settings.getIp();
        String port = settings.getPort();
        String user = settings.getUserName();
        String pass = settings.getPassword();
        String quality = settings.getQuality();

        form.deleteAll();

        addrField = new TextField("Addr", ip, 32, TextField.URL);
        portField = new TextField("Port", port, 7, TextField.NUMERIC);
        userField = new TextField("User", user, 32, TextField.ANY);
        passField = new TextField("Pass", pass, 32, TextField.PASSWORD);

        // Width and height start from the form, not the stored settings: a form 240 wide gives 240
        // and 180, a 4:3 size.
        widthField = new TextField("Width", String.valueOf(form.getWidth()), 3,
                TextField.NUMERIC);
        heightField = new TextField("Height", String.valueOf(form.getWidth()
                * 3 / 4), 3, TextField.NUMERIC);
        qualityField = new TextField("Quality", quality, 2, TextField.NUMERIC);

        form.append(addrField);
        form.append(portField);
        form.append(userField);
        form.append(passField);
        form.append(widthField);
        form.append(heightField);
        form.append(qualityField);
    }

    public final Displayable getDisplayable() {
        return form;
    }

    /**
     * Nothing is reloaded, so the fields keep what the user last typed when the form is shown
     * again.
     */
    protected final void refresh() {
    }
}
