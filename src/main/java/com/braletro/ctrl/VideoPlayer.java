/*
 * A Canvas that shows camera frames decoded from image bytes, centred on screen, with a growing
 * "Decoding ..." line until the first frame arrives and an optional pan-tilt-zoom control pane.
 * Frames come in through ShowByte or showOneFrame and are stored in jpegImage, and paint draws
 * each one and then drops the reference. While the pane is shown, key and pointer events become
 * PTZ commands sent through the FormListener, with mode 1 on press and 0 on release. The shared
 * PtzCtrl holds the selected row, the pressed button and the selection flag. A JstTimer calls
 * timeArrived to grow the waiting dots; InitDecodeWaitStr starts it and the first frame stops it.
 */
package com.braletro.ctrl;

import com.braletro.data.ResInfo;
import com.braletro.form.FormListener;
import com.braletro.timer.JstTimer;
import com.braletro.timer.TimeEvent;
import com.braletro.wyj.CmdProcessor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements TimeEvent so the JstTimer built in the constructor can call timeArrived back on this
 * canvas.
 */
public class VideoPlayer extends Canvas implements TimeEvent {
    private FormListener listener = null;
    private JstTimer m_timer = null;
    private String dispMsg = null;		// 显示在活动画面上的信息
    /**
     * The run of " ..." drawn after "Decoding"; timeArrived creates it lazily and the first frame
     * drops it.
     */
    private StringBuffer sbWaitBuf = null;

    /**
     * False until showOneFrame gets a non-null image; while false, paint draws the waiting text
     * and timeArrived keeps updating it. stop and TimerStart set it back to false.
     */
    private boolean bGetFirstFrame = false;

    /**
     * Left margin in pixels of the waiting text; InitDecodeWaitStr removes it from both sides when
     * it works out room for the dots.
     */
    private int nWaitStrBegin = 10;
    /**
     * How many " ..." groups fit after "Decoding"; 0 means not measured yet, so the measuring is
     * done only on the first InitDecodeWaitStr call.
     */
    private int nMaxCountWaitStr = 0;
    private int nBackColor = 0;

    /**
     * Size of the last frame, used only to centre it in paint; stays 0 until a frame arrives.
     */
    private int videoWidth; 	// 视频宽度
    private int videoHeight; 	// 视频高度

    /**
     * Read once in the constructor and used for all layout afterwards.
     */
    private int cvsWidth;		// Canvas宽度
    private int cvsHeight;	    // Canvas高度

    private boolean bShowPTZ = false;	// 是否显示云台控制
    private PtzCtrl ptzCon = null;

    /**
     * Frame waiting to be drawn; paint clears it after drawing, so a repaint with no new frame
     * leaves only the background in that area.
     */
    private Image jpegImage = null;

    /** Creates a new instance of VideoPlayer */
    public VideoPlayer(FormListener ctrl) {
        super();
        listener = ctrl;
        videoWidth = 0;
        videoHeight = 0;
        // ptzCon and m_timer are created next and are used without null checks by paint, stop and
        // the input handlers.
        cvsWidth = getWidth();
        cvsHeight = getHeight();
        setTitle("Preview camera");
        ptzCon = new PtzCtrl(this);
        m_timer = new JstTimer(this);
    }

