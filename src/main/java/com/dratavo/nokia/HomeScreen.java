/*
 * Home canvas that first runs a two-stage timed splash, then shows a vertical menu built from the
 * link elements of the homepage XML section. The constructor reads shared button labels into the
 * midlet, collects the link titles and starts the splash thread; run() flips showLogo and
 * splashDone while paint() draws whichever stage is current. Key handling moves a wrapping
 * selection and either opens the quiz or name entry screen, fills the shared TextPageScreen with a
 * link's text, or, for the last entry, shows its wrapped text with yes/no labels. The busy flag
 * blocks key input during the splash and while a key is being handled.
 */
package com.dratavo.nokia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dratavo.XmlParser;
import com.dratavo.TextUtil;
import com.dratavo.nokia.quiz.NameEntryScreen;
import com.dratavo.nokia.quiz.QuizScreen;

public class HomeScreen extends BaseCanvas implements Runnable {
	/**
	 * Set by the splash thread after both 3-second stages; until then paint draws only the splash
	 * and keys are ignored through busy.
	 */
	private boolean splashDone = false;
	private boolean showLogo = true;
	private boolean menuReady = false;
	/**
	 * True while the last menu entry's text is shown in place of the menu; a second select press
	 * then exits, and the right soft key returns to the menu.
	 */
	private boolean showingText = false;
	private int selectedIndex = 0;
	private Thread splashThread;
	private String[] titles;
	private String[] links;
	/**
	 * Text of the last link, split at \r and wrapped to the screen width minus 20 once in the
	 * constructor.
	 */
	private String[] wrappedLines;

	public HomeScreen(AnxaMIDlet midlet) {
		this.midlet = midlet;
		xmlParser = new XmlParser(midlet.xmlParser.getElementText("homepage"));

		// Get UI text labels from the XML
		String uiTextLabels = xmlParser.getElementWithTags("button");
		// The button element's attributes become the shared soft-key labels that other screens
		// read from the midlet.
		midlet.selectLabel = xmlParser.getAttribute(uiTextLabels, "sel");
		midlet.backLabel = xmlParser.getAttribute(uiTextLabels, "back");
		midlet.continueLabel = xmlParser.getAttribute(uiTextLabels, "cont");
		midlet.exitLabel = xmlParser.getAttribute(uiTextLabels, "exit");
		midlet.resumeLabel = xmlParser.getAttribute(uiTextLabels, "resume");
		midlet.okLabel = xmlParser.getAttribute(uiTextLabels, "ok");
		midlet.pauseLabel = xmlParser.getAttribute(uiTextLabels, "pause");
		midlet.yesLabel = xmlParser.getAttribute(uiTextLabels, "yes");
		midlet.noLabel = xmlParser.getAttribute(uiTextLabels, "no");
		uiTextLabels = null;

		// Get the link titles array from the XML
		links = xmlParser.getElements("link");
		titles = new String[links.length];
		for (int i = 0; i < links.length; i++) {
			titles[i] = xmlParser.getAttribute(links[i], "title");
		}
		// Requires at least three links: the third link's title and text serve as the home page
		// reached with the star key.
		this.midlet.homeTitle = titles[2];
		this.midlet.headingText = xmlParser.getElementTextByAttr("link",
				"title", titles[2]);

		// Wrap the text of the last link for display inside the menu
		wrappedLines = TextUtil.wrapTextBy(xmlParser.getElementTextByAttr(
				"link", "title", titles[titles.length - 1]), "\r",
				getWidth() - 20, boldFont);

		// Start the splashscreen paint thread
		if (!splashDone) {
			// The thread owns the splash timing; paint only reads showLogo and splashDone, so the
			// constructor returns at once.
			splashThread = new Thread(this);
			splashThread.start();
		}
	}

