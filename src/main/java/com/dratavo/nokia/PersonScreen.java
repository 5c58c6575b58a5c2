/*
 * Scrollable list of people taken from the third runway link. The constructor collects each person
 * element's id as a name, with its text as the page body, and loads the arrow and background
 * images. paint wraps the link title and draws up to pageSize names from scrollOffset, marking
 * selectedIndex. UP and DOWN move the selection, and the select keys open that person's text. The
 * right soft key returns to IntroScreen on entry 2, and '*' opens the home page. keysLocked drops
 * key presses while one is handled and while hidden.
 */
package com.dratavo.nokia;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dratavo.TextUtil;
import com.dratavo.XmlParser;

class PersonScreen extends BaseCanvas {
	/**
	 * This private field hides the inherited midlet, so BaseCanvas.midlet stays null for this
	 * screen.
	 */
	private AnxaMIDlet midlet;
	private XmlParser personXml;
 	private String title;

	private final int pageSize = 8;
	/**
	 * Index of the first name drawn.
	 */
	private int scrollOffset = 0;
	public int selectedIndex;
	private int[] rowY;
	private int textY = 37;

	private Image[] arrowImages;
	private Image background;

	private String[] personNames, personTexts;

	private int startIndex = 0;

	/**
	 * Starts true so no key is handled before setup has finished.
	 */
	private boolean keysLocked = true;

	public PersonScreen(AnxaMIDlet midlet, int startIndex) {
		this.midlet = midlet;
		this.startIndex = startIndex;
		// A NullPointerException or ArrayIndexOutOfBoundsException during setup, such as from
		// fewer than three links, is swallowed. Fields after that point stay unset.
		try {
			selectedIndex = startIndex;

			xmlParser = new XmlParser(midlet.xmlParser.getElementText("runway"));
			String[] linkNodes = xmlParser.getElements("link");
			// The people live under the third link, index 2, which matches IntroScreen's entry 2.
			String linkNode = linkNodes[2];
			for (int i = 0; i < linkNodes.length; i++) {
				linkNodes[i] = null;
			}
			linkNodes = null;

			title = XmlParser.getAttribute(linkNode, "title");

			// That link's inner text is parsed as a document of its own.
			personXml = new XmlParser(xmlParser.getElementTextByAttr("link", "title", title));
			String[] nodes = personXml.getElements("person");
			personNames = new String[nodes.length];
			personTexts = new String[nodes.length];

			for (int i = 0; i < nodes.length; i++) {
				// Each id serves as the display name and as the key for its text, so duplicate ids
				// all get the text of the first match.
				personNames[i] = XmlParser.getAttribute(nodes[i],"id");
				personTexts[i] = personXml.getElementTextByAttr("person", "id", personNames[i]);
			}

			nodes = null;
			personXml = null;
			xmlParser = null;
			System.gc();
			Runtime.getRuntime().freeMemory();
			arrowImages = new Image[2];
			try {
				arrowImages[0] = Image.createImage("/a1.png");
				arrowImages[1] = Image.createImage("/a2.png");
			} catch (IOException ioe) {
			}
			keysLocked  = false;


		textY = 37;
		int x= 37;

		// Row positions 20 px apart from 37: 37, 57, up to 177.
		rowY = new int[pageSize];

		for (int i = 0; i < rowY.length; i++) {
			rowY[i] = x;
			x= x + 20;
		}
		// keep the initially selected row inside the visible page
		if (startIndex > rowY.length - 1) {
			// For example, startIndex 10 gives offset 3, so the selected name is on the last row.
			scrollOffset = startIndex - (rowY.length - 1);
		}
			System.gc();
			Runtime.getRuntime().freeMemory();
		this.background = BaseCanvas.loadImage("/qp4.png");

		} catch (NullPointerException npe) {
		} catch (ArrayIndexOutOfBoundsException aioobe) {
		}
	}

	public void paint(Graphics g) {
		System.gc();
		Runtime.getRuntime().freeMemory();

		g.setColor(AnxaMIDlet.bgColor);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);

		System.gc();
		Runtime.getRuntime().freeMemory();

		g.setColor(AnxaMIDlet.headingColor);
		g.setFont(boldFont);
		// The title is wrapped at carriage returns and the width minus 45 px, and each line is
		// drawn 12 px below the last.
		String[] textLines = TextUtil.wrapTextBy(title, "\r", getWidth() - 45, regularFont);
		for (int i = 0; i < textLines.length; i++) {
			g.drawString(textLines[i], getWidth(), 2 + i * 12, Graphics.TOP|Graphics.RIGHT);
		}
		g.setColor(AnxaMIDlet.highlightColor);
		g.drawLine(0, 1 + textLines.length*12, getWidth() - 3, 1 + textLines.length*12);

		g.setColor(AnxaMIDlet.fgColor);
		// Names start 21 px past the title lines; one title line gives 33.
		textY = 21 + textLines.length *12;
		textLines = null;
		System.gc();
		Runtime.getRuntime().freeMemory();