    /**
     * Toggles the PTZ pane; once the pane image exists only the pane rectangle is repainted,
     * otherwise the whole canvas.
     */
    public void cmdPTZ() {
        this.bShowPTZ = !bShowPTZ;
        if (ptzCon.imgPTZPane != null)
            repaint(ptzCon.PTZ_PANE_LEFT, ptzCon.PTZ_PANE_TOP, ptzCon.PTZ_PANE_WIDTH, ptzCon.PTZ_PANE_HEIGHT);
        else
            repaint();
    }
    //视频显示窗口绘制
    protected void paint(Graphics g) {

        // draw the background using the background color for this canvas
        g.setColor(nBackColor);
        // Filling the whole canvas first wipes the previous frame, pane and text before anything
        // is redrawn.
        g.fillRect(0, 0, cvsWidth, cvsHeight);
        //draw video frame 图形绘制
        try {
            int drawX = 0;
            int drawY = 0;
            //图像在窗口的居中处理
            if (cvsWidth > videoWidth) {
                if (bShowPTZ)
                    drawX = (cvsWidth - videoWidth - ptzCon.PTZ_PANE_WIDTH) / 2;
                else
                    drawX = (cvsWidth - videoWidth) / 2;
                if (drawX < 0) drawX = 0;
            }
            // Vertical centring ignores the pane; video taller than the canvas starts at the top.
            if (cvsHeight > videoHeight)
                drawY = (cvsHeight - videoHeight) / 2;
            if (jpegImage != null) {
                g.drawImage(jpegImage, drawX, drawY, Graphics.TOP | Graphics.LEFT);
            }
            // Each stored frame is painted once; the next one must come through showOneFrame or
            // ShowByte.
            jpegImage = null;
        } catch (Exception e) {
        }

        //draw ptz state
        if (bShowPTZ) {
            // Drawn after the frame so the pane overlays the video; the border goes on last.
            ptzCon.drawPtzPane(g, cvsWidth, cvsHeight);
            ptzCon.drawPtzBorder(g, cvsWidth);
        }

        // Waiting text starts at the left margin, halfway down the canvas, and the dots start 4
        // pixels after the width of "Decoding".
        if (false == bGetFirstFrame) {
            Font f = g.getFont();

            g.setColor(0xff0000);

            int xLeft = nWaitStrBegin;
            int yTop = cvsHeight / 2;
            g.drawString("Decoding", xLeft, yTop, 0);
            xLeft += f.stringWidth("Decoding") + 4;
            if (null != sbWaitBuf) {
                g.drawString(sbWaitBuf.toString(), xLeft, yTop, 0);
            }
        }

        // draw the message over the canvas
        if (null != dispMsg) {
            Font f = g.getFont();

            g.setColor(0xff0000);
            // Centred horizontally and placed 32 pixels below the vertical middle, under the
            // waiting text.
            g.drawString(dispMsg, (cvsWidth - f.stringWidth(dispMsg)) / 2, cvsHeight / 2 + 32, 0);
        }
        g = null;
    }

    /**
     * Returns to the waiting state: drops the frame, hides the pane and clears bGetFirstFrame so
     * the next frame counts as the first again. It does not restart the timer.
     */
    public void stop() {
        jpegImage = null;
        dispMsg = null;
        bShowPTZ = false;

        bGetFirstFrame = false;
        ptzCon.stop();
        repaint();
    }

    /**
     * 释放资源
     */
    public void Destroy() {
        // Empties the wait text before dropping the buffer and the PTZ helper.
        if (null != sbWaitBuf) {
            sbWaitBuf.delete(0, sbWaitBuf.length());
        }
        sbWaitBuf = null;
        ptzCon = null;
    }

    /**
     * show one frame video
     */
    public void showOneFrame(Image img) {
        // A null frame is ignored, so the waiting text or the previous state stays as it was.
        if (null == img) {
            return;
        }
        if (videoWidth != img.getWidth() || videoHeight != img.getHeight()) {
            videoWidth = img.getWidth();
            videoHeight = img.getHeight();
        }

        // On the first frame the timer is paused and the dots buffer is dropped, so paint stops
        // drawing "Decoding".
        if (!bGetFirstFrame) {                      //第一次接受和绘制数据
            bGetFirstFrame = true;

            sbWaitBuf = null;
            TimerStop();
        }
        jpegImage = img;
        repaint();                                  //数据接受并保存窗口，调用窗口绘制paint()函数
    }

