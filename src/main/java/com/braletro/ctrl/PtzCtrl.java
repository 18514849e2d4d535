/*
 * Builds and draws a control pane at the right edge of the canvas for pan/tilt, zoom, focus and
 * iris, and maps touch points to its buttons. getPTZPane loads the icons, scales them by 1.5 or 2
 * when the canvas reports pointer support, and renders everything once into an off-screen image.
 * It also records each block's rectangle in the xPtzBlock arrays and each button's hit rectangle
 * in the xPointer arrays, in canvas coordinates. drawPtzPane builds the image lazily and adds a
 * bevel over the pressed button, pointerCheckPos reads the same hit rectangles, and drawPtzBorder
 * outlines the block chosen by nCurSelMode.
 */
package com.braletro.ctrl;

import com.braletro.data.ImageFactory;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;

public class PtzCtrl
{
	//是否支持触屏
	private boolean bSupportPointer = false;
	
	/**
	 * Scale mode chosen in getPTZPane and kept in nScale, so the fixed pixel offsets inside the
	 * PTZ image are scaled by the same factor as the image itself.
	 */
	protected static final int ptzScaleNone = 0;
	protected static final int ptzScaleHalfTwo = 1;
	protected static final int ptzScaleTwice = 2;
	
	/**
	 * Block indices for the four block-rectangle arrays and for nCurSelMode; drawPtzBorder wraps
	 * nCurSelMode back into 0..3.
	 */
	protected final static int selPTZ = 0;
	protected final static int selZoom = 1;
	protected final static int selFocus = 2;
	protected final static int selIris = 3;
	
	/**
	 * Button indices into the ten hit-rectangle arrays; ptInvalid equals their length, so it
	 * serves both as the "no button" result and as the loop bound in pointerCheckPos.
	 */
	protected final static int ptPtzLeft = 0;
	protected final static int ptPtzRight = 1;
	protected final static int ptPtzUp = 2;
	protected final static int ptPtzDown = 3;
	protected final static int ptZoomLeft = 4;
	protected final static int ptZoomRight = 5;
	protected final static int ptFocusLeft = 6;
	protected final static int ptFocusRight = 7;
	protected final static int ptIrisLeft = 8;
	protected final static int ptIrisRight = 9;
	protected final static int ptInvalid = 10;

	private static int PTZ_BACK = 0xffffff;

	/**
	 * Outer rectangle of each block in canvas coordinates, used only by drawPtzBorder.
	 */
	private int[] xPtzBlock = new int[4];
	private int[] yPtzBlock = new int[4];
	private int[] wPtzBlock = new int[4];
	private int[] hPtzBlock = new int[4];
	
	/**
	 * Hit rectangle of each button in canvas coordinates; until getPTZPane runs, all are
	 * zero-sized at the origin.
	 */
	private int[] xPointer = new int[10];
	private int[] yPointer = new int[10];
	private int[] wPointer = new int[10];
	private int[] hPointer = new int[10];

	/**
	 * Filled by getPTZPane: the width is the PTZ image width plus 10, the height is the full
	 * canvas height, and the pane is right-aligned.
	 */
	public int PTZ_PANE_WIDTH = 0;
	public int PTZ_PANE_HEIGHT = 0;
	public int PTZ_PANE_LEFT = 0;
	public int PTZ_PANE_TOP = 0;

	protected Image imgPTZPane = null;
	
	/**
	 * Callers may step this past either end; drawPtzBorder wraps it before use.
	 */
	protected int nCurSelMode = 0;
	protected boolean ptzSelected = false;
	
	/**
	 * drawPtzPane draws the pressed bevel only while bPressDown is true and nPressKey is a real
	 * button index below ptInvalid.
	 */
	protected boolean bPressDown = false;
	protected int nPressKey = ptInvalid;
	
	public PtzCtrl(Canvas cvsDraw)
	{
		// Either press or motion support counts as a touch screen.
		bSupportPointer = cvsDraw.hasPointerEvents() || cvsDraw.hasPointerMotionEvents();
	}
	
