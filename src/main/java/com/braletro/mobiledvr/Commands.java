/*
 * Routes every menu command from the app's screens to the PlayerController passed to its
 * constructor. handle picks the action by the command object's identity. For Preview, Cancel and
 * Control it also checks which of the controller's screens raised the command. It then casts the
 * untyped userobj and extra arguments to the types that action needs. The command objects are
 * shared statics, so screens must attach these same instances for the identity checks to match.
 */
package com.braletro.mobiledvr;

import javax.microedition.lcdui.Command;

import unnamed.BaseScreen;
import unnamed.LoginInfo;
import unnamed.NamedCode;
import unnamed.CommandHandler;
import unnamed.ServerInfo;

public final class Commands implements
        CommandHandler {

    private PlayerController controller;
    public static final Command cancelCommand;
    public static final Command exitCommand = new Command("Exit",
            Command.EXIT, 1);
    public static final Command loginCommand;
    public static final Command previewCommand;
    public static final Command pauseCommand;
    public static final Command playCommand;
    public static final Command ptzCommand;    
    /**
     * Kept private and only compared against in handle, where a Control command from the preview
     * becomes pausePlayback with the level argument.
     */
    private static Command controlCommand;

    static {
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        loginCommand = new Command("Login", Command.SCREEN, 1);
        previewCommand = new Command("Preview", Command.SCREEN, 1);
        pauseCommand = new Command("Pause", Command.SCREEN, 1);
        playCommand = new Command("Play", Command.SCREEN, 1);
        ptzCommand = new Command("PTZ", Command.SCREEN, 1);
        controlCommand = new Command("Control", Command.SCREEN,
                1);
    }

    public Commands(PlayerController controller) {
        this.controller = controller;
    }

    /**
     * Branches are tested in order and the first match wins. A command that matches none is
     * ignored, and so is Preview, Cancel or Control raised from an unlisted screen. level serves
     * as the pause flag for Control and as the PTZ code for PTZ.
     */
    public final void handle(BaseScreen basescreen, Command command, int level, Object userobj, int mode, Object extra) {
        if (command == loginCommand) {
            controller.login((LoginInfo) userobj);
        } else if (command == previewCommand && basescreen == controller.getCameraList()) {
            controller.startPreview((ServerInfo) userobj, (NamedCode) extra);
        } else if (command == previewCommand && basescreen == controller.getServerList()) {
        	controller.connectCamera((ServerInfo)userobj);
        	
        } else if (command == controlCommand
                && basescreen == controller.getPreview()) {
            controller.pausePlayback(level);
        } else if (cancelCommand == command && controller.getCameraList() == basescreen) {
            controller.onCameraList();
        } else if (cancelCommand == command
                && controller.getPreview() == basescreen) {
            controller.stopAll();
        } else if (cancelCommand == command && controller.getServerList() == basescreen) {
            // nothing to do when leaving the server list
        } else if (command == ptzCommand) {
        	controller.sendPtz((String)extra, (NamedCode) userobj, level, mode);
        } else if (command == exitCommand) {
            controller.exitApp();
        } else if (command == pauseCommand || command == playCommand) {
            // Pause sends flag 1 and Play sends 0, the same values the MIDlet uses when the system
            // pauses and resumes it.
            controller.pausePlayback(command == pauseCommand ? 1 : 0);
        }
    }
}
