/*
 * Scrollable text page shared by several parts of the application: setContent wraps a heading and
 * body, paint draws them with scroll arrows, and the right soft key returns to a screen chosen by
 * pageKind. The first paint after showNotify draws the full page and computes textTop and
 * linesPerPage from the heading's height; later repaints clear and redraw only the text area. The
 * star key reloads the home link's text into the same page.
 */
package com.dratavo.nokia;

import javax.microedition.lcdui.Graphics;

import com.dratavo.TextUtil;
import com.dratavo.XmlParser;

public class TextPageScreen extends BaseCanvas {
	private int pageKind;
	private String[] lines;
	private int scrollOffset;
	private int lastVisibleIndex;
	public int selectedIndex; // Passed to PersonScreen when going back
	/**
	 * 13 lines fit under a one-line heading; paint lowers this by one for each extra heading line.
	 */
	public int linesPerPage = 13;
	public int textTop = 0; 

	public TextPageScreen(AnxaMIDlet midlet) {
		this.midlet = midlet;
		background = loadImage("/qp4.png");
	}

	/** Redraws the Canvas. */
	public void paint(Graphics g) {
		g.setColor(midlet.bgColor);
		g.setFont(regularFont);

		if (!hidden) {
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(midlet.headingColor);
			g.setFont(boldFont);
			// Headings split at \r and wrap to the width minus 25, each line drawn 12 pixels below
			// the last.
			String[] heading = TextUtil.wrapTextBy(currentText, "\r",
					getWidth() - 25, boldFont);
			g.setFont(boldFont);
			for (int i = 0; i < heading.length; i++) {
				g.drawString(heading[i], getWidth() - 5, 5 + (i * 12), 
						Graphics.TOP | Graphics.RIGHT);
			}
			g.setColor(midlet.highlightColor);
			g.drawLine(0, 5 + (heading.length * 12), getWidth() - 3,
					5 + (heading.length * 12));
			g.setColor(midlet.fgColor);

			// Change no. of lines/page if title
			// takes multiple real lines
			textTop = 21 + (heading.length * 12);
			linesPerPage = 13;
			if (heading.length > 1) {
				linesPerPage -= (heading.length - 1);
			}
			// Page kind 3 also shows the left icon and label
			if (pageKind == 3) {
				g.drawImage(midlet.leftIcon, 0, getHeight(),
						Graphics.BOTTOM | Graphics.LEFT);
				g.setFont(boldFont);
				g.setColor(midlet.whiteColor);
				g.drawString(midlet.continueLabel, 30, getHeight(),
						Graphics.BOTTOM | Graphics.HCENTER);
				g.setFont(regularFont);
			}
			g.drawImage(midlet.rightIcon, getWidth(), getHeight(),
					Graphics.BOTTOM | Graphics.RIGHT);
			g.setFont(boldFont);
			g.setColor(midlet.whiteColor);
			g.drawString(midlet.backLabel, getWidth() - 30, getHeight(), 
					Graphics.BOTTOM | Graphics.HCENTER);
			g.setFont(regularFont);
			hidden = true;
		} else {
			// Partial repaint: only the body area right of x 25 is cleared, keeping the heading
			// and soft-key labels.
			g.fillRect(25, textTop, getWidth() - 25, getHeight() - 15 - textTop);
		}

		g.setColor(midlet.fgColor);

		if (scrollOffset > 0) { // Scrollbar indicators
			g.drawImage(midlet.iconImages[0], getWidth(), textTop,
					Graphics.TOP | Graphics.RIGHT);
		}
		// The down arrow shows while lines remain below the page; keyPressed uses the same bound,
		// so scrollOffset stays at or below lines.length - linesPerPage.
		if (scrollOffset < (lines.length - linesPerPage)) {
			g.drawImage(midlet.iconImages[1], getWidth(), getHeight() - 16,
					Graphics.BOTTOM | Graphics.RIGHT);
		}

		// With fewer lines than fit, all are drawn from index 0; otherwise exactly one page
		// starting at scrollOffset.
		if (lines.length < linesPerPage) { // Loops through the lines to display
			lastVisibleIndex = lines.length;
		} else {
			lastVisibleIndex = scrollOffset + linesPerPage;
		}
		for (int i = scrollOffset; i < lastVisibleIndex; i++) {
			g.drawString(lines[i], 25, textTop + ((i - scrollOffset) * 12),
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Handle keypresses. */
	public void keyPressed(int keyCode) {
		if (!busy) {
			busy = true;

			if (keyCode == keySoftRight) { // go back by page kind
				// Kinds 0 and 3 return to the main screen; kind 4 builds a new PersonScreen with
				// selectedIndex, while the others reuse existing screens.
				if (pageKind != 0 && pageKind != 3) {
					if (pageKind == 1) {
						midlet.display.setCurrent(midlet.introScreen);
					} else if (pageKind == 2) {
						midlet.display.setCurrent(midlet.quizScreen);
					} else if (pageKind == 4) {
						midlet.personScreen = new PersonScreen(midlet,
								selectedIndex);
						midlet.display.setCurrent(midlet.personScreen);
					} else if (pageKind == 5) {
						midlet.display.setCurrent(midlet.nameEntryScreen);
					} else if (pageKind == 6) {
						midlet.display.setCurrent(midlet.quizLevelScreen);
					} else if (pageKind == 7) {
						midlet.display.setCurrent(midlet.standingsScreen);
					}
				} else {
					midlet.display.setCurrent(midlet.mainScreen);
				}
				// Text is released on leaving, so setContent must run again before this screen is
				// shown; busy stays set until showNotify.
				currentText = null;
				lines = null;
				System.gc();
				return;
			} else if (keyCode == DOWN) {
				if (scrollOffset < (lines.length - linesPerPage)) {
					scrollOffset++;
					repaint();
				}
			} else if (keyCode == UP) {
				if (scrollOffset > 0) {
					scrollOffset--;
					repaint();
				}
				// '*' shows the home link's page content
			} else if (keyCode == keyStar) {
				currentText = null;
				lines = null;
				System.gc();
				// Loads the home link's text into the shared page screen while keeping the current
				// pageKind, so the back key still leads to the same screen.
				midlet.pageScreen.setContent(midlet.homeTitle,
						new XmlParser(midlet.xmlParser.getElementText("homepage"))
						.getElementTextByAttr("link", "title",
								midlet.homeTitle), pageKind);
				scrollOffset = 0;
				hidden = false;
				repaint();
			}
			busy = false;
		}
	}

	/** Set the content for the page. */
	public void setContent(String heading, String bodyText, int stateType) {
		currentText = heading;
		pageKind = stateType;
		
		// The About page gets the midlet's info lines in front; the third line and a ^^ separator
		// are added only when that line is present.
		if (heading.equals("About")) {
			StringBuffer devDetails = new StringBuffer("");
			if (midlet.infoLines[2] != null) {
				devDetails.append(midlet.infoLines[0]).append(midlet.infoLines[1])
					.append(midlet.infoLines[2]).append("^^").append(bodyText);
			} else {
				devDetails.append(midlet.infoLines[0]).append(midlet.infoLines[1])
					.append(bodyText);
			}
			bodyText = devDetails.toString();
			devDetails = null;
			System.gc();
		}
		
		// Body text breaks at ^ and wraps to the width minus 37.
		lines = TextUtil.wrapTextBy(bodyText, "^", getWidth() - 37,
				regularFont);
	}

	protected void showNotify() {
		// Every showing starts at the top with a full repaint and unblocks key input.
		scrollOffset = 0;
		hidden = false;
		busy = false;
	}
	
	protected void hideNotify() {
		busy = true;
	}
}