    /**
     * Decodes data[0..nLen) with Image.createImage and hands the result to showOneFrame. It
     * returns -1 only on OutOfMemoryError. A decoding exception is logged, memory reclaim is
     * tried, and it still returns 0.
     */
    public int ShowByte(byte[] data, int nLen) {
        try {
            jpegImage = Image.createImage(data, 0, nLen);
            showOneFrame(jpegImage);
            // Yielding gives the thread that runs paint a chance to draw the frame.
            Thread.yield();
        } catch (Exception ex) {
            System.out.println("ShowByte thread Except:" + ex.getMessage());
            MemoryReclaim();
        } catch (OutOfMemoryError ex) {
            System.out.println("ShowByte thread OutOfMemoryError.");
            MemoryReclaim();
            return -1;
        }
        return 0;
    }

    //垃圾内存回收
    private void MemoryReclaim() {
        // Asks for garbage collection and then yields, after a failed decode.
        System.gc();
        Thread.yield();
    }

    /**
     * Star toggles the pane first, so the same press is handled as a PTZ key when the pane has
     * just opened. nPressKey is cleared before keySendPtzCode, which sets it only when it sends a
     * command.
     */
    protected void keyPressed(int keyCode) {
        if (keyCode == KEY_STAR) cmdPTZ();
        if (this.bShowPTZ) {
            ptzCon.bPressDown = true;
            ptzCon.nPressKey = PtzCtrl.ptInvalid;	// 无按键选中
            if (keySendPtzCode(getGameAction(keyCode), false))
                repaint(ptzCon.PTZ_PANE_LEFT, ptzCon.PTZ_PANE_TOP, ptzCon.PTZ_PANE_WIDTH, ptzCon.PTZ_PANE_HEIGHT);
        }
    }

    protected void keyReleased(int keyCode) {
        if (this.bShowPTZ) {
            // Sends the stop (mode 0) for the released key, then clears the press state after the
            // repaint has been requested.
            if (keySendPtzCode(getGameAction(keyCode), true))
                repaint(ptzCon.PTZ_PANE_LEFT, ptzCon.PTZ_PANE_TOP, ptzCon.PTZ_PANE_WIDTH, ptzCon.PTZ_PANE_HEIGHT);
            ptzCon.bPressDown = false;
            ptzCon.nPressKey = PtzCtrl.ptInvalid;
        }
    }

    protected void keyRepeated(int keyCode) {
        if (this.bShowPTZ) {
            // Repeats are only logged; a held key keeps moving because the start command stays in
            // effect until the release sends a stop.
            System.out.println("keyRepeated");
        }
    }

    protected void pointerPressed(int x, int y) {
        if (this.bShowPTZ) {
            ptzCon.bPressDown = true;
            ptzCon.nPressKey = PtzCtrl.ptInvalid;
            // pointerCheckPos maps the touch point to a button constant; ptInvalid there means
            // nothing is sent or repainted.
            if (pointerSendPtzCode(ptzCon.pointerCheckPos(x, y), false))
                repaint(ptzCon.PTZ_PANE_LEFT, ptzCon.PTZ_PANE_TOP, ptzCon.PTZ_PANE_WIDTH, ptzCon.PTZ_PANE_HEIGHT);
        }
    }

    protected void pointerReleased(int x, int y) {
        if (this.bShowPTZ) {
            int nPressType = ptzCon.pointerCheckPos(x, y);	// released off the pressed button: as outside the buttons
            // Example: press on zoom-left and release on focus-right. The types differ, so
            // ptInvalid is passed, and the default branch sends the zoom-in stop for the button
            // that was pressed.
            if (pointerSendPtzCode(nPressType == ptzCon.nPressKey ? nPressType : PtzCtrl.ptInvalid, true))
                repaint(ptzCon.PTZ_PANE_LEFT, ptzCon.PTZ_PANE_TOP, ptzCon.PTZ_PANE_WIDTH, ptzCon.PTZ_PANE_HEIGHT);
            ptzCon.bPressDown = false;
            ptzCon.nPressKey = PtzCtrl.ptInvalid;
        }
    }

    protected void pointerDragged(int x, int y) {
        if (this.bShowPTZ) {
            int nPressType = ptzCon.pointerCheckPos(x, y);
            // Dragging only logs; the button under the finger is checked again at release.
            System.out.println("pointerDragged x = " + String.valueOf(x) + " y = " + String.valueOf(y)
                    + " type = " + String.valueOf(nPressType));
        }
    }

