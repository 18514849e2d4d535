/*
 * A canvas that shows a please-wait animation drawn into an off-screen strip image. showFlash
 * chooses text mode or icon mode from the cause, draws the fixed part into the strip, and sets the
 * timer's count range to the number of steps that fit. On each timer callback the canvas repaints;
 * paint draws one more step at the position for the current count, clears the animated area when
 * the count is 0, then copies the strip to the screen. Start and Stop resume and pause the timer,
 * and timeOutFuc passes the timeout on to the listener.
 */
package com.braletro.ctrl;

import com.braletro.data.ImageFactory;
import com.braletro.data.ResInfo;
import com.braletro.form.FormListener;
import com.braletro.timer.JstTimer;
import com.braletro.timer.TimeEvent;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlashCtrl extends Canvas implements TimeEvent {
	// timer
	private JstTimer m_timer = null;

	private int nFlashCause = 0;

	private FormListener listener = null;

	private Image imgProgress = null;

	private final int nIconWid = 32;

	private final int nBackColor = 0xffffff;

	private final int nStrColor = 0x0;

	private int xStrBegin = 0;

	private int xStrCurPos = 0;

	private int wStrWaitWidth = 0;

	private int xProgress = 0;

	private int yProgress = 0;

	private int wProgress = 0;

	private int hProgress = 0;

	private int xIconBegin = 0;

	private int xDvrPos = 0;

	/**
	 * Vertical offset that centres the arrow images inside the strip.
	 */
	private int nTopPro = 0;// imgLeft 与imgRight，公用

	private int nIconCurPos = 0;// 当前停留在那个位置了

	private int mWidth;

	private int mHeight;

	protected void paint(Graphics g) {
		g.setColor(nBackColor);
		g.fillRect(0, 0, mWidth, mHeight);
		if (nFlashCause == ResInfo.flashInit)
			drawString();
		else if (nFlashCause == ResInfo.flashLogin)
			drawIcon(true);
		else if (nFlashCause == ResInfo.flashPrev)
			drawIcon(false);
		else if (nFlashCause == ResInfo.flashVideoBack)
			drawString();

		if (imgProgress != null)
			g.drawImage(imgProgress, xProgress, yProgress, 0);
	}

	public FlashCtrl(FormListener listen) {
		setTitle("Please wait ...");
		listener = listen;
		mWidth = getWidth();
		mHeight = getHeight();
		// The strip sits 10 px from each side. For example, with a 240x320 screen: nDelta =
		// (320-64)/3 = 85, so the strip is 220 px wide, 32 px high and starts at y 85.
		int nDelta = (mHeight - nIconWid * 2) / 3;
		xProgress = 10;
		yProgress = nDelta;
		wProgress = mWidth - 10 - xProgress;
		hProgress = nIconWid;

		nTopPro = (hProgress - ImageFactory.imgLeft.getHeight()) / 2;

		if (null != m_timer)
			return;
		m_timer = new JstTimer(this);
	}

	public void showFlash(int nFlashCause) {
		this.nFlashCause = nFlashCause;
		// The strip is created once and reused; each call repaints its background before drawing
		// the new mode.
		if (imgProgress == null) {
			imgProgress = Image.createImage(wProgress, hProgress);
			System.out.println("showFlash create imgProgress.");
		}
		if (imgProgress != null) {
			Graphics g = imgProgress.getGraphics();
			g.setColor(nBackColor);
			g.fillRect(0, 0, wProgress, hProgress);
			// Both init and video-back show a text with growing dots; login shows arrows moving
			// right and prev shows arrows moving left.
			if (nFlashCause == ResInfo.flashInit)
				InitDispString("Init Player", g);
			else if (nFlashCause == ResInfo.flashLogin)
				InitDispIcon(g);
			else if (nFlashCause == ResInfo.flashPrev)
				InitDispIcon(g);
			else if (nFlashCause == ResInfo.flashVideoBack)
				InitDispString("Exiting player", g);
		}
	}

	public void Stop() {
		m_timer.PauseRun();
	}

	public void Start() {
		m_timer.reRun();
	}

	public void timeArrived() {
		repaint();
	}

	public void timeOutFuc() {
		listener.action(null, null, 1, null,
				1, null);
	}

	private void InitDispIcon(Graphics g) {
		System.out.println("InitDispIcon ");
		xDvrPos = wProgress - nIconWid;
		if (ImageFactory.imgMobile != null)
			g.drawImage(ImageFactory.imgMobile, 0, 0, 0);
		if (ImageFactory.imgDvr != null)
			g.drawImage(ImageFactory.imgDvr, xDvrPos, 0, 0);

		// Arrows start 4 px right of the mobile icon. Example: with a 220-px strip, 32-px end
		// icons and 14-px arrows, xIconBegin = 36 and the step count is (220-36-32)/16 = 9.
		xIconBegin = ImageFactory.imgMobile.getWidth() + 4;

		// 确定绘制循环次数
		int nMaxCount = (wProgress - xIconBegin - ImageFactory.imgDvr.getWidth())
				/ (ImageFactory.imgLeft.getWidth() + 2);
		m_timer.setCount(0, nMaxCount);
	}

	private void InitDispString(String strDispMsg, Graphics g) {
		Font f = g.getFont();

		xStrBegin = f.stringWidth(strDispMsg);

		wStrWaitWidth = f.stringWidth(" ...");
		// Example: text 60 px wide, " ..." 16 px wide, strip 220 px, giving (220-60)/16 = 10
		// steps.
		int nMaxCount = (wProgress - xStrBegin) / (wStrWaitWidth);
		m_timer.setCount(0, nMaxCount);

		g.setColor(nStrColor);
		g.drawString(strDispMsg, 0, 0, 0);
	}

	private void drawString() {
		if (imgProgress != null) {
			Graphics g = imgProgress.getGraphics();
			// 计数回到0时，清除已画部分重新开始
			if (m_timer.getCount() == 0) {
				g.setColor(nBackColor);
				g.fillRect(xStrBegin, 0, wProgress - xStrBegin, hProgress);

				return;
			}

			g.setColor(nStrColor);
			// Each step moves 2 px more than the dots' width; with the numbers above, count 3
			// draws at 60 + 3*18 = 114.
			xStrCurPos = xStrBegin + m_timer.getCount()
					* (wStrWaitWidth + 2);
			g.drawString(" ...", xStrCurPos, 0, 0);
		}
	}

	private void drawIcon(boolean bRight) {
		if (imgProgress != null) {
			Graphics g = imgProgress.getGraphics();
			// 计数回到0时，清除已画部分重新开始
			if (m_timer.getCount() == 0) {
				g.setColor(nBackColor);
				g.fillRect(xIconBegin, 0, xDvrPos - xIconBegin, hProgress);
				return;
			}
			if (bRight) {
				nIconCurPos = xIconBegin + m_timer.getCount()
						* (ImageFactory.imgRight.getWidth() + 2);
				g.drawImage(ImageFactory.imgRight, nIconCurPos, nTopPro, 0);
			} else {
				// Leftward arrows fill from the right end: with 9 steps, count 1 draws in slot 7
				// and count 8 in slot 0.
				nIconCurPos = xIconBegin
						+ (m_timer.getMaxCount() - m_timer.getCount() - 1)
						* (ImageFactory.imgLeft.getWidth() + 2);
				g.drawImage(ImageFactory.imgLeft, nIconCurPos, nTopPro, 0);
			}
		}
	}
}
