/*
 * Shows a wait screen. Its 32-pixel-high bar is drawn into an off-screen image, which each paint
 * copies to the canvas. setState picks the mode: 0 is "Init Player" with dots, 1 and 2 are arrows
 * between the mobile and DVR icons, and 3 is "Exiting player" with dots. setState also clears the
 * bar and sets the timer's limit to the number of steps that fit. Each paint then adds one step at
 * the timer's tick, and tick 0 wipes them. setState must run before painting, because the buffer
 * and the layout values come from it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressCanvas extends Canvas implements Lifecycle {

	private PeriodicTimer timer;   //used for progress timer
	private int state;
	private CommandHandler controller;
	/**
	 * Off-screen bar, created by the first setState at barWidth by barHeight and reused
	 * afterwards.
	 */
	private Image buffer;

	private int labelWidth = 0;
	private int dotX = 0;
	private int dotWidth = 0;

	private int iconX = 0;
	private int iconY = 0;

	private int barWidth = 0;
	private int barHeight = 0;

	private int leftIconEnd = 0;
	private int rightIconX = 0;
	private int arrowY = 0;
	private int arrowX = 0;

	private int canvasWidth;    //screen width
	private int canvasHeight;   //screen height

	protected final void paint( Graphics g ) {

		g.setColor( 0xFFFFFF );
		g.fillRect( 0, 0, canvasWidth, canvasHeight );

		if ( state == 0 ) {
			drawDotsProgress();
		} else if ( state == 1 ) {//in connecting status,
			drawArrows( true );
		} else if ( state == 2) {
			drawArrows( false );
		} else if( state == 3 )
			drawDotsProgress();

		if ( buffer != null )
			g.drawImage( buffer, iconX, iconY, 0 );
	}

	public ProgressCanvas( CommandHandler ctlr ) {
		state = 0;
		buffer = null;
        timer = null;
		controller = null;

		this.setTitle("Please wait ...");
		controller = ctlr;

		canvasWidth = this.getWidth();
		canvasHeight = this.getHeight();

		iconX = 10;
		// Example: a 240x320 canvas gives iconY (320-64)/3 = 85 and barWidth 240-10-10 = 220.
		iconY = (canvasHeight - 64) / 3;
		barWidth = (canvasWidth -10) - iconX;
		barHeight = 32;
		// Centers the arrow icons vertically inside the 32-pixel bar.
		arrowY = (barHeight - Icons.leftIcon.getHeight()) / 2;

		if ( timer != null)
			return;
		timer = new PeriodicTimer(this);
	}

	public final void setState( int state ) {
		this.state = state;
		if (buffer == null) {
			buffer = Image.createImage(barWidth, barHeight);
			System.out.println("showFlash create imgProgress.");
		}
		// Each state change repaints the whole bar white before drawing the new label or icons.
		if (buffer != null) {
			Graphics g = buffer.getGraphics();
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, barWidth, barHeight);
			if (state == 0) {
				drawLabel("Init Player", g);
			} else if (state == 1) {
				drawDispIcons(g);
			} else if ( state == 2) {//in connecting status,
				drawDispIcons(g);
			}
			else if( state == 3 ) {
				drawLabel("Exiting player",g);
			}
		}
	}

	public final void startProgress() {
		timer.start();
	}

	public final void stopProgress() {
		timer.stop();
	}

	public final void start() {
		repaint();
	}

	/**
	 * Notifies the controller with a null command and code 1.
	 */
	public final void stop() {
		controller.handle(null,null, 1, null, 1, null);
	}

	private void drawDispIcons( Graphics g ) {
		System.out.println("InitDispIcon ");
		rightIconX = barWidth - 32;
		if (Icons.mobileIcon != null) {
			g.drawImage(Icons.mobileIcon, 0, 0, 0);
		}
		if (Icons.dvrIcon != null) {
			g.drawImage(Icons.dvrIcon, rightIconX, 0, 0);
		}

		leftIconEnd = Icons.mobileIcon.getWidth() + 4;
		// Example: barWidth 220, mobile icon 32 (leftIconEnd 36), DVR icon 32 and arrows 10 wide
		// give (220-36-32)/12 = 12 steps.
		int count = (barWidth - leftIconEnd - Icons.dvrIcon.getWidth()) / (Icons.leftIcon.getWidth() + 2 );
		timer.setLimit(0, count);
	}

	private void drawLabel(String label, Graphics g) {
		Font f = g.getFont();
		labelWidth = f.stringWidth(label);
		dotWidth = f.stringWidth(" ...");
		// Example: barWidth 220, label 80 and " ..." 16 give (220-80)/16 = 8 steps.
		int count = (barWidth - labelWidth) / dotWidth;
		timer.setLimit(0, count);
		g.setColor(0x0);
		g.drawString(label, 0, 0, 0);
	}

	private void drawDotsProgress() {
		if (buffer != null) {
			Graphics g = buffer.getGraphics();
			if (timer.getTick() == 0) {
				g.setColor(0xFFFFFF);
				g.fillRect(labelWidth, 0, (barWidth - labelWidth), barHeight);
				return;
			}
			g.setColor(0x0);
			// Dots are never erased except on tick 0, so they accumulate. Example: tick 3 with
			// labelWidth 80 and dotWidth 16 draws at 80+3*18 = 134.
			dotX = labelWidth + timer.getTick() * (dotWidth + 2);
			g.drawString(" ...", dotX, 0, 0);
		}
	}

	private void drawArrows( boolean connectOrDisconnect ) {
		if ( buffer != null ) {
			Graphics g = buffer.getGraphics();
			if ( timer.getTick() == 0 ) {
				g.setColor(0xFFFFFF);
				g.fillRect( leftIconEnd, 0 , rightIconX - leftIconEnd, barHeight );
				return;
			}
			if (connectOrDisconnect) {
				arrowX = leftIconEnd + timer.getTick() * (Icons.rightIcon.getWidth() + 2);
				g.drawImage(Icons.rightIcon, arrowX, arrowY, 0);
			} else {
				// Moves the arrows right to left. With limit 12, tick 1 draws in slot 10 and tick
				// 11 draws in slot 0.
				arrowX = leftIconEnd + (timer.getLimit() - timer.getTick() - 1)
						* (Icons.leftIcon.getWidth() + 2);
				g.drawImage(Icons.leftIcon, arrowX, arrowY, 0);
			}

		}
	}
}