    /**
     * Returns whether the pane needs repainting. The game action and the current selected row
     * decide which PTZ command is sent, with mode 1 on press and 0 on release.
     */
    protected boolean keySendPtzCode(int nKeyCode, boolean bRelease) {
        boolean bPaint = true;
        int nMode = 1;	//start

        if (bRelease == true) {
            nMode = 0;	// stop
        }

        switch (nKeyCode) {
            case UP: //1
                // UP and DOWN move the camera only when the PTZ row is selected and ptzSelected is
                // on; otherwise a press moves the selected row by one, and a release changes
                // nothing and needs no repaint.
                if (ptzCon.nCurSelMode == PtzCtrl.selPTZ && ptzCon.ptzSelected) {
                    listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeUp, this, nMode, null);
                    ptzCon.nPressKey = PtzCtrl.ptPtzUp;
                } else {
                    if (false == bRelease) {
                        ptzCon.nCurSelMode--;    //切换到上一个选择项
                    } else {//不予理睬松手
                        bPaint = false;
                    }
                }
                break;
            case DOWN: //6
                if (ptzCon.nCurSelMode == PtzCtrl.selPTZ && ptzCon.ptzSelected) {
                    listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeDown, this, nMode, null);
                    ptzCon.nPressKey = PtzCtrl.ptPtzDown;
                } else {
                    if (false == bRelease) {
                        ptzCon.nCurSelMode++;    //切换到下一个选择项
                    } else {//不予理睬松手
                        bPaint = false;
                    }
                }
                break;
            // GAME_A and GAME_B tilt in the PTZ row whether or not ptzSelected is on.
            case GAME_A:  //9
                if (ptzCon.nCurSelMode == PtzCtrl.selPTZ) {
                    listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeUp, this, nMode, null);
                    ptzCon.nPressKey = PtzCtrl.ptPtzUp;
                }
                break;
            case GAME_B://10
                if (ptzCon.nCurSelMode == PtzCtrl.selPTZ) {
                    listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeDown, this, nMode, null);
                    ptzCon.nPressKey = PtzCtrl.ptPtzDown;
                }
                break;
            case FIRE: //8
                // FIRE acts only on press: in the PTZ row it switches ptzSelected, which decides
                // whether UP and DOWN tilt or change rows.
                if (bRelease == true) {
                    bPaint = false;
                    break;
                }
                // 设置云台控制图标
                if (ptzCon.nCurSelMode == PtzCtrl.selPTZ) {
                    ptzCon.ptzSelected = !ptzCon.ptzSelected;
                }
                break;
            case LEFT: //2
                // LEFT maps the selected row to pan left, zoom in, focus near or iris close; RIGHT
                // below sends the opposite code for each row. In any other row nothing is sent,
                // but the result still asks for a repaint.
                if (ptzCon.nCurSelMode == PtzCtrl.selPTZ) {
                    listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeLeft, this, nMode, null);
                    ptzCon.nPressKey = PtzCtrl.ptPtzLeft;
                } else if (ptzCon.nCurSelMode == PtzCtrl.selZoom) {
                    listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeZoomIn, this, nMode, null);
                    ptzCon.nPressKey = PtzCtrl.ptZoomLeft;
                } else if (ptzCon.nCurSelMode == PtzCtrl.selFocus) {
                    listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeFocusNear, this, nMode, null);
                    ptzCon.nPressKey = PtzCtrl.ptFocusLeft;
                } else if (ptzCon.nCurSelMode == PtzCtrl.selIris) {
                    listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeIrisClose, this, nMode, null);
                    ptzCon.nPressKey = PtzCtrl.ptIrisLeft;
                }
                break;
            case RIGHT: //5
                if (ptzCon.nCurSelMode == PtzCtrl.selPTZ) {
                    listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeRight, this, nMode, null);
                    ptzCon.nPressKey = PtzCtrl.ptPtzRight;
                } else if (ptzCon.nCurSelMode == PtzCtrl.selZoom) {
                    listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeZoomOut, this, nMode, null);
                    ptzCon.nPressKey = PtzCtrl.ptZoomRight;
                } else if (ptzCon.nCurSelMode == PtzCtrl.selFocus) {
                    listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeFocusFar, this, nMode, null);
                    ptzCon.nPressKey = PtzCtrl.ptFocusRight;
                } else if (ptzCon.nCurSelMode == PtzCtrl.selIris) {
                    listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeIrisOpen, this, nMode, null);
                    ptzCon.nPressKey = PtzCtrl.ptIrisRight;
                }
                break;
            default:
                // Other actions send nothing and ask for no repaint.
                bPaint = false;
                break;
        }
        return bPaint;
    }

    /**
     * A press records the button and selects its row before the start command; a release sends the
     * stop. The result is true while a button is recorded as pressed, which is the caller's cue to
     * repaint the pane.
     */
    protected boolean pointerSendPtzCode(int nPointerType, boolean bRelease) {
        int nMode = 1;	//start

        if (bRelease == true) {
            nMode = 0;	// stop
        }

        switch (nPointerType) {
            case PtzCtrl.ptPtzLeft:
                if (false == bRelease) {
                    ptzCon.nPressKey = PtzCtrl.ptPtzLeft;
                    pointerChangePtzState(PtzCtrl.selPTZ, true);
                }
                listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeLeft, this, nMode, null);
                break;
            case PtzCtrl.ptPtzRight:
                if (false == bRelease) {
                    ptzCon.nPressKey = PtzCtrl.ptPtzRight;
                    pointerChangePtzState(PtzCtrl.selPTZ, true);
                }
                listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeRight, this, nMode, null);
                break;
            case PtzCtrl.ptPtzUp:
                if (false == bRelease) {
                    ptzCon.nPressKey = PtzCtrl.ptPtzUp;
                    pointerChangePtzState(PtzCtrl.selPTZ, true);
                }
                listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeUp, this, nMode, null);
                break;
            case PtzCtrl.ptPtzDown:
                if (false == bRelease) {
                    ptzCon.nPressKey = PtzCtrl.ptPtzDown;
                    pointerChangePtzState(PtzCtrl.selPTZ, true);
                }
                listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeDown, this, nMode, null);
                break;

            case PtzCtrl.ptZoomLeft:
                if (false == bRelease) {
                    ptzCon.nPressKey = PtzCtrl.ptZoomLeft;
                    pointerChangePtzState(PtzCtrl.selZoom, false);
                }
                listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeZoomIn, this, nMode, null);
                break;
            case PtzCtrl.ptZoomRight:
                if (false == bRelease) {
                    ptzCon.nPressKey = PtzCtrl.ptZoomRight;
                    pointerChangePtzState(PtzCtrl.selZoom, false);
                }
                listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeZoomOut, this, nMode, null);
                break;

            case PtzCtrl.ptFocusLeft:
                if (false == bRelease) {
                    ptzCon.nPressKey = PtzCtrl.ptFocusLeft;
                    pointerChangePtzState(PtzCtrl.selFocus, false);
                }
                listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeFocusNear, this, nMode, null);
                break;
            case PtzCtrl.ptFocusRight:
                if (false == bRelease) {
                    ptzCon.nPressKey = PtzCtrl.ptFocusRight;
                    pointerChangePtzState(PtzCtrl.selFocus, false);
                }
                listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeFocusFar, this, nMode, null);
                break;

            case PtzCtrl.ptIrisLeft:
                if (false == bRelease) {
                    ptzCon.nPressKey = PtzCtrl.ptIrisLeft;
                    pointerChangePtzState(PtzCtrl.selIris, false);
                }
                listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeIrisClose, this, nMode, null);
                break;
            case PtzCtrl.ptIrisRight:
                if (false == bRelease) {
                    ptzCon.nPressKey = PtzCtrl.ptIrisRight;
                    pointerChangePtzState(PtzCtrl.selIris, false);
                }
                listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeIrisOpen, this, nMode, null);
                break;
            default:
                // 松手位置不在按钮上时，按按下时的按键发送停止命令
                if (bRelease == true) {
                    if (ptzCon.nPressKey == PtzCtrl.ptPtzLeft)
                        listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeLeft, this, nMode, null);
                    else if (ptzCon.nPressKey == PtzCtrl.ptPtzRight)
                        listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeRight, this, nMode, null);
                    else if (ptzCon.nPressKey == PtzCtrl.ptPtzUp)
                        listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeUp, this, nMode, null);
                    else if (ptzCon.nPressKey == PtzCtrl.ptPtzDown)
                        listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeDown, this, nMode, null);
                    else if (ptzCon.nPressKey == PtzCtrl.ptZoomLeft)
                        listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeZoomIn, this, nMode, null);
                    else if (ptzCon.nPressKey == PtzCtrl.ptZoomRight)
                        listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeZoomOut, this, nMode, null);
                    else if (ptzCon.nPressKey == PtzCtrl.ptFocusLeft)
                        listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeFocusNear, this, nMode, null);
                    else if (ptzCon.nPressKey == PtzCtrl.ptFocusRight)
                        listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeFocusFar, this, nMode, null);
                    else if (ptzCon.nPressKey == PtzCtrl.ptIrisLeft)
                        listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeIrisClose, this, nMode, null);
                    else if (ptzCon.nPressKey == PtzCtrl.ptIrisRight)
                        listener.action(null, CmdProcessor.cmdPTZ, ResInfo.ptzCodeIrisOpen, this, nMode, null);
                }
                break;
        }
        return (ptzCon.nPressKey != PtzCtrl.ptInvalid);
    }

    /**
     * Selects the touched button's row; ptzSelected is turned on only for the pan-tilt buttons and
     * off for zoom, focus and iris.
     */
    protected void pointerChangePtzState(int nNewState, boolean bPtzCtrl) {
        if (ptzCon.nCurSelMode != nNewState) {
            ptzCon.nCurSelMode = nNewState;
        }
        if (bPtzCtrl == false) {
            ptzCon.ptzSelected = false;
        }
        else if (ptzCon.ptzSelected == false) {
            ptzCon.ptzSelected = true;
        }
    }

    public void InitDecodeWaitStr() {
        // Measures once, with the font from an off-screen image 32 pixels high. Example: canvas
        // 240 minus margins of 10 gives 220; if "Decoding" is 60 pixels and " ..." is 16, then 160
        // / 16 = 10 groups.
        if (0 == nMaxCountWaitStr) {
            int nWaitStrWidth = cvsWidth - nWaitStrBegin * 2;
            int nWaitStrHeight = 32;

            Image imgWaitStr = Image.createImage(nWaitStrWidth, nWaitStrHeight);
            Graphics g = imgWaitStr.getGraphics();

            Font f = g.getFont();
            int nRemainLen = nWaitStrWidth - f.stringWidth("Decoding");
            nMaxCountWaitStr = nRemainLen / f.stringWidth(" ...");
        }
        // The timer range is reset and the timer started on every call, even when the width is
        // already known.
        m_timer.setCount(0, nMaxCountWaitStr);
        TimerStart();
    }

    public void TimerStop() {
        m_timer.PauseRun();
    }

    public void TimerStart() {
        // Clearing bGetFirstFrame here makes paint and timeArrived show the waiting text again
        // until a frame arrives.
        bGetFirstFrame = false;
        m_timer.reRun();
    }

    public void timeArrived() {
        if (false == bGetFirstFrame) {
            if (null == sbWaitBuf) {
                sbWaitBuf = new StringBuffer();
            }
            // When the timer's count is 0 the dots are cleared; on each other tick one more " ..."
            // is added, and the whole canvas is repainted.
            if (0 == m_timer.getCount()) {
                sbWaitBuf.delete(0, sbWaitBuf.length());
            } else {
                sbWaitBuf.append(" ...");
            }
            repaint();
        }
    }

    public void timeOutFuc() {
    }
}
