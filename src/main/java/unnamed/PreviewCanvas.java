/*
 * Displays decoded camera frames and shows a red "Decoding ..." line until the first frame
 * arrives. It can also overlay a PtzPane that turns key and pointer input into ptzCommand calls on
 * the controller. showImage decodes each byte buffer into frame and repaints, and paint draws that
 * frame and then drops it. startDecode and finishDecode clear decoded and start the timer, start()
 * lengthens the progress text, and the first decoded frame stops the timer. Each button press and
 * release reaches the controller, with 1 as the fifth argument on press and 0 on release; between
 * the two, pressedKey holds the active button, and 10 means none.
 */
package unnamed;

import com.braletro.mobiledvr.Commands;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PreviewCanvas extends Canvas implements Lifecycle {

	private CommandHandler controller = null;
	private PeriodicTimer timer = null;
	private String pendingText = null;

	/**
	 * Grows by one " ..." per start() call while nothing is decoded. It is set to null once the
	 * first frame is shown.
	 */
	private StringBuffer progressText = null;   // Decoding ...
	/**
	 * False until showImage decodes a frame; while it is false, paint draws the progress line.
	 */
	private boolean decoded = false;

	/**
	 * Number of " ..." groups that fit after "Decoding". It is computed by the first startDecode
	 * and reused afterwards.
	 */
	private int dotCount = 0;
	private int textX = 10;
	private int offset = 0;

	private int imageWidth;
	private int imageHeight;
	private int canvasWidth;
	private int canvasHeight;

	private boolean ptzShown = false;
	private PtzPane controls = null;
	/**
	 * The most recently decoded frame, kept only until the next paint.
	 */
	private Image frame = null;

	public PreviewCanvas(CommandHandler ctrler) {
		controller = ctrler;
		imageWidth = 0;
		imageHeight = 0;
		// Canvas size is read once here, and all later layout uses these values.
		canvasWidth = this.getWidth();
		canvasHeight = this.getHeight();
		this.setTitle("Preview camera");
		controls = new PtzPane(this);
		timer = new PeriodicTimer(this);
	}

	// switch ptz pane
	public final void togglePtz() {
		// Only the pane's rectangle is repainted when the pane has an image; otherwise the whole
		// canvas is.
		ptzShown = !ptzShown;
		if (controls.panelImage != null) {
			repaint(controls.paneX, 0, controls.paneWidth, controls.paneHeight);
		}
		else {
			repaint();
		}
	}

	// draw pic and Decoding ...
	protected final void paint(Graphics g) {
		//fill background
		g.setColor(0x0);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		int originX = 0,originY = 0;

		try
		{
			// Centers horizontally only when the canvas is wider than the image, and subtracts the
			// pane's width first when the pane is shown. Example: canvas 240, image 176 and pane
			// 40 give (240-176-40)/2 = 12, or 32 without the pane. A negative result is clamped to
			// 0.
			if( canvasWidth > imageWidth ) {
				if( ptzShown ) {
					originX = (canvasWidth - imageWidth - controls.paneWidth) / 2;
				}
				else
					originX = (canvasWidth - imageWidth) / 2;
				if( originX < 0 ) {	originX = 0;}
			}

			// Vertical centering, e.g. canvas 320 and image 144 give 88; a taller image starts at
			// 0.
			if( canvasHeight > imageHeight ) {
				originY = (canvasHeight - imageHeight) / 2;
			}

			if( frame != null )	g.drawImage(frame, originX, originY, Graphics.TOP | Graphics.LEFT);
			// Each frame is drawn once. A repaint before the next showImage draws only the black
			// background and the overlays.
			frame = null; //release mem
		}
		catch(Exception e) {}

		if( ptzShown ) {
			controls.drawPane(g, canvasWidth, canvasHeight);
			controls.drawFocus(g);
		}

		if( !decoded ) {
			// The dots start 4 pixels after the word "Decoding", at mid-height, beginning at
			// textX.
			Font f = g.getFont(); int x = textX ; int y = canvasHeight / 2;
			g.setColor( 0xFF0000 );
			g.drawString("Decoding", x, y, 0);
			x += f.stringWidth("Decoding"); x += 4;
			if( progressText != null )
				g.drawString(progressText.toString(), x, y, 0);
		}
	}

	/**
	 * Prepares for a new preview: hides the pane, clears the frame and sets decoded to false so
	 * paint shows "Decoding" again. The image size and progress text are left as they are.
	 */
	public final void reset() {
		frame = null;
		pendingText = null;
		ptzShown = false;
		decoded = false;
		controls.reset();
		this.repaint();
	}

	/**
	 * Drops the progress buffer and the pane. Methods that use controls, such as reset or
	 * togglePtz, must not run after this.
	 */
	public final void release() {
		if ( progressText != null ) progressText.delete(0, progressText.length());
		progressText = null;
		controls = null;
	}

	/**
	 * Lifecycle callback that acts only while decoding. On tick 0 it empties the progress text; on
	 * any other tick it appends one " ..." and then repaints.
	 */
	public final void start() {
		if( !decoded ) {
			if( progressText == null )
				progressText = new StringBuffer();
			if( timer.getTick() == 0 ) {
				progressText.delete(0, progressText.length());
			} else {
				progressText.append(" ...");
			}
			repaint();
		}
	}

	public final void stop() {
	}

	/**
	 * Decodes length bytes of buffer into the frame to paint. It returns -1 only when memory runs
	 * out. Data that cannot be decoded is logged, garbage collection runs, and 0 is still
	 * returned. The first decoded frame sets decoded, drops the progress text and stops the timer.
	 */
	public final int showImage(byte[] buffer, int length) {
		try
		{
			frame = Image.createImage(buffer, 0, length);
			if ( frame != null ) {
				// The size is kept so paint can center frames that arrive without a new buffer.
				if( imageWidth != frame.getWidth() || imageHeight != frame.getHeight() ) {
					imageWidth = frame.getWidth();
					imageHeight = frame.getHeight();
				}

				//process decoding display
				if( !decoded ) {
					decoded = true;
					progressText = null;
					timer.stop();
				}

				//refresh frame
				this.repaint();
			}

			Thread.yield();
		}
		catch(Exception e) {
			System.out.println("ShowByte thread Except:"+e.getMessage());
			System.gc();
			Thread.yield();
		}
		catch(OutOfMemoryError err) {
			System.out.println("ShowByte thread OutOfMemoryError.");
			System.gc();
			Thread.yield();
			return -1;
		}
		return 0;
	}

	/**
	 * The star key toggles the pane. While the pane is shown, the key's game action is passed to
	 * handleKey as a press. pressedKey is reset to 10 first, so only an action that reaches a
	 * button records one.
	 */
	protected final void keyPressed(int key) {
		if( key == Canvas.KEY_STAR ) {
			togglePtz();
		}

		if( ptzShown ) {
			controls.keyDown = true;
			controls.pressedKey = 10;
			// Issue a touch false event.
			if ( handleKey( getGameAction( key ), false ) ) {
				repaint(controls.paneX, 0, controls.paneWidth, controls.paneHeight);
			}
		}
	}

	/**
	 * The release goes through handleKey before keyDown and pressedKey are cleared, because
	 * handleKey may set pressedKey again.
	 */
	protected final void keyReleased(int key) {
		if( ptzShown ) {
			// The withdrawal key event
			if ( handleKey(getGameAction(key), true) ) {
				repaint(controls.paneX, 0, controls.paneWidth, controls.paneHeight);
			}

			controls.keyDown = false;
			controls.pressedKey = 10;
		}
	}

	protected final void keyRepeated(int key) {
		if( ptzShown ) {
			System.out.println("keyRepeated");
		}
	}

	/**
	 * The hitTest index of the touched point is passed to handlePointer as a press.
	 */
	protected final void pointerPressed(int x, int y) {
		if( ptzShown ) {
			controls.keyDown = true;
			controls.pressedKey = 10;
			// Issue a touch false event.
			if ( handlePointer( controls.hitTest( x, y ), false ) ) {
				repaint(controls.paneX, 0, controls.paneWidth, controls.paneHeight);
			}
		}
	}

	protected final void pointerReleased(int x, int y) {
		if( ptzShown ) {

			// The withdrawal key event; released off the pressed button, it counts as outside the buttons
			int hit = controls.hitTest(x, y);
			// Example: press on button 4 and release on 5. handlePointer then gets 10 and sends
			// the release for the recorded button 4, which is code 16.
			if ( handlePointer(hit == controls.pressedKey ? hit : 10, true) ) {
				repaint(controls.paneX, 0, controls.paneWidth, controls.paneHeight);
			}

			controls.keyDown = false;
			controls.pressedKey = 10;
		}
	}

	protected final void pointerDragged(int x, int y) {
		if( ptzShown ) {
			int hit = controls.hitTest(x, y);
			System.out.println("pointerDragged x = " + String.valueOf(x) + " y = " + String.valueOf(y) + " type = " + String.valueOf(hit));
		}
	}

	/**
	 * Maps a game action to a ptzCommand code for the selected group and returns whether the pane
	 * needs repainting. In group 0, LEFT and RIGHT send 8 and 7; when group 0 is focused, UP and
	 * DOWN send 5 and 6. In groups 1, 2 and 3, LEFT and RIGHT send 16/17, 2/1 and 4/3. pressedKey
	 * gets the pane's button index; for example, group 2 LEFT sets 6.
	 */
	private boolean handleKey(int action, boolean keyup) {
		boolean dirty = true;
		int bOn;
		if( keyup ) {
			bOn = 0;
		} else {
			bOn = 1;
		}

		switch (action) {
		case Canvas.UP:
			if ( controls.selected == 0 && controls.focused ) {
				controller.handle(null,Commands.ptzCommand, 5, this,bOn, null );
				controls.pressedKey = 2;
			}
			else {
				// Outside a focused group 0, UP and DOWN change the selected group on press. Their
				// release changes nothing, so no repaint is asked for.
				if( !keyup ) controls.selected--;
				else dirty = false;
			}
			break;
		case Canvas.DOWN:
			if ( controls.selected == 0 && controls.focused ) {
				controller.handle(null,Commands.ptzCommand, 6, this,bOn, null );
				controls.pressedKey = 3;
			}
			else {
				if( !keyup ) controls.selected++;
				else dirty = false;
			}
			break;
		case Canvas.LEFT:
			if ( controls.selected == 0 ) {
				controller.handle(null,Commands.ptzCommand, 8, this,bOn, null );
				controls.pressedKey = 0;
			}
			else {
				if ( controls.selected == 1 ) {
					controller.handle(null,Commands.ptzCommand, 16, this,bOn, null );
					controls.pressedKey = 4;
				} else if ( controls.selected == 2 ) {
					controller.handle(null,Commands.ptzCommand, 2, this,bOn, null );
					controls.pressedKey = 6;
				} else if ( controls.selected == 3 ) {
					controller.handle(null,Commands.ptzCommand, 4, this,bOn, null );
					controls.pressedKey = 8;
				}
			}
			break;
		case Canvas.RIGHT:
			if ( controls.selected == 0 ) {
				controller.handle(null,Commands.ptzCommand, 7, this,bOn, null );
				controls.pressedKey = 1;
			}
			else {
				if ( controls.selected == 1 ) {
					controller.handle(null,Commands.ptzCommand, 17, this,bOn, null );
					controls.pressedKey = 5;
				} else if ( controls.selected == 2 ) {
					controller.handle(null,Commands.ptzCommand, 1, this,bOn, null );
					controls.pressedKey = 7;
				} else if ( controls.selected == 3 ) {
					controller.handle(null,Commands.ptzCommand, 3, this,bOn, null );
					controls.pressedKey = 9;
				}
			}
			break;
		// GAME_A and GAME_B act like UP and DOWN on group 0 but do not need focus.
		case Canvas.GAME_A:
			if ( controls.selected == 0 ) {
				controller.handle(null,Commands.ptzCommand, 5, this,bOn, null );
				controls.pressedKey = 2;
			}
			break;
		case Canvas.GAME_B:
			if ( controls.selected == 0 ) {
				controller.handle(null,Commands.ptzCommand, 6, this,bOn, null );
				controls.pressedKey = 3;
			}
			break;
		case Canvas.FIRE:
			// FIRE toggles group 0's focus on press. A FIRE release falls through to default and
			// reports no change.
			if( !keyup ) {
				if ( controls.selected == 0 ) {
					controls.focused = !controls.focused;
				}
				break;
			}
		default:
			dirty = false;
			break;
		}
		return dirty;
	}

	/**
	 * Hits 0 to 9 send the same codes as the keys; for example, hit 4 sends 16. On press the hit
	 * also records pressedKey and selects the button's group, focusing only group 0. Returns true
	 * while a button is recorded.
	 */
	private boolean handlePointer(int hit, boolean release) {
		int bOn;
		if( release ) {
			bOn = 0;
		} else {
			bOn = 1;
		}
		switch (hit) {
		case 0:
			if ( !release ) {
				controls.pressedKey = 0;
				selectGroup(0, true);
			}
			controller.handle(null,Commands.ptzCommand, 8, this,bOn, null );
			break;
		case 1:
			if ( !release ) {
				controls.pressedKey = 1;
				selectGroup(0, true);
			}
			controller.handle(null,Commands.ptzCommand, 7, this,bOn, null );
			break;
		case 2:
			if ( !release ) {
				controls.pressedKey = 2;
				selectGroup(0, true);
			}
			controller.handle(null,Commands.ptzCommand, 5, this,bOn, null );
			break;
		case 3:
			if ( !release ) {
				controls.pressedKey = 3;
				selectGroup(0, true);
			}
			controller.handle(null,Commands.ptzCommand, 6, this,bOn, null );
			break;
		case 4:
			if ( !release ) {
				controls.pressedKey = 4;
				selectGroup(1, false);
			}
			controller.handle(null,Commands.ptzCommand, 16, this,bOn, null );
			break;
		case 5:
			if ( !release ) {
				controls.pressedKey = 5;
				selectGroup(1, false);
			}
			controller.handle(null,Commands.ptzCommand, 17, this,bOn, null );
			break;
		case 6:
			if ( !release ) {
				controls.pressedKey = 6;
				selectGroup(2, false);
			}
			controller.handle(null,Commands.ptzCommand, 2, this,bOn, null );
			break;
		case 7:
			if ( !release ) {
				controls.pressedKey = 7;
				selectGroup(2, false);
			}
			controller.handle(null,Commands.ptzCommand, 1, this,bOn, null );
			break;
		case 8:
			if ( !release ) {
				controls.pressedKey = 8;
				selectGroup(3, false);
			}
			controller.handle(null,Commands.ptzCommand, 4, this,bOn, null );
			break;
		case 9:
			if ( !release ) {
				controls.pressedKey = 9;
				selectGroup(3, false);
			}
			controller.handle(null,Commands.ptzCommand, 3, this,bOn, null );
			break;
		default:
			// A press outside every button sends nothing and leaves pressedKey at 10, so the
			// method returns false.
			if ( release ) {
				// released outside the buttons: release the last pressed one
				if ( controls.pressedKey == 0 ) {
					controller.handle(null,Commands.ptzCommand, 8, this,bOn,null );
				} else if ( controls.pressedKey == 1 ) {
					controller.handle(null,Commands.ptzCommand, 7, this,bOn, null );
				} else if ( controls.pressedKey == 2 ) {
					controller.handle(null,Commands.ptzCommand, 5, this,bOn, null );
				} else if ( controls.pressedKey == 3 ) {
					controller.handle(null,Commands.ptzCommand, 6, this,bOn, null );
				} else if ( controls.pressedKey == 4 ) {
					controller.handle(null,Commands.ptzCommand, 16, this,bOn, null );
				} else if ( controls.pressedKey == 5 ) {
					controller.handle(null,Commands.ptzCommand, 17, this,bOn, null );
				} else if ( controls.pressedKey == 6 ) {
					controller.handle(null,Commands.ptzCommand, 2, this,bOn, null );
				} else if ( controls.pressedKey == 7 ) {
					controller.handle(null,Commands.ptzCommand, 1, this,bOn, null );
				} else if ( controls.pressedKey == 8 ) {
					controller.handle(null,Commands.ptzCommand, 4, this,bOn, null );
				} else if ( controls.pressedKey == 9 ) {
					controller.handle(null,Commands.ptzCommand, 3, this,bOn, null );
				}
			}
			break;
		}
		return controls.pressedKey != 10;
	}

	// select a control group and set its focus
	private void selectGroup(int ptz, boolean focused) {
		if ( controls.selected != ptz )
			controls.selected = ptz;

		if ( !focused )
			controls.focused = false;
		else
			if ( !controls.focused )
				controls.focused = true;
	}

	// decoding progress
	public final void startDecode() {
		// Example: canvas 240 with textX 10 gives width 220. If "Decoding" is 60 pixels wide and "
		// ..." is 16, dotCount = (220-60)/16 = 10.
		if( dotCount == 0 ) {
			//init animation for progress image
			int width = canvasWidth - (textX<<1);
			Image image = Image.createImage( width,32 );
			Graphics graphics = image.getGraphics();
			Font f = graphics.getFont();
			dotCount = (width - f.stringWidth("Decoding")) / f.stringWidth(" ...");
		}
		//init animation
		timer.setLimit(0, dotCount);
		// Sets decoded to false and starts the timer with the limit just set.
		finishDecode();
	}

	/**
	 * Shows the progress line again and starts the timer without changing its limit.
	 */
	public final void finishDecode() {
		decoded = false;
        timer.start();
	}
}
