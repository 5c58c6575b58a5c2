/*
 * Shows the player's final result: a heading with the player's name, text filled with iqMark and
 * score, a banner image, and an evaluation chosen by the band iqMark falls in. All text and images
 * are prepared in the constructor, and paint redraws the whole screen each time, shifted up by
 * scrollOffset rows. UP and DOWN scroll, and the star key opens a home page entry. Confirming
 * releases this screen's images, text and the midlet's reference to it, then moves to a new
 * StandingsScreen. hideNotify and showNotify set and clear busy so keys are ignored while the
 * screen is hidden.
 */
package com.dratavo.nokia.quiz;

import com.dratavo.XmlParser;
import com.dratavo.TextUtil;
import com.dratavo.nokia.AnxaMIDlet;
import com.dratavo.nokia.BaseCanvas;
import com.dratavo.nokia.TextPageScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class QuizLevelScreen extends BaseCanvas {

	private String[] levelLines, evaluationLines;
	private int scrollOffset;
	private Image bannerImage;
	
	public QuizLevelScreen(AnxaMIDlet pMIDlet) {
		midlet = pMIDlet;
		xmlParser = new XmlParser(midlet.xmlParser.getElementText("results"));
		// currentText holds the heading: the header text, a space, the player's name and '!'.
		currentText = new StringBuffer(xmlParser.getElementText("header")).append(' ').append(midlet.userName).append('!').toString();
		// "$iqlevel$" (9 chars) becomes iqMark and "$score$" (7 chars) becomes score.
		// "$iqlevel$" must come before "$score$", e.g. "Level $iqlevel$, score $score$" with 95
		// and 30 gives "Level 95, score 30".
		String levelText = xmlParser.getElementText("iq_level"); levelText =	new StringBuffer(levelText.substring(0, levelText.indexOf("$iqlevel$")))
			.append(pMIDlet.iqMark).append(levelText.substring(levelText.indexOf("$iqlevel$")+9, levelText.indexOf("$score$")))
			.append(pMIDlet.score).append(levelText.substring(levelText.indexOf("$score$")+7)).toString();
		levelLines = TextUtil.wrapText(levelText, getWidth()-29, regularFont);
		levelText = null;
		// The evaluation text holds one phrase per band, separated by "\r". Six phrases are needed
		// for the bands below.
		String[] evaluationPhrases = TextUtil.split(xmlParser.getElementText("evaluation"), "\r");
		// Pick the evaluation text for the reached level band
		int index = 0;
		// The bands are below 71, 71 to 85, 86 to 100, 101 to 115, 116 to 130, and 131 up. For
		// example, iqMark 100 picks phrase 2 and 101 picks phrase 3.
		if (pMIDlet.iqMark < 71)
			index = 0;
		else if (pMIDlet.iqMark < 86)
			index = 1;
		else if (pMIDlet.iqMark < 101)
			index = 2;
		else if (pMIDlet.iqMark < 116)
			index = 3;
		else if (pMIDlet.iqMark < 131)
			index = 4;
		else
			index = 5;
		// The evaluation is wrapped 8 pixels narrower than the level text.
		evaluationLines = TextUtil.wrapText(evaluationPhrases[index], getWidth()-37, regularFont);
		evaluationPhrases = null;
		xmlParser = null;
		System.gc();
		// Both images stay loaded for repeated paints until confirming releases them.
		background = loadImage("/qp4.png");
		bannerImage = loadImage("/rp1.png");
	}
		
	public void paint(Graphics g) {
		g.setColor(midlet.bgColor);
		g.setFont(regularFont);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
		g.setColor(midlet.headingColor);
		g.drawString(currentText, getWidth(), 5, Graphics.RIGHT|Graphics.TOP);
		g.setColor(midlet.highlightColor);
		g.drawLine(0, 17, getWidth()-3, 17);
		g.drawImage(midlet.leftIcon, 0, getHeight(), Graphics.BOTTOM|Graphics.LEFT);
		g.setColor(midlet.whiteColor);
		g.setFont(boldFont);
		g.drawString(midlet.continueLabel, 30, getHeight(), Graphics.BOTTOM|Graphics.HCENTER);
		g.setFont(regularFont);
		g.setClip(2, 30, getWidth()-2, getHeight()-52);
		if (scrollOffset > 0)
			g.drawImage(midlet.iconImages[0], getWidth(), 30, Graphics.RIGHT|Graphics.TOP);
		// Up to 13 text rows of 12 pixels fit. With 10 level lines, 6 evaluation lines, offset 0
		// and a 24-pixel banner, (16-13)*12+24 = 60 > 0, so more lies below. DOWN uses the same
		// test.
		if ((levelLines.length+evaluationLines.length-scrollOffset-13)*12+bannerImage.getHeight() > 0)
			g.drawImage(midlet.iconImages[1], getWidth(), getHeight()-22, Graphics.RIGHT|Graphics.BOTTOM);
		g.setColor(midlet.fgColor);
		for (int ctr = 0; ctr < levelLines.length; ctr++)
			g.drawString(levelLines[ctr], 25, 30+(ctr-scrollOffset)*12, Graphics.LEFT|Graphics.TOP);
		// The banner is drawn directly below the level lines, at the same scroll offset.
		g.drawImage(bannerImage, 2, 30+(levelLines.length-scrollOffset)*12, Graphics.LEFT|Graphics.TOP);
		for (int ctr = 0; ctr < evaluationLines.length; ctr++)
			g.drawString(evaluationLines[ctr], 25, 30+(bannerImage.getHeight()/12+1)*12+(ctr+levelLines.length-scrollOffset)*12, Graphics.LEFT|Graphics.TOP);
	}
	
	public void keyPressed(int keyCode) {
		if (!busy) {
			busy = true;
			if (keyCode == keySoftLeft || keyCode == FIRE || keyCode == Canvas.KEY_NUM8) {
				// busy stays set after this return, so this screen accepts no further keys.
				background = null;
				bannerImage = null;
				midlet.standingsScreen = new StandingsScreen(midlet);
				midlet.display.setCurrent(midlet.standingsScreen);
				levelLines = null;
				evaluationLines = null;
				midlet.quizLevelScreen = null;
				System.gc();
				return;
			} else if (keyCode == DOWN) {
				// Scrolls only while the same test that draws the down arrow in paint still finds
				// content below.
				if ((levelLines.length+evaluationLines.length-scrollOffset-13)*12+bannerImage.getHeight() > 0) {
					scrollOffset++;
					repaint();
				}
			} else if (keyCode == UP) {
				if (scrollOffset > 0) {
					scrollOffset--;
					repaint();
				}	
			}
			else if (keyCode == Canvas.KEY_STAR) {
				if (midlet.pageScreen == null)
					midlet.pageScreen = new TextPageScreen(midlet);
				midlet.pageScreen.setContent(midlet.homeTitle, new XmlParser(midlet.xmlParser.getElementText("homepage"))
						.getElementTextByAttr("link", "title", midlet.homeTitle), 6);
				midlet.display.setCurrent(midlet.pageScreen);
				busy = false;
				return;
			}
			busy = false;
		}
	}

	protected void showNotify() {
		busy = false;
	}
	
	protected void hideNotify() {
		// Together with showNotify, this makes keyPressed ignore keys while another screen is
		// shown.
		busy = true;
	}
	
}
