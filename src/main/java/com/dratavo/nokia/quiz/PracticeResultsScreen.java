/*
 * Shows the practice score inside text from the midlet's results content, followed by a menu from
 * which a new quiz is started. The constructor fills the score into the text and splits the menu
 * once. paint draws the static frame only while hidden is false, and afterwards redraws just the
 * content area. UP and DOWN move selectedIndex between 0 and 1. Confirming creates a QuizScreen
 * whose boolean argument is false for entry 0 and true otherwise.
 */
package com.dratavo.nokia.quiz;

import com.dratavo.XmlParser;
import com.dratavo.TextUtil;
import com.dratavo.nokia.AnxaMIDlet;
import com.dratavo.nokia.BaseCanvas;
import com.dratavo.nokia.IntroScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class PracticeResultsScreen extends BaseCanvas {

	/**
	 * selectedIndex is the highlighted menu entry, kept at 0 or 1 by the arrow keys. scrollOffset
	 * shifts the result lines up in 12-pixel rows.
	 */
	private int scrollOffset, selectedIndex;
	private String header, resultLines[];
	private String menuItems[];
	
	public PracticeResultsScreen(AnxaMIDlet midlet, int score) {
		this.midlet = midlet;
		xmlParser = new XmlParser(midlet.xmlParser.getElementText("results"));
		header = xmlParser.getElementText("header");
		String str = xmlParser.getElementText("practice_results");
		// The text must contain "$score$", and its 7 characters are replaced by the score; for
		// example, "You got $score$ right" with 8 becomes "You got 8 right". Without the marker,
		// indexOf returns -1 and substring throws.
		resultLines = TextUtil.wrapText(new StringBuffer(str.substring(0, str.indexOf("$score$"))).append(score).append(str.substring(str.indexOf("$score$")+7)).toString()
				, getWidth()-29, regularFont);
		// Each line of practice_menu becomes one menu entry.
		menuItems = TextUtil.split(xmlParser.getElementText("practice_menu"), "\n");
		str = null;
	}
	
	public void paint(Graphics g) {
		g.setColor(midlet.bgColor);
		g.setFont(regularFont);
		if (!hidden) {
			g.fillRect(0, 0, getWidth(), getHeight());
		    // The background is loaded only for this draw and released straight after, so it is
		    // not held between paints.
		    background = loadImage("/qp4.png");
			g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
		    background = null;
			System.gc();
		    g.setColor(midlet.headingColor);
			// The header is drawn right-aligned, without its last character.
			g.drawString(header.substring(0, header.length()-1), getWidth(), 5, Graphics.RIGHT|Graphics.TOP);
			g.setColor(midlet.highlightColor);
			g.drawLine(0, 17, getWidth()-3, 17);
			g.drawImage(midlet.leftIcon, 0, getHeight(), Graphics.BOTTOM|Graphics.LEFT);
			g.drawImage(midlet.rightIcon, getWidth(), getHeight(), Graphics.BOTTOM|Graphics.RIGHT);
			g.setColor(midlet.whiteColor);
			g.setFont(boldFont);
			g.drawString(midlet.continueLabel, 30, getHeight(), Graphics.BOTTOM|Graphics.HCENTER);
			g.drawString(midlet.backLabel, getWidth()-30, getHeight(), Graphics.BOTTOM|Graphics.HCENTER);
			g.setFont(regularFont);
			hidden = true;
		}
		else
			g.fillRect(25, 30, getWidth()-25, getHeight()-52);
		g.setClip(25, 30, getWidth()-25, getHeight()-52);
		g.setColor(midlet.fgColor);
		for (int ctr = 0; ctr < resultLines.length; ctr++)
			g.drawString(resultLines[ctr], 25, 30+(ctr-scrollOffset)*12, Graphics.LEFT|Graphics.TOP);
		// The menu starts one empty 12-pixel row below the results.
		int yPos = 30+resultLines.length*12+12;
		for (int ctr = 0; ctr < menuItems.length; ctr++) {
			g.setColor(ctr == selectedIndex ? 0xff6600 : midlet.fgColor);
			// Each entry is broken at "\r" and wrapped. Its first line gets a "> " marker and
			// later lines a matching two-space indent, at 16 pixels per line.
			String wrapLines[] = TextUtil.wrapTextBy(menuItems[ctr], "\r", getWidth()-30, regularFont);
			for (int ictr = 0; ictr < wrapLines.length; ictr++) {
				g.drawString(new StringBuffer().append(ictr == 0 ? "> " : "  ").append(wrapLines[ictr]).toString(), 25, yPos, Graphics.LEFT|Graphics.TOP);
				yPos += 16;
				wrapLines[ictr] = null;
			}
			wrapLines = null;
			System.gc();
		}
	}

	public void keyPressed(int keyCode) {
		if (!busy) {
			busy = true;
			if (keyCode == keySoftLeft || keyCode == FIRE || keyCode == Canvas.KEY_NUM8) {
				if (selectedIndex == 0) { 
					midlet.quizScreen = new QuizScreen(midlet, false);
					midlet.display.setCurrent(midlet.quizScreen);
				} else {
					midlet.quizScreen = new QuizScreen(midlet, true);
					midlet.display.setCurrent(midlet.quizScreen);
				}
				// clear leaves busy set, so this screen ignores keys from then on.
				clear();
				return;
			} else if (keyCode == keySoftRight) {
				if (midlet.introScreen == null)
					midlet.introScreen = new IntroScreen(midlet);
				midlet.display.setCurrent(midlet.introScreen);
			} else if (keyCode == DOWN) {
				if (selectedIndex == 0) {
					selectedIndex = 1;
					repaint();
				}
			} else if (keyCode == UP) {
				if (selectedIndex == 1) {
					selectedIndex = 0;
					repaint();
				}
			}
			busy = false;
		}
	}

	private void clear() {
		header = null;
		resultLines = null;
		menuItems = null;
		System.gc();
		busy = true;
	}
}