	public void getPTZPane(int cvsWidth, int cvsHeight)
	{
		// The pane is built only once, so a later canvas size change has no effect while
		// imgPTZPane is non-null.
		if (imgPTZPane == null)
		{
			Image imgPTZ = null;
			Image imgLeft = null;
			Image imgRight = null;
			Image imgZoom = null;
			Image imgFocus = null;
			Image imgIris = null;

			//初始化图片
			try
			{
				imgPTZ = ImageUtil.loadImage("/res/icon/ptz.PNG", 0, 0);
				
				// The arrow images are shared from ImageFactory; reassigning these locals to
				// scaled copies leaves the ImageFactory fields untouched.
				imgLeft = ImageFactory.imgLeft;
				imgRight = ImageFactory.imgRight;
				
				imgZoom = ImageUtil.loadImage("/res/icon/zoom.PNG", 0, 0);
				imgFocus = ImageUtil.loadImage("/res/icon/focus.PNG", 0, 0);
				imgIris = ImageUtil.loadImage("/res/icon/iris.PNG", 0, 0);

				int nPtzW = imgPTZ.getWidth();
				int nPtzH = imgPTZ.getHeight();
				int nPtzLeftW = imgLeft.getWidth();
				int nPtzLeftH = imgLeft.getHeight();
				
				int nPtzRightW = imgRight.getWidth();
				int nPtzRightH = imgRight.getHeight();
				int nZoomW = imgZoom.getWidth();
				int nZoomH = imgZoom.getHeight();
				
				int nFocusW = imgFocus.getWidth();
				int nFocusH = imgFocus.getHeight();
				int nIrisW = imgIris.getWidth();
				int nIrisH = imgIris.getHeight();
				
				int nScale = ptzScaleNone;
				
				if(bSupportPointer == true)
				{
					// Checks whether all four icons stacked at double height would fit. With each
					// icon 20 px high, the sum is 160, so a 150 px canvas gets 1.5 and a 200 px
					// canvas gets 2. Integer math truncates, so a 25 px height becomes 37.
					if (((nPtzH * 2) + (nZoomH * 2) + (nFocusH * 2) + (nIrisH * 2)) > cvsHeight)
					{
						//高度超过Canvas 则zoom 1.5
						nPtzW = nPtzW * 3/ 2;
						nPtzH = nPtzH * 3/ 2;

						nPtzLeftW = nPtzLeftW * 3/ 2;
						nPtzLeftH = nPtzLeftH * 3/2;
						
						nPtzRightW = nPtzRightW * 3/ 2;
						nPtzRightH = nPtzRightH * 3/2;

						nZoomW = nZoomW * 3/2;
						nZoomH = nZoomH * 3/2;

						nFocusW = nFocusW * 3/2;
						nFocusH = nFocusH * 3/2;

						nIrisW = nIrisW * 3/2;
						nIrisH = nIrisH * 3/2;
						nScale = ptzScaleHalfTwo;
						
						System.out.println("ptz Control scale 1.5");
					}
					else
					{//zoom 2.0
						nPtzW *= 2;
						nPtzH *= 2;

						nPtzLeftW *= 2;
						nPtzLeftH *= 2;
						nPtzRightW *= 2;
						nPtzRightH *= 2;
						nZoomW *= 2;
						nZoomH *= 2;
						nFocusW *= 2;
						nFocusH *= 2;
						nIrisW *= 2;
						nIrisH *= 2;
						
						nScale = ptzScaleTwice;
						
						System.out.println("ptz Control scale 2.0");
					}
					 
					// Each image is resized to the dimensions computed above; without pointer
					// support the original sizes and nScale 0 are kept.
					imgPTZ = ImageUtil.scaleImage(imgPTZ, nPtzW, nPtzH);

					imgLeft = ImageUtil.scaleImage(imgLeft, nPtzLeftW, nPtzLeftH);
					imgRight = ImageUtil.scaleImage(imgRight, nPtzRightW, nPtzRightH);
					imgZoom = ImageUtil.scaleImage(imgZoom, nZoomW, nZoomH);
					imgFocus = ImageUtil.scaleImage(imgFocus, nFocusW, nFocusH);
					imgIris = ImageUtil.scaleImage(imgIris, nIrisW, nIrisH);
				}
				else
				{
					System.out.println("ptz Control scale 0");
				}

				// Example: a 74 px wide PTZ image gives an 84 px pane, starting at x 156 on a 240
				// px canvas.
				PTZ_PANE_WIDTH = imgPTZ.getWidth() + 10;
				PTZ_PANE_HEIGHT = cvsHeight;
				
				PTZ_PANE_LEFT = cvsWidth - PTZ_PANE_WIDTH;
				PTZ_PANE_TOP = 0;

				//ptz 图片内部开始点
				int nPtzPtW = 12;
				// Unscaled positions, inside the PTZ image, of the four 12x12 direction squares.
				// At scale 2 the right square starts at 50,22 and is 24x24; at 1.5 it starts at
				// 37,16 and is 18x18.
				int nPtzPtH = 12;
				
				int nPtzLeftX = 0;
				int nPtzLeftY = 11;

				int nPtzRightX = 25;
				int nPtzRightY = 11;

				int nPtzUpX = 13;
				int nPtzUpY = 0;

				int nPtzDownX = 13;
				int nPtzDownY = 25;

				int nPtzLeftOffset = 2; //四方按键距离图片左和上 的像素
				int nPtzTopOffset = 2; //四方按键距离图片左和上 的像素
				
				if (nScale == ptzScaleHalfTwo)
				{
					nPtzPtW = nPtzPtW * 3 / 2;
					nPtzPtH = nPtzPtH * 3 / 2;
					nPtzLeftX = nPtzLeftX * 3 / 2;
					nPtzLeftY = nPtzLeftY * 3 / 2;
					nPtzRightX = nPtzRightX * 3 / 2;
					nPtzRightY = nPtzRightY * 3 / 2;
					nPtzUpX = nPtzUpX * 3 / 2;
					nPtzUpY = nPtzUpY * 3 / 2;
					nPtzDownX = nPtzDownX * 3 / 2;
					nPtzDownY = nPtzDownY * 3 / 2;
					nPtzLeftOffset = nPtzLeftOffset * 3 / 2;
					nPtzTopOffset = nPtzTopOffset * 3 / 2;
				}
				else if (nScale == ptzScaleTwice) //2.0 比例放大
				{
					nPtzPtW = nPtzPtW * 2;
					nPtzPtH = nPtzPtH * 2;
					nPtzLeftX = nPtzLeftX * 2;
					nPtzLeftY = nPtzLeftY * 2;
					nPtzRightX = nPtzRightX * 2;
					nPtzRightY = nPtzRightY * 2;
					nPtzUpX = nPtzUpX * 2;
					nPtzUpY = nPtzUpY * 2;
					nPtzDownX = nPtzDownX * 2;
					nPtzDownY = nPtzDownY * 2;
					nPtzLeftOffset = nPtzLeftOffset * 2;
					nPtzTopOffset = nPtzTopOffset * 2;
				}
				
				// The pane is drawn in pane-local coordinates, while every stored rectangle adds
				// PTZ_PANE_LEFT and PTZ_PANE_TOP.
				imgPTZPane = Image.createImage(PTZ_PANE_WIDTH, PTZ_PANE_HEIGHT);
				Graphics g = imgPTZPane.getGraphics();
				g.setColor(PTZ_BACK);
				g.fillRect(0, 0, PTZ_PANE_WIDTH, cvsHeight);

				// Centres the PTZ image horizontally; the top margin is 8 px unscaled, 4 at 1.5
				// and 15 at 2.
				int nX_OffsetPTZ = (PTZ_PANE_WIDTH - nPtzW)/2;
				int nY_OffsetPTZ = 8;
				if (nScale == ptzScaleHalfTwo)
					nY_OffsetPTZ = 4;
				else if (nScale == ptzScaleTwice)
					nY_OffsetPTZ = 7 * 2 + 1;
				
				int nX_DrawOffset = 0;
				int nY_DrawOffset = 0;
				
				//draw ptz region
				int nDis = (PTZ_PANE_HEIGHT - (nY_OffsetPTZ * 2) - nPtzH - nZoomH * 3) / 4;
				// The leftover height is split into four equal gaps. Every row below the PTZ image
				// is sized by nZoomH. Example: height 320, margin 15, PTZ 100 and zoom 30 give
				// (320-30-100-90)/4 = 25. Taller content makes the gap negative.
				int nCurTop = nY_OffsetPTZ;
				
				xPtzBlock[selPTZ] = PTZ_PANE_LEFT + nX_OffsetPTZ;
				yPtzBlock[selPTZ] = PTZ_PANE_TOP +  nCurTop;
				wPtzBlock[selPTZ] = nPtzW;
				hPtzBlock[selPTZ] = nPtzH;
				
				nX_DrawOffset = 0;
				nY_DrawOffset = nCurTop;
				g.drawImage(imgPTZ, nX_OffsetPTZ + nX_DrawOffset, nY_DrawOffset, 0);
				
				// Direction hotspots are offsets from the PTZ image's top-left corner.
				setPointerRect(ptPtzLeft, xPtzBlock[selPTZ] + nPtzLeftX, yPtzBlock[selPTZ] + nPtzLeftY, nPtzPtW, nPtzPtH); //left
				setPointerRect(ptPtzRight, xPtzBlock[selPTZ] + nPtzRightX, yPtzBlock[selPTZ] + nPtzRightY, nPtzPtW, nPtzPtH); //right
				setPointerRect(ptPtzUp, xPtzBlock[selPTZ] + nPtzUpX, yPtzBlock[selPTZ] + nPtzUpY, nPtzPtW, nPtzPtH); //up
				setPointerRect(ptPtzDown, xPtzBlock[selPTZ] + nPtzDownX, yPtzBlock[selPTZ] + nPtzDownY, nPtzPtW, nPtzPtH); //down
				
				//draw zoom region
				nCurTop += (nPtzH + nDis);
				// Each lower row holds a left arrow, a label and a right arrow, with 2 px gaps
				// between them; the arrows sit nPtzTopOffset lower than the label.
				xPtzBlock[selZoom] = PTZ_PANE_LEFT + nX_OffsetPTZ + nPtzLeftOffset;
				yPtzBlock[selZoom] = PTZ_PANE_TOP +  nCurTop;
				
				nX_DrawOffset = nPtzLeftOffset;
				nY_DrawOffset = nCurTop;
				g.drawImage(imgLeft, nX_OffsetPTZ + nX_DrawOffset, nY_DrawOffset + nPtzTopOffset, 0);
				setPointerRect(ptZoomLeft, xPtzBlock[selZoom], yPtzBlock[selZoom] + nPtzTopOffset, nPtzLeftW, nPtzLeftH);
				
				//draw zoom text
				nX_DrawOffset += (nPtzLeftW + 2);
				
				g.drawImage(imgZoom, nX_OffsetPTZ + nX_DrawOffset, nY_DrawOffset, 0);
				
				//draw right arrow
				nX_DrawOffset += (nZoomW + 2);
				g.drawImage(imgRight, nX_OffsetPTZ + nX_DrawOffset, nY_DrawOffset + nPtzTopOffset, 0);
				
				// nX_DrawOffset already includes nPtzLeftOffset, which xPtzBlock also counts, so
				// it is subtracted once. Unscaled example: 2 + (10+2) + (40+2) = 56, so the hit x
				// is the block x plus 54.
				setPointerRect(ptZoomRight, xPtzBlock[selZoom] + nX_DrawOffset - nPtzLeftOffset, yPtzBlock[selZoom] + nPtzTopOffset, nPtzRightW, nPtzRightH);

				// Spans from the left edge of the left arrow to the right edge of the right arrow;
				// the height is the label height.
				wPtzBlock[selZoom] = nX_DrawOffset + nPtzRightW - nPtzLeftOffset;
				hPtzBlock[selZoom] = nZoomH;
			
				//draw focus region
				nCurTop += (nDis + nZoomH);
				xPtzBlock[selFocus] = PTZ_PANE_LEFT + nX_OffsetPTZ + nPtzLeftOffset;
				yPtzBlock[selFocus] = PTZ_PANE_TOP +  nCurTop;
				
				nX_DrawOffset = nPtzLeftOffset;
				nY_DrawOffset = nCurTop;
				g.drawImage(imgLeft, nX_OffsetPTZ + nX_DrawOffset, nY_DrawOffset + nPtzTopOffset, 0);
				
				setPointerRect(ptFocusLeft, xPtzBlock[selFocus], yPtzBlock[selFocus] + nPtzTopOffset, nPtzLeftW, nPtzLeftH);
				
				//draw focus text
				nX_DrawOffset += (nPtzLeftW + 2);
				
				g.drawImage(imgFocus, nX_OffsetPTZ + nX_DrawOffset, nY_DrawOffset, 0);
				
				//draw right arrow
				nX_DrawOffset += (nFocusW + 2);
				g.drawImage(imgRight, nX_OffsetPTZ + nX_DrawOffset, nY_DrawOffset + nPtzTopOffset, 0);
				
				setPointerRect(ptFocusRight, xPtzBlock[selFocus] + nX_DrawOffset - nPtzLeftOffset, yPtzBlock[selFocus] + nPtzTopOffset, nPtzRightW, nPtzRightH);

				wPtzBlock[selFocus] = nX_DrawOffset + nPtzRightW - nPtzLeftOffset;
				hPtzBlock[selFocus] = nFocusH;
				
				//draw iris region
				nCurTop += (nDis + nZoomH);
				xPtzBlock[selIris] = PTZ_PANE_LEFT + nX_OffsetPTZ + nPtzLeftOffset;
				yPtzBlock[selIris] = PTZ_PANE_TOP +  nCurTop;
				
				nX_DrawOffset = nPtzLeftOffset;
				nY_DrawOffset = nCurTop;
				g.drawImage(imgLeft, nX_OffsetPTZ + nX_DrawOffset, nY_DrawOffset + nPtzTopOffset, 0);
				
				setPointerRect(ptIrisLeft, xPtzBlock[selIris], yPtzBlock[selIris] + nPtzTopOffset, nPtzLeftW, nPtzLeftH);
				
				//draw iris text
				nX_DrawOffset += (nPtzLeftW + 2);
				
				g.drawImage(imgIris, nX_OffsetPTZ + nX_DrawOffset, nY_DrawOffset, 0);
				
				//draw right arrow
				nX_DrawOffset += (nIrisW + 2);
				g.drawImage(imgRight, nX_OffsetPTZ + nX_DrawOffset, nY_DrawOffset + nPtzTopOffset, 0);
				
				setPointerRect(ptIrisRight, xPtzBlock[selIris] + nX_DrawOffset - nPtzLeftOffset, yPtzBlock[selIris] + nPtzTopOffset, nPtzRightW, nPtzRightH);

				wPtzBlock[selIris] = nX_DrawOffset + nPtzRightW - nPtzLeftOffset;
				hPtzBlock[selIris] = nIrisH;
			}
			catch (Exception e)
			{
				// If loading fails before createImage, imgPTZPane stays null and drawPtzPane
				// retries the build on every call. A later failure keeps a partly drawn pane.
				System.out.println("get ptz pane fail!");
				e.printStackTrace();
			}
		}
	}
	
