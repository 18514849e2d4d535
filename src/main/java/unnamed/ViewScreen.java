/*
 * Shows video frames on a PreviewCanvas and forwards its commands to the controlling
 * CommandHandler, attaching the current camera and title. The canvas is built in the constructor,
 * so BaseScreen.show always takes the refresh path, which titles the canvas and calls
 * finishDecode.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import com.braletro.mobiledvr.Commands;

public final class ViewScreen extends BaseScreen implements CommandHandler,
CommandListener {

    private CommandHandler listener = null;

    private PreviewCanvas view = null;

    private NamedCode camera = null;

    private String title;

    public ViewScreen(CommandHandler controller, Display display,
            BaseScreen parent) {
        super(display);
        setParent(parent);

        listener = controller;

        createView();
        view.addCommand(Commands.ptzCommand);
        // The canvas starts with pause on offer; play and pause replace each other as they are
        // chosen.
        view.addCommand(Commands.pauseCommand);
        view.addCommand(Commands.cancelCommand);
    }

    public final int readVideo(byte[] raw, int size) {
        return view.showImage(raw, size);
    }

    /**
     * Must be called before show, since refresh reads the camera's label.
     */
    public final void setSessionInfo(String title, NamedCode camera) {
        this.title = title;
        this.camera = camera;
    }

    protected final void createView() {

        view = new PreviewCanvas(this);
        view.startDecode();

        view.setCommandListener(this);
    }

    public final Displayable getDisplayable() {
        return view;
    }

    protected final void refresh() {

        view.setTitle(title + " : " + camera.getLabel());
        view.finishDecode();
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == Commands.ptzCommand) {
            view.togglePtz();
        } else if (c == Commands.cancelCommand) {
            // The controller is told first, then the display returns to the parent's view.
            listener.handle(this, c, 0, null, 0, null);

            back();
        } else if (c == Commands.playCommand) {
            view.removeCommand(Commands.playCommand);
            view.addCommand(Commands.pauseCommand);

            listener.handle(this, Commands.playCommand, 1, camera, 1, title);
        } else if (c == Commands.pauseCommand) {
            view.removeCommand(Commands.pauseCommand);
            view.addCommand(Commands.playCommand);

            listener.handle(this, Commands.pauseCommand, 1, camera, 1,
                    title);
        }
    }

    /**
     * Puts the commands back to the playing state, with pause on offer, and resets the canvas.
     */
    public final void stop() {
        view.removeCommand(Commands.playCommand);
        view.addCommand(Commands.pauseCommand);

        view.reset();
    }

    public final void release() {
        view.release();
    }

    /**
     * Only preview and PTZ commands are relayed, with the stored camera and title in place of the
     * data and message passed in.
     */
    public final void handle(BaseScreen sender, Command c, int state,
            Object data, int code, Object message) {
        if (c == Commands.previewCommand || c == Commands.ptzCommand) {
            listener.handle(this, c, state, camera, code, title);
        }
    }
}
