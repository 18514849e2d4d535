/*
 * Screen that shows a ProgressCanvas with one cancel command and turns cancel into either an exit
 * or a step back. Cancel from the canvas and any call to handle both go through handleSelect.
 * createView must run before activate, deactivate or refresh, since they use the canvas it
 * creates.
 */
package unnamed;

import com.braletro.mobiledvr.Commands;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class MenuScreen extends BaseScreen implements CommandHandler, CommandListener {

    private CommandHandler handler = null;
    private ProgressCanvas canvas = null;
    private int state = -1;

    /**
     * Only stores the values; the canvas sees the new state at the next refresh.
     */
    public final void setItems(int state, BaseScreen parent, BaseScreen child) {
        this.state = state;
        this.setParent(parent);
        this.setChild(child);
    }

    public final void activate() {
        canvas.startProgress();
    }

    public final void deactivate() {
        canvas.stopProgress();
    }

    public MenuScreen(CommandHandler handler, Display display, BaseScreen parent, BaseScreen child) {
        super(display);
        this.handler = handler;

        // Both links start null here and are set by setItems.
        this.setParent(null);
        this.setChild(null);
    }

    protected final void createView() {
        this.canvas = new ProgressCanvas(this);
        this.canvas.addCommand(Commands.cancelCommand);
        this.canvas.setCommandListener(this);
        this.refresh();
    }

    public final Displayable getDisplayable() {
        return this.canvas;
    }

    protected final void refresh() {
        this.canvas.setState(this.state);
    }

    private void handleSelect() {
        // With neither parent nor child, the outer handler receives exit with no screen. Otherwise
        // this screen steps back and the handler gets cancel with the parent as read after back()
        // runs.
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