	public int pointerCheckPos(int x, int y)
	{
		// Buttons are tested in index order, and the first whose rectangle contains the point
		// wins.
		for (int i = ptPtzLeft; i < ptInvalid; i++)
		{
			if (ptInPointerRect(x, y, i) == i)
			{
				return i;
			}
		}
		
		return ptInvalid;
	}
	
	public void setPointerRect(int type, int x, int y, int w, int h)
	{
		xPointer[type] = x;
		yPointer[type] = y;
		
		wPointer[type] = w;
		hPointer[type] = h;
	}
	
	public int ptInPointerRect(int curX, int curY, int type)
	{
		// Both edges are inclusive, so a rectangle of width w covers w+1 pixels.
		if ((curX >= xPointer[type] && curX <= xPointer[type] + wPointer[type]) && (curY >= yPointer[type] && curY <= yPointer[type] + hPointer[type]))
			return type;
		return ptInvalid;
	}
	
	//画ptz界面
	public void drawPtzPane(Graphics g, int cvsWidth, int cvsHeight)
	{
		if (imgPTZPane == null)
		{
			// The first draw builds the pane at the size of that canvas.
			getPTZPane(cvsWidth, cvsHeight);
		}

		if (imgPTZPane != null)
		{
			g.drawImage(imgPTZPane, PTZ_PANE_LEFT, PTZ_PANE_TOP, 0);
			//draw press down
			if (bPressDown && nPressKey < ptInvalid)
			{
				System.out.println("Draw Press key = " + String.valueOf(nPressKey));
				
				// Draws a 2 px bevel, light on the right and bottom and dark on the left and top,
				// so the button looks pushed in.
				int x = xPointer[nPressKey];
				int y = yPointer[nPressKey];
				int w = wPointer[nPressKey];
				int h = hPointer[nPressKey];
				
				int i =0;
				g.setStrokeStyle(Graphics.SOLID);
				g.setColor(0xdadada);
				for (i = 0; i < 2; i++)
					g.drawLine(x + w - i, y, x + w - i, y + h);
			
				for (i = 0; i < 2; i++)
					g.drawLine(x + w, y + h - i, x, y + h - i);

				g.setColor(0x808080);
				for (i = 0; i < 2; i++)
					g.drawLine(x + i, y, x + i, y + h);
			
				for (i = 0; i < 2; i++)
					g.drawLine(x, y + i, x + w , y + i);
			}
		}
	}
	
