package unnamed;

import com.braletro.mobiledvr.Commands;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class MenuScreen extends BaseScreen implements CommandHandler, CommandListener {

    private CommandHandler handler = null;
    private ProgressCanvas form = null;
    private int selectedIndex = -1;

    public final void setItems(int index, BaseScreen parent, BaseScreen child) {
        this.selectedIndex = index;
        this.setParent(parent);
        this.setChild(child);
    }

    public final void activate() {
        form.startProgress();
    }

    public final void deactivate() {
        form.stopProgress();
    }

    public MenuScreen(CommandHandler handler, Display display, BaseScreen parent, BaseScreen child) {
        super(display);
        this.handler = handler;

        this.setParent(null);
        this.setChild(null);
    }

    protected final void createView() {
        this.form = new ProgressCanvas(this);
        this.form.addCommand(Commands.cancelCommand);
        this.form.setCommandListener(this);
        this.refresh();
    }

    public final Displayable getDisplayable() {
        return this.form;
    }

    protected final void refresh() {
        this.form.setState(this.selectedIndex);
    }

    private void handleSelect() {
        if (this.getChild() == null && this.getParent() == null) {
            this.handler.handle(null, Commands.exitCommand, 1, null, 1, null);
        } else {
            this.back();
            this.handler.handle(this.getParent(), Commands.cancelCommand, 1, null, 1, null);
        }

    }

    public final void commandAction(Command c, Displayable disp) {
        if (c == Commands.cancelCommand) {
            this.handleSelect();
        }
    }

    public final void handle(BaseScreen screen, Command cmd, int type,
    		Object result, int errorCode, Object errorMessage) {
        this.handleSelect();
    }

}
