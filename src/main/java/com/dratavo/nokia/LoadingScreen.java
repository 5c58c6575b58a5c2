/*
 * Canvas that shows a wrapped message over a background and fills a segmented progress bar in
 * random steps from its own thread, then, in mode 5, switches to the quiz level screen.
 */
package com.dratavo.nokia;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import com.dratavo.TextUtil;

public class LoadingScreen extends BaseCanvas implements Runnable {
	private AnxaMIDlet midlet;
	private String text;
	private int mode;
	private int progress = 0;
	private Thread thread;
	
	public LoadingScreen(AnxaMIDlet midlet, String msgText, int mode) {
		this.midlet = midlet;
		this.text = msgText;
		this.mode = mode;
		this.background = loadImage("/qp4.png");
		this.thread = new Thread(this);
		thread.start();
	}
	
	public void paint(Graphics g) {
		// The message and background are drawn once and released; later repaints, limited to the
		// bar area, redraw only the bar.
		if (!hidden) {
			g.setColor(midlet.bgColor);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(midlet.highlightColor);
			g.drawLine(0, 17, getWidth() - 3, 17);
			g.setColor(midlet.fgColor);
			g.setFont(regularFont);
			String[] lines = TextUtil.wrapText(text, getWidth() - 20,
					regularFont);
			for (int i = 0; i < lines.length; i++) {
				g.drawString(lines[i], getWidth() / 2, 30 + (i * 12),
						Graphics.TOP | Graphics.HCENTER);
				lines[i] = null;
			}
			lines = null;
			text = null;
			background = null;
			hidden = true;
		}
		g.setColor(midlet.fgColor);
		g.drawRect(10, getHeight() - 14 - 30, getWidth() - 21, 12);
		g.setColor(midlet.highlightColor);
		g.fillRect(12, getHeight() - 12 - 30, progress, 9);
		g.setColor(midlet.bgColor);
		// A background-coloured 1-pixel gap every 8 pixels splits the filled bar into segments.
		for (int i = 8; i < progress; i+=8) {
			g.fillRect(12 + i, getHeight() - 12 - 30, 1, 10);
		}
	}

	public void run() {
		Random r = new Random();
		while (progress < (getWidth() - 24)) {
			// Each half-second step adds 0 to 29 pixels, capped at the bar's inner width; on a
			// 128-pixel-wide screen the bar is full at 104.
			progress = Math.min(progress + Math.abs((r.nextInt())) % 30, getWidth() - 24);
			try {
				this.thread.sleep(500);
			} catch (InterruptedException e) {}
			repaint(12, getHeight() - 12 - 30, getWidth() - 24, 9);
			if (progress >= (getWidth() - 24)) {
				thread = null;
				if (mode == 5) {
					midlet.display.setCurrent(midlet.quizLevelScreen);
				}
				midlet.loadingScreen = null;
				break;
			}
		}
	}

}