		// Names are clipped to a fixed area starting at textY; the full area is restored after the
		// loop.
		g.setClip(0, textY, 176, 188);
		g.setColor(AnxaMIDlet.fgColor);
		g.setFont(regularFont.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		for (int i = 0; i < pageSize && i + scrollOffset < personNames.length; i++) {
			// Draws up to 8 names from scrollOffset. Each wrapped line adds 12 px, plus 6 px per
			// row.
			textLines = TextUtil.wrapTextBy(personNames[i+scrollOffset], "\r", getWidth() - 19, boldFont);
			// The selected name gets a fixed highlight color, and all others are drawn in 0.
			if (i+scrollOffset == selectedIndex) {
				g.setColor(0xff6600);
			} else {
				g.setColor(0);
			}
			g.setFont(boldFont);
			for (int j=0; j < textLines.length; j++) {
				g.drawString(textLines[j], 25, textY + j*12, Graphics.TOP|Graphics.LEFT);
			}
			textY += 6 + textLines.length * 12;
			textLines = null;
			System.gc();
			Runtime.getRuntime().freeMemory();
		}
		g.setClip(0, 0, 176, 208);

		// The up arrow shows only while earlier names are scrolled off.
		if (scrollOffset > 0) {
			g.drawImage(arrowImages[0], getWidth(), 25, Graphics.TOP|Graphics.RIGHT);
		}

		// DOWN stops at the last name, so the down arrow shows until the selection reaches it.
		if (selectedIndex < personNames.length - 1) {
 			g.drawImage(arrowImages[1], getWidth(), getHeight()-20, Graphics.BOTTOM|Graphics.RIGHT);
		}

		g.drawImage(midlet.leftIcon, 0, getHeight(), Graphics.BOTTOM|Graphics.LEFT);
		g.drawImage(midlet.rightIcon, getWidth(), getHeight(), Graphics.BOTTOM|Graphics.RIGHT);

		g.setColor(AnxaMIDlet.whiteColor);
		g.setFont(boldFont);
		g.drawString(midlet.selectLabel, 30, getHeight(), Graphics.BOTTOM|Graphics.HCENTER);
		g.drawString(midlet.backLabel, getWidth() - 30, getHeight(), Graphics.BOTTOM|Graphics.HCENTER);
		// A finished paint also unlocks keys.
		keysLocked = false;
	}

	public void keyPressed(int keycode) {
		if (keysLocked) return;
		keysLocked = true;

		if (keycode == keyStar) {
			if (midlet.pageScreen == null) {
				midlet.pageScreen = new TextPageScreen(midlet);
			}
			XmlParser homeParser = new XmlParser(midlet.xmlParser.getElementText("homepage"));
			midlet.pageScreen.setContent(midlet.homeTitle, homeParser.getElementTextByAttr("link", "title", midlet.homeTitle), 4);
			AnxaMIDlet.display.setCurrent(midlet.pageScreen);
			System.gc();
			Runtime.getRuntime().freeMemory();
			return;
		} else if (keycode == UP) {
			// UP does nothing at index 0. For example, from 9 with offset 2, one press gives 8
			// with offset 1. The next press gives 7, and the reset below sets the offset to 0.
			if (selectedIndex <= personNames.length - 1 && selectedIndex > 0) {
				selectedIndex--;
				if (selectedIndex >= pageSize) {
					scrollOffset--;
				}
			}
			// textY is reset so the next paint lays rows out from the top.
			textY = 37;
			repaint();
			if (selectedIndex < pageSize) {
				scrollOffset = 0;
			}
		} else if (keycode == DOWN) {
			// The selection range is 0 to the last name: index 8 gives offset 1 and index 9 gives
			// offset 2.
			if (selectedIndex >= 0 && selectedIndex < personNames.length - 1) {
				selectedIndex++;
				if (selectedIndex >= pageSize) {
					scrollOffset++;
				}
			}
			textY = 37;
			repaint();
		} else if (keycode == FIRE || keycode == keySoftLeft || keycode == key8) {
			// The person's text opens in a new TextPageScreen, which also receives selectedIndex.
			// This screen's data is then released and keysLocked stays true, so this instance
			// takes no more keys.
			String titleName = personNames[selectedIndex];
			String pageText = personTexts[selectedIndex];
			midlet.pageScreen = new TextPageScreen(midlet);
			midlet.pageScreen.setContent(titleName, pageText, 4);
			midlet.pageScreen.selectedIndex = selectedIndex;

			AnxaMIDlet.display.setCurrent(midlet.pageScreen);
			releaseResources();

			titleName = null;
			pageText = null;
			System.gc();
			Runtime.getRuntime().freeMemory();
			return;
		} else if (keycode == keySoftRight) {
			// Returns to a fresh IntroScreen with entry 2 highlighted.
			releaseResources();
			midlet.introScreen = new IntroScreen(midlet);
			midlet.introScreen.pageIndex = 2;
			AnxaMIDlet.display.setCurrent(midlet.introScreen);
			System.gc();
		Runtime.getRuntime().freeMemory();
			return;
		}

		if (keycode == UP || keycode  == DOWN) {
			repaint();
		}
		// Branches that switch screens return with keysLocked still true; showNotify clears it.
		keysLocked = false;
	}

	protected void showNotify() {
		keysLocked = false;
	}

	/**
	 * Keys stay locked while hidden; showNotify or the next paint unlocks them.
	 */
	protected void hideNotify() {
		keysLocked = true;
	}

	/**
	 * Drops the names, texts and images, so this instance cannot paint the list again.
	 */
	private void releaseResources() {
		System.gc();
		Runtime.getRuntime().freeMemory();
		title = null;
		arrowImages = null;
		personNames = null;
		background = null;
		personTexts = null;
		System.gc();
		Runtime.getRuntime().freeMemory();
	}
}