	//画ptz边框
	public void drawPtzBorder(Graphics g, int cvsWidth)
	{
		int nOffset = 2;

		g.setColor(0xff0000);
		// Wraps the selection, so stepping past iris returns to PTZ and stepping below PTZ goes to
		// iris.
		if (nCurSelMode > selIris)
		{
			nCurSelMode = selPTZ;
		}

		if (nCurSelMode < selPTZ)
		{
			nCurSelMode = selIris;
		}
		
		if (nCurSelMode == selPTZ)
		{
			// The PTZ outline is dotted until ptzSelected is set. Every outline is drawn 2 px
			// outside its block on each side.
			if (ptzSelected)
				g.setStrokeStyle(Graphics.SOLID);
			else
				g.setStrokeStyle(Graphics.DOTTED);
			
			g.drawRect(xPtzBlock[selPTZ] - nOffset, yPtzBlock[selPTZ] - nOffset, wPtzBlock[selPTZ] + 2 * nOffset, hPtzBlock[selPTZ] + 2 * nOffset);
		}
		else if (nCurSelMode == selZoom)
		{
			g.setStrokeStyle(Graphics.SOLID);
			g.drawRect(xPtzBlock[selZoom] - nOffset, yPtzBlock[selZoom] - nOffset, wPtzBlock[selZoom] + 2 * nOffset, hPtzBlock[selZoom] + 2 * nOffset);
		}
		else if (nCurSelMode == selFocus)
		{
			g.setStrokeStyle(Graphics.SOLID);
			g.drawRect(xPtzBlock[selFocus] - nOffset, yPtzBlock[selFocus] - nOffset, wPtzBlock[selFocus] + 2 * nOffset, hPtzBlock[selFocus] + 2 * nOffset);
		}
		else if (nCurSelMode == selIris)
		{
			g.setStrokeStyle(Graphics.SOLID);
			g.drawRect(xPtzBlock[selIris] - nOffset, yPtzBlock[selIris] - nOffset, wPtzBlock[selIris] + 2 * nOffset, hPtzBlock[selIris] + 2 * nOffset);
		}
		else
		{
			if (ptzSelected)
				g.setStrokeStyle(Graphics.SOLID);
			else
				g.setStrokeStyle(Graphics.DOTTED);

			g.drawRect(xPtzBlock[selPTZ] - nOffset, yPtzBlock[selPTZ] - nOffset, wPtzBlock[selPTZ] + 2 * nOffset, hPtzBlock[selPTZ] + 2 * nOffset);
		}
	}
	
	public void stop()
	{
		// Returns to the PTZ block, unselected, which shows as a dotted outline.
		nCurSelMode = selPTZ;
		ptzSelected = false;
	}
}