	/** Redraws the Canvas. */
	public void paint(Graphics g) {
		if (!splashDone) {
			if (showLogo) {
				Image logo = loadImage("/hp3a.png");
				g.setColor(midlet.whiteColor);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(logo, getWidth() / 2, getHeight() / 2,
						Graphics.VCENTER | Graphics.HCENTER);
				logo = null;
				return;
			} else {
				Image splash = loadImage("/hp3.png");
				g.setColor(midlet.bgColor);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(splash, getWidth() / 2, getHeight() / 2,
						Graphics.VCENTER | Graphics.HCENTER);
				g.setColor(midlet.fgColor);
				g.setFont(boldFont);
				g.drawString(xmlParser.getElementText("logo"),
						getWidth() / 2, (getHeight() + splash.getHeight()) / 2
								+ 5, Graphics.TOP | Graphics.HCENTER);
				splash = null;
				return;
			}
		}

		// hidden false means the background must be drawn; it is drawn once after each showNotify
		// and then set true, so later repaints only draw over it.
		if (!hidden) {
			this.background = loadImage("/hp1.png");
			g.drawImage(background, getWidth() / 2, 0, Graphics.TOP
					| Graphics.HCENTER);
			this.background = null;
			hidden = true;
			menuReady = true;
		}
		if (menuReady) {
			if (!showingText) {
				// Items stack downward from mid-screen, 14 pixels apart and right-aligned; with 5
				// titles the last starts at height/2 + 56.
				int firstItemY = getHeight() / 2;
				for (int i = 0; i < titles.length; i++) {
					g.setFont(boldFont);
					g.setColor((i == selectedIndex) ? 0xFF6600 : midlet.fgColor);
					g.drawString(titles[i], getWidth(), 
							firstItemY + (i * 14), Graphics.TOP | Graphics.RIGHT);
				}
				g.drawImage(midlet.leftIcon, 0, getHeight(),
						Graphics.BOTTOM | Graphics.LEFT);
				g.setColor(midlet.whiteColor);
				g.setFont(boldFont);
				g.drawString(midlet.selectLabel, 30, getHeight(),
						Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				// The prompt view fills the whole screen first so the menu background drawn
				// earlier does not show through.
				g.setColor(midlet.bgColor);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(loadImage("/qp4.png"), 0, 0,
						Graphics.TOP | Graphics.LEFT);
				g.setColor(midlet.highlightColor);
				g.drawLine(0, 17, getWidth() - 3, 17);
				g.setColor(midlet.fgColor);
				g.setFont(boldFont);
				for (int i = 0; i < wrappedLines.length; i++) {
					g.drawString(wrappedLines[i], getWidth() / 2, 
							90 + (i * 12), Graphics.TOP | Graphics.HCENTER);
				}
				g.drawImage(midlet.leftIcon, 0, getHeight(),
						Graphics.BOTTOM | Graphics.LEFT);
				g.drawImage(midlet.rightIcon, getWidth(), getHeight(),
						Graphics.BOTTOM | Graphics.RIGHT);
				g.setColor(midlet.whiteColor);
				g.setFont(boldFont);
				g.drawString(midlet.yesLabel, 30, getHeight(),
						Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(midlet.noLabel, getWidth() - 30, getHeight(),
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
	}

	/** Handle keypresses. */
	public void keyPressed(int keyCode) {
		if (!busy) {
			busy = true;
			if (keyCode == keySoftRight) {
				if (showingText) {
					showingText = false;
					// Clearing hidden forces the menu background to be drawn again over the
					// prompt.
					hidden = false;
					repaint();
				}
			} else if (keyCode == UP) {
				// Selection wraps: UP at index 0 moves to the last title, so with 5 titles it
				// becomes 4; DOWN at the last returns to 0.
				if (selectedIndex > 0) {
					selectedIndex--;
				} else {
					selectedIndex = titles.length - 1;
				}
				repaint();
			} else if (keyCode == DOWN) {
				if (selectedIndex < (titles.length - 1)) {
					selectedIndex++;
				} else {
					selectedIndex = 0;
				}
				repaint();
			} else if (keyCode == keySoftLeft || keyCode == FIRE ||
					keyCode == key8) {
				// Index 0 resumes a saved quiz when saved data exists, otherwise it goes to the
				// name entry screen, which is created once and reused.
				if (selectedIndex == 0) {
					if (midlet.hasSavedData) {
						midlet.quizScreen = new QuizScreen(midlet, true);
						midlet.display.setCurrent(midlet.quizScreen);
					} else {
						if (midlet.nameEntryScreen == null) {
							midlet.nameEntryScreen = new NameEntryScreen(midlet);
						}
						midlet.display.setCurrent(midlet.nameEntryScreen);
					}
				} else if (selectedIndex > 0 	&& selectedIndex < (titles.length - 1)) {
					if (midlet.pageScreen == null) {
						midlet.pageScreen = new TextPageScreen(midlet);
					}
					// Middle entries reuse one shared TextPageScreen; page kind 0 makes its back
					// key return to the main screen.
					midlet.pageScreen.setContent(titles[selectedIndex],
							xmlParser.getElementTextByAttr("link", "title",
									titles[selectedIndex]),
									0);
					midlet.display.setCurrent(midlet.pageScreen);
				} else if (selectedIndex == (titles.length - 1)) {
					// The last entry needs two presses: the first shows its text, the second exits
					// the application.
					if (!showingText) {
						showingText = true;
						repaint();
					} else {
						midlet.exit();
					}
				}
			} else if (keyCode == keyStar) {
				if (midlet.pageScreen == null) {
					midlet.pageScreen = new TextPageScreen(midlet);
				}
				midlet.pageScreen.setContent(midlet.homeTitle,
						new XmlParser(midlet.xmlParser.getElementText("homepage"))
							.getElementTextByAttr("link", "title",
								midlet.homeTitle),
							0);
				midlet.display.setCurrent(midlet.pageScreen);
				// Returning early leaves busy set; showNotify clears it when this screen is shown
				// again.
				return;
			}
			busy = false;
		}
	}

	/** Paint splashscreen. */
	public void run() {
		// busy stays set for the whole splash so keyPressed ignores input until the menu appears.
		busy = true;
		try {
			// First stage shows the logo on white for about 3 seconds, then the splash image with
			// its caption for another 3.
			splashThread.sleep(3000);
		} catch (InterruptedException e) {}
		showLogo = false;
		repaint();
		try {
			splashThread.sleep(3000);
		} catch (InterruptedException e) {}
		splashDone = true;
		busy = false;
		splashThread = null;
		repaint();
	}

	/** Free up memory when the application goes to background. */
	protected void hideNotify() {
		// busy blocks key handling while hidden; showNotify clears it and also clears hidden so
		// the full background is repainted.
		busy = true;
		System.gc();
	}

	protected void showNotify() {
		busy = false;
		hidden = false;
	}
}
