/*
 * Draws a PTZ control panel down the right edge of the screen and maps touches and key focus onto
 * its buttons. On its first call, drawPane builds the panel into a cached image and scales the
 * icons when the canvas reports pointer support. In the same pass it fills two sets of screen
 * rectangles: four button outlines used by drawFocus, and ten hit regions used by hitTest and the
 * pressed-key bevel. Later calls only draw the cached image and add the bevel, so hitTest and
 * drawFocus give meaningful results only after the first drawPane.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//PTZ Panel Control, at the right side of screen
public final class PtzPane {

	/**
	 * Set once from the canvas; it decides whether drawPane scales the icons.
	 */
	private boolean hasPointer = false;

    private static int backgroundColor = 0xFFFFFF;

    // Button rectangles
    private int buttonX[] = new int[4];
    /**
     * Indexed in the selection order listed below; x values include paneX, so these arrays hold
     * screen coordinates, not positions inside panelImage.
     */
    private int buttonY[] = new int[4];
    private int buttonWidth[] = new int[4];
    private int buttonHeight[] = new int[4];
    
    // 0: PTZ direction
    // 1: Zoom
    // 2: Focus
    // 3: IRIS
    
    //Hit test regions, 0-3: PTZ arrows (left, right, top, bottom), 4-9: -/+ of zoom, focus and iris
    private int hitX[] = new int[10];
    /**
     * Same screen coordinates as the buttons; hitTest treats both edges as inside.
     */
    private int hitY[] = new int[10];
    private int hitWidth[] = new int[10];
    private int hitHeight[] = new int[10];

    //PopupPanel image, and location in the screen
    public int paneWidth = 0;
    /**
     * Set by drawPane: the pane spans the full screen height, and paneX puts it flush against the
     * right edge.
     */
    public int paneHeight = 0;
    public int paneX = 0;
    public int paneY = 0;
    /**
     * Built once by drawPane and reused; if loading fails before it is created it stays null, and
     * the next drawPane tries again.
     */
    protected Image panelImage = null;

    // Focus
    protected int selected = 0; // 0:ptz, 1:zoom, 2:focus, 3:iris
    /**
     * Only switches the pad outline in drawFocus from dotted to solid.
     */
    protected boolean focused = false;

    // press key feedback
    protected boolean keyDown = false;
    /**
     * 10 means no key, matching hitTest's miss value; the bevel is drawn only for 0 to 9.
     */
    protected int pressedKey = 10;

    // Hit test, returns 10 when no region is hit
    public final int hitTest(int x, int y) {
        // Regions are tested in index order and the first match wins; both edges count, so a
        // 12-pixel-wide region accepts 13 x values.
        for (int index = 0; index < 10; index++) {
            if (x >= hitX[index] && x <= hitX[index] + hitWidth[index]
                    && y >= hitY[index]
                    && y <= hitY[index] + hitHeight[index])
                return index;
        }
        return 10;
    }

    public PtzPane(Canvas parent) {
        hasPointer = parent.hasPointerEvents()
                || parent.hasPointerMotionEvents();
    }

    private void setRegion(int index, int x, int y, int width, int height) {
        hitX[index] = x;
        hitY[index] = y;
        hitWidth[index] = width;
        hitHeight[index] = height;
    }

    public final void drawPane(Graphics g, int screenWidth, int screenHeight) {

        // Load the components bitmap data for panel image
        if (panelImage == null) {
            try {
                Image ptzImage = ImageUtil.loadImage("/res/icon/ptz.PNG", 0,
                        0);
                // The same left and right arrow images serve the zoom, focus and iris rows.
                Image leftImage = Icons.leftIcon;
                Image rightImage = Icons.rightIcon;
                Image zoomImage = ImageUtil.loadImage("/res/icon/zoom.PNG", 0,
                        0);
                Image focusImage = ImageUtil.loadImage("/res/icon/focus.PNG",
                        0, 0);
                Image irisImage = ImageUtil.loadImage("/res/icon/iris.PNG", 0,
                        0);
                
                int ptzWidth = ptzImage.getWidth();
                int ptzHeight = ptzImage.getHeight();
                int leftWidth = leftImage.getWidth();
                int leftHeight = leftImage.getHeight();
                int rightWidth = rightImage.getWidth();
                int rightHeight = rightImage.getHeight();
                int zoomWidth = zoomImage.getWidth();
                int zoomHeight = zoomImage.getHeight();
                int focusWidth = focusImage.getWidth();
                int focusHeight = focusImage.getHeight();
                int irisWidth = irisImage.getWidth();
                int irisHeight = irisImage.getHeight();
                // 0 means unscaled, 1 means 1.5 times and 2 means double; the hit-region constants
                // below are chosen by this code, not by the factor itself.
                int imageMultiple = 0;
                
                if (hasPointer) {
                	// Doubling is used only when twice the four icon heights fits the screen. For
                	// example, heights 40, 15, 15 and 15 double to 170, so a 160-pixel screen gets
                	// 1.5 times (15 becomes 22 by integer division) and a 320-pixel screen gets
                	// double.
                	if((ptzHeight << 1) + (zoomHeight << 1) + (focusHeight << 1) + (irisHeight << 1) > screenHeight) {//Need to adjust size
                		ptzWidth = (ptzWidth * 3) / 2;
                		ptzHeight = (ptzHeight * 3) / 2;
                		leftWidth = (leftWidth * 3) / 2;
                		leftHeight = (leftHeight * 3) / 2;
                		rightWidth = (rightWidth * 3) / 2;
                		rightHeight = (rightHeight * 3) / 2;
                		zoomWidth = (zoomWidth * 3) / 2;
                		zoomHeight = (zoomHeight * 3) / 2;
                		focusWidth = (focusWidth * 3) / 2;
                		focusHeight = (focusHeight * 3) / 2;
                		irisWidth = (irisWidth * 3) / 2;
                		irisHeight = (irisHeight * 3) / 2;
		                System.out.println("ptz Control scale 1.5");
                		imageMultiple = 1;
                	}else{
                		ptzWidth = ptzWidth << 1;
                		ptzHeight = ptzHeight << 1;
                		leftWidth = leftWidth << 1;
                		leftHeight = leftHeight << 1;
                		rightWidth = rightWidth << 1;
                		rightHeight = rightHeight << 1;
                		zoomWidth = zoomWidth << 1;
                		zoomHeight = zoomHeight << 1;
                		focusWidth = focusWidth << 1;
                		focusHeight = focusHeight << 1;
                		irisWidth = irisWidth << 1;
                		irisHeight = irisHeight << 1;
                		imageMultiple = 2;
		                System.out.println("ptz Control scale 2.0");
                	}

	                // Panel image
	                ptzImage = ImageUtil.scaleImage(ptzImage, ptzWidth,
	                        ptzHeight);
	                leftImage = ImageUtil.scaleImage(leftImage, leftWidth,
	                        leftHeight);
	                rightImage = ImageUtil.scaleImage(rightImage, rightWidth,
	                        rightHeight);
	                zoomImage = ImageUtil.scaleImage(zoomImage, zoomWidth,
	                        zoomHeight);
	                focusImage = ImageUtil.scaleImage(focusImage, focusWidth,
	                        focusHeight);
	                irisImage = ImageUtil.scaleImage(irisImage, irisWidth,
	                        irisHeight);
                }else{
		                // Without pointer events the icons keep their loaded size.
		                System.out.println("ptz Control scale 0");
                }

                //The screen position that this control will be in
                paneWidth = ptzImage.getWidth() + 10;
                paneHeight = screenHeight;
                paneX = screenWidth - paneWidth;
                paneY = 0;

				// PTZ initial the hit region
				int onekeyReginWidth = 12;
	            // These are the pad hit-region sizes and offsets for unscaled icons; each set
	            // below is about 1.5 and 2 times these, matching the icon scaling.
	            int onekeyReginHeight = 12;
	            int onekeyButtonDelt = 11;
	            int onekeyButtonDelt2 = 25; 
	            int onekeyButtonDeltRightX = 13;
	            int zoomMargin = 2; 
	            int rightButtonMargin = 2;
				if(imageMultiple == 1){
		            onekeyReginWidth = 18; 
		            onekeyReginHeight = 18; 
		            onekeyButtonDelt = 16; 
		            onekeyButtonDelt2 = 37; 
		            onekeyButtonDeltRightX = 19; 
		            zoomMargin = 3; 
		            rightButtonMargin = 3;
				} else if (imageMultiple == 2) {
		            onekeyReginWidth = 24; 
		            onekeyReginHeight = 24; 
		            onekeyButtonDelt = 22; 
		            onekeyButtonDelt2 = 50; 
		            onekeyButtonDeltRightX = 26; 
		            zoomMargin = 4; 
		            rightButtonMargin = 4;
				}
                panelImage = Image.createImage(paneWidth, paneHeight);
                Graphics pg = panelImage.getGraphics();
                pg.setColor(backgroundColor);

                pg.fillRect(0, 0, paneWidth, screenHeight);

                //Canvas draw region
                int ptzX = (paneWidth - ptzWidth) / 2;
                int ptzY = 8;
                if (imageMultiple == 1) {
                    ptzY = 4;
                } else if (imageMultiple == 2) {
                    ptzY = 15;
                }
	            // Splits the height left after both top margins, the pad and three rows into four
	            // equal gaps; for example 320 - 30 - 80 - 90 = 120 gives 30 each. The rows use
	            // zoomHeight, so focus and iris are assumed to be the same height, and a screen
	            // that is too short makes the gap negative so the rows overlap.
	            int ptzZoomFocusDelt = (paneHeight - (ptzY << 1) - ptzHeight - (zoomHeight * 3)) / 4;
                // Vector positions for buttons
                int rightY = 0;
                int rightX = 0;

            	
                // Draw PTZ Vector
                buttonX[0] = paneX + ptzX;
                // Button and hit rectangles add paneX, but drawing into pg uses pane-local x; y
                // needs no offset because the pane is drawn at y 0.
                buttonY[0] = ptzY + rightY;
                buttonWidth[0] = ptzWidth;
                buttonHeight[0] = ptzHeight;
                // Unscaled, the four direction regions set next are 12 by 12 at (bx, by+11),
                // (bx+25, by+11), (bx+13, by) and (bx+13, by+25), where (bx, by) is the pad's
                // screen corner.
                pg.drawImage(ptzImage, ptzX, ptzY, Graphics.LEFT | Graphics.TOP);
                //Left center
                setRegion(0, buttonX[0], buttonY[0] + onekeyButtonDelt, onekeyReginWidth, onekeyReginHeight);
                //Right center
                setRegion(1, buttonX[0] + onekeyButtonDelt2, buttonY[0] + onekeyButtonDelt, onekeyReginWidth, onekeyReginHeight);
                //Top middle
                setRegion(2, buttonX[0] + onekeyButtonDeltRightX, buttonY[0], onekeyReginWidth, onekeyReginHeight);
                //Bottom middle
                setRegion(3, buttonX[0] + onekeyButtonDeltRightX, buttonY[0] + onekeyButtonDelt2, onekeyReginWidth, onekeyReginHeight);
                // rightY holds each row's top relative to ptzY.
                rightY += ptzHeight + ptzZoomFocusDelt;
                // Draw Zoom Vector
                buttonX[1] = paneX + ptzX + zoomMargin;
                buttonY[1] = ptzY + rightY;
                // rightX moves across the row: margin, left arrow, 2-pixel gap, icon, 2-pixel gap,
                // right arrow; for example margin 2 with a 10-pixel arrow and a 20-pixel icon puts
                // the right arrow at 36.
                rightX = zoomMargin;
                // The arrows sit rightButtonMargin lower than the row icon.
                pg.drawImage(leftImage, ptzX + rightX, ptzY + rightY + rightButtonMargin, Graphics.LEFT | Graphics.TOP);
                setRegion(4, buttonX[1], buttonY[1]+rightButtonMargin, leftWidth, leftHeight);
                rightX += leftWidth + 2;
                pg.drawImage(zoomImage, ptzX + rightX, ptzY + rightY, Graphics.LEFT | Graphics.TOP);
                rightX += zoomWidth + 2;
                pg.drawImage(rightImage, ptzX + rightX, ptzY + rightY + rightButtonMargin, Graphics.LEFT | Graphics.TOP);
                // buttonX[1] already includes zoomMargin, so it is subtracted once to land on the
                // right arrow's screen x.
                setRegion(5, buttonX[1]+rightX - zoomMargin, buttonY[1]+rightButtonMargin, rightWidth, rightHeight);
                // Width from the row start to the right arrow's far edge; in the example with a
                // 10-pixel right arrow, 36 + 10 - 2 = 44.
                buttonWidth[1] = rightX + rightWidth - zoomMargin;
                buttonHeight[1] = zoomHeight;
                rightY += ptzZoomFocusDelt + zoomHeight;
                //draw Focus Vector
                buttonX[2] = paneX + ptzX + zoomMargin;
                buttonY[2] = ptzY + rightY;
                rightX = zoomMargin;
                pg.drawImage(leftImage, ptzX + rightX, ptzY + rightY + rightButtonMargin, Graphics.LEFT | Graphics.TOP);
                setRegion(6, buttonX[2], buttonY[2]+rightButtonMargin, leftWidth, leftHeight);

                rightX += leftWidth + 2;
                pg.drawImage(focusImage, ptzX + rightX, ptzY + rightY, Graphics.LEFT | Graphics.TOP);

                rightX += focusWidth + 2;
                pg.drawImage(rightImage, ptzX + rightX, ptzY + rightY + rightButtonMargin, Graphics.LEFT | Graphics.TOP);
                setRegion(7, buttonX[2]+rightX - zoomMargin, buttonY[2]+rightButtonMargin, rightWidth, rightHeight);
                buttonWidth[2] = rightX + rightWidth-zoomMargin;
                buttonHeight[2] = focusHeight;
                // Advances by zoomHeight, not focusHeight, like the row above.
                rightY += ptzZoomFocusDelt + zoomHeight;
                // draw IRIS Vector
                buttonX[3] = paneX + ptzX + zoomMargin;
                buttonY[3] = ptzY + rightY;
                rightX = zoomMargin;
                pg.drawImage(leftImage, ptzX + rightX, ptzY + rightY + rightButtonMargin, Graphics.LEFT | Graphics.TOP);
                setRegion(8, buttonX[3], buttonY[3]+rightButtonMargin, leftWidth, leftHeight);
                rightX += leftWidth + 2;
                pg.drawImage(irisImage, ptzX + rightX, ptzY + rightY, Graphics.LEFT | Graphics.TOP);
                rightX += irisWidth + 2;
                pg.drawImage(rightImage, ptzX + rightX, ptzY + rightY + rightButtonMargin, Graphics.LEFT | Graphics.TOP);
                setRegion(9, buttonX[3]+rightX - zoomMargin, buttonY[3]+rightButtonMargin, rightWidth, rightHeight);
                buttonWidth[3] = rightX + rightWidth - zoomMargin;
                buttonHeight[3] = irisHeight;
            } catch (Exception e) {
                System.out.println("get ptz pane fail!");
                e.printStackTrace();
            }
        }

        // draw the panel image on screen.
        if (panelImage != null) {
            g.drawImage(panelImage, paneX, 0, Graphics.LEFT | Graphics.TOP);
            if (keyDown && pressedKey < 10) {
            	System.out.println("Draw Press key = " + String.valueOf(pressedKey));
                int x = hitX[pressedKey];
                int y = hitY[pressedKey];
                int width = hitWidth[pressedKey];
                int height = hitHeight[pressedKey];

                // The stroke style and colors set here stay on g for the caller's later drawing.
                g.setStrokeStyle(Graphics.SOLID);
                g.setColor(0xdadada);

                // draw the pressed-button bevel
                for (int i = 0; i < 2; i++)
                    g.drawLine(x + width - i, y, x + width - i, y + height);
                for (int i = 0; i < 2; i++)
                    g.drawLine(x + width, y + height - i, x, y + height - i);

                // Dark lines on the left and top, after the light right and bottom ones, give the
                // hit region a sunken two-pixel edge.
                g.setColor(0x808080);
                for (int i = 0; i < 2; i++)
                    g.drawLine(x + i, y, x + i, y + height);
                for (int i = 0; i < 2; i++)
                    g.drawLine(x, y + i, x + width, y + i);
            }
        }

    }

    /**
     * Outlines the selected button from drawPane's rectangles, 2 pixels outside its edges. The pad
     * outline is solid when focused and dotted otherwise; the zoom, focus and iris outlines are
     * always solid.
     */
    public final void drawFocus(Graphics g) {

        g.setColor(0xff0000);
        // draw focus rectangle on buttons
        if (selected > 3)
            selected = 0;
        // Together with the check above, this wraps an out-of-range selection so callers can step
        // past either end: 4 becomes 0 and -1 becomes 3, and the stored value is changed.
        if (selected < 0)
            selected = 3;

        if (selected == 0) {
            if (focused)
                g.setStrokeStyle(Graphics.SOLID);
            else
                g.setStrokeStyle(Graphics.DOTTED);
            g.drawRect(buttonX[0] - 2, buttonY[0] - 2, buttonWidth[0] + 4,
                    buttonHeight[0] + 4);
        } else if (selected == 1) { // Zoom
            g.setStrokeStyle(Graphics.SOLID);
            g.drawRect(buttonX[1] - 2, buttonY[1] - 2, buttonWidth[1] + 4,
                    buttonHeight[1] + 4);
        } else if (selected == 2) { // Focus
            g.setStrokeStyle(Graphics.SOLID);
            g.drawRect(buttonX[2] - 2, buttonY[2] - 2, buttonWidth[2] + 4,
                    buttonHeight[2] + 4);
        } else if (selected == 3) { // IRIS
            g.setStrokeStyle(Graphics.SOLID);
            g.drawRect(buttonX[3] - 2, buttonY[3] - 2, buttonWidth[3] + 4,
                    buttonHeight[3] + 4);
        } else {
            if (focused)
                g.setStrokeStyle(Graphics.SOLID);
            else
                g.setStrokeStyle(Graphics.DOTTED);
            g.drawRect(buttonX[0] - 2, buttonY[0] - 2, buttonWidth[0] + 4,
                    buttonHeight[0] + 4);
        }
    }
    
    /**
     * Returns focus to the pad in its dotted state; keyDown and pressedKey are left as they are.
     */
    public final void reset() {
        selected = 0; // 0:ptz, 1:zoom, 2:focus, 3:iris
        focused = false;
    }
}
