/*
 * Shows a form whose wrapped instruction text and field label come from the midlet's XML content,
 * and builds the player's name from number-key presses using phone-style multi-tap. keyPressed
 * edits nameInput, lastKey and letterIndex, and repaint shows the result. A KeyTimer thread clears
 * lastKey a second after each digit, so the next press of the same key starts a new letter.
 * Confirming an empty name switches paint to an error page until the right soft key is pressed,
 * while a non-empty name is stored on the midlet before moving to the intro screen. keyPressed
 * ignores keys while busy is set.
 */
package com.dratavo.nokia.quiz;

import com.dratavo.XmlParser;
import com.dratavo.TextUtil;
import com.dratavo.nokia.AnxaMIDlet;
import com.dratavo.nokia.BaseCanvas;
import com.dratavo.nokia.IntroScreen;
import com.dratavo.nokia.TextPageScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class NameEntryScreen extends BaseCanvas {
	
	/**
	 * Instruction text wrapped to the screen width less 19 pixels, one entry per 12-pixel row.
	 */
	private String[] formLines;
	/**
	 * scrollOffset is in rows, so every y position subtracts scrollOffset*12. contentHeight counts
	 * rows: the instruction lines plus 6 rows for the label and input box.
	 */
	private int scrollOffset, contentHeight;
	private String nameLabel;
	private StringBuffer nameInput;
	private String[] errorLines;
	/**
	 * fieldFocus 0 means the name field is active, which is the only state in which digits and
	 * LEFT edit it. fieldY is the label's top in pixels before scrolling. inputTextWidth is
	 * nameInput's pixel width in regularFont, recomputed after each edit.
	 */
	private int fieldFocus, fieldY, inputTextWidth;
	private KeyTimer keyTimer;
	/**
	 * lastKey is the key code of the letter still being cycled, or -1 or LEFT when the next digit
	 * must start a new letter. letterIndex is the 1-based position in that key's row of
	 * keyLetters.
	 */
	private int lastKey, letterIndex;
	// Multi-tap letters for the number keys 0 to 9
	private char[][] keyLetters = new char[][] {{' ','0'}, {'.','_','-','@','1'},{'a','b','c','2'},{'d','e','f','3'}
		,{'g','h','i','4'},{'j','k','l','5'}, {'m','n','o','6'},{'p','q','r','s','7'}, {'t','u','v','8'}, {'w','x','y','z','9'}};
	/**
	 * When true, paint shows the error text instead of the form, and only the back soft key is
	 * drawn.
	 */
	private boolean showingError;
	
	public NameEntryScreen(AnxaMIDlet midlet) {
		this.midlet = midlet;
		xmlParser = new XmlParser(midlet.xmlParser.getElementText("maincontent"));
		formLines = TextUtil.wrapText(xmlParser.getElementText("form_info"), getWidth()-19, regularFont);
		String fieldText = xmlParser.getElementWithTags("form_info");
		nameLabel = xmlParser.getAttribute(fieldText, "name"); fieldText = null;
		errorLines = TextUtil.wrapText(xmlParser.getElementText("error_2"), getWidth()-19, regularFont);
		xmlParser = null;
		background = loadImage("/qp4.png");
		// The field sits 50 pixels down plus one 12-pixel row per instruction line; for example, 4
		// lines put the label at y 98.
		fieldY = 50+formLines.length*12;
		nameInput = new StringBuffer();
		lastKey = -1;
		letterIndex = 0;
		contentHeight = formLines.length+6;
	}
	
	public void paint(Graphics g) {
		g.setColor(midlet.bgColor);
		g.setFont(regularFont);
		if (!showingError) {
			// While hidden is false, the static frame (background, divider, soft-key icons and
			// labels) is redrawn. Later repaints only clear the content rectangle.
			if (!hidden) {
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
				g.setColor(midlet.highlightColor);
				g.drawLine(0, 17, getWidth()-3, 17);
				g.drawImage(midlet.leftIcon, 0, getHeight(), Graphics.BOTTOM|Graphics.LEFT);
				g.drawImage(midlet.rightIcon, getWidth(), getHeight(), Graphics.BOTTOM|Graphics.RIGHT);
				g.setFont(boldFont);
				g.setColor(midlet.whiteColor);
				g.drawString(midlet.continueLabel, 30, getHeight(), Graphics.BOTTOM|Graphics.HCENTER);
				g.drawString(midlet.backLabel, getWidth()-30, getHeight(), Graphics.BOTTOM|Graphics.HCENTER);
				g.setFont(regularFont);
				hidden = true;
			} else
				g.fillRect(25, 30, getWidth()-25, getHeight()-45);
			// The clip keeps scrolled text inside the content area, below the heading and above
			// the soft keys.
			g.setClip(25, 30, getWidth()-25, getHeight()-42);
			if (scrollOffset > 0) {
				g.drawImage(midlet.iconImages[0], getWidth(), 20, Graphics.RIGHT|Graphics.TOP);
			}
			if (scrollOffset < contentHeight-13)
				g.drawImage(midlet.iconImages[1], getWidth(), 114, Graphics.RIGHT|Graphics.BOTTOM);
			g.setColor(midlet.fgColor);
			g.setFont(regularFont);
			for (int ctr = 0; ctr < formLines.length; ctr++) 
				g.drawString(formLines[ctr], 25, 30+(ctr-scrollOffset)*12, Graphics.LEFT|Graphics.TOP);
			g.setColor(fieldFocus == 0 ? 0xff6600 : midlet.fgColor);
			g.drawString(nameLabel, 27, fieldY+2-scrollOffset*12, Graphics.LEFT|Graphics.TOP);
			g.drawRect(25, fieldY+13-scrollOffset*12, 120, 15);
			// The underscore after the typed text serves as the cursor.
			g.drawString(new StringBuffer().append(nameInput.toString()).append("_").toString(), 27, fieldY+15-scrollOffset*12, Graphics.LEFT|Graphics.TOP);
		}
		else {
			// Clears the content area and the 42-pixel soft-key strip, so the continue label
			// disappears and only back remains.
			g.fillRect(25, 30, getWidth()-25, getHeight()-42);
			g.fillRect(0, getHeight()-42, getWidth(), 42);
			g.setColor(midlet.fgColor);
			for (int ctr = 0; ctr < errorLines.length; ctr++)
				g.drawString(errorLines[ctr], 25, 30+ctr*12, Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.rightIcon, getWidth(), getHeight(), Graphics.BOTTOM|Graphics.RIGHT);
			g.setFont(boldFont);
			g.setColor(midlet.whiteColor);
			g.drawString(midlet.backLabel, getWidth()-30, getHeight(), Graphics.BOTTOM|Graphics.HCENTER);
			g.setFont(regularFont);
		}
	}
	
	protected void keyPressed(int keyCode) {
		if (!busy) {
			busy = true;
			if (keyCode == LEFT) {
				if (fieldFocus == 0 && nameInput.length() > 0) {
					nameInput.deleteCharAt(nameInput.length()-1);
					inputTextWidth = regularFont.charsWidth(nameInput.toString().toCharArray(), 0, nameInput.length());
					// Setting lastKey to LEFT makes the next digit start a new letter instead of
					// cycling the one just deleted.
					lastKey = keyCode;
				}
				repaint();
			} else if (keyCode == keySoftLeft || keyCode == FIRE) {
				// An empty name shows the error page instead of advancing. busy is cleared here
				// because the method returns early.
				if (nameInput.length() == 0) {
					showingError = true;
					repaint();
					busy = false;
					return;
				}
				midlet.userName = nameInput.toString();
				if (midlet.introScreen == null)
					midlet.introScreen = new IntroScreen(midlet);
				midlet.display.setCurrent(midlet.introScreen);
				// clearData drops this screen's text and the midlet's reference to it, so a later
				// visit builds a new screen.
				clearData();
			} else if (keyCode == keySoftRight) {
				// Outside error mode keySoftRight leaves the form. In error mode it returns to the
				// form, and hidden=false forces a full redraw.
				if (!showingError) {
					midlet.display.setCurrent(midlet.mainScreen);
					clearData();
					return;
				}
				showingError = false;
				hidden = false;
				repaint();
			} else if (keyCode == Canvas.KEY_STAR) {
				if (midlet.pageScreen == null)
					midlet.pageScreen = new TextPageScreen(midlet);
				// Opens the home page entry titled homeTitle. busy stays set on return, and
				// showNotify clears it when this screen is shown again.
				midlet.pageScreen.setContent(midlet.homeTitle, new XmlParser(midlet.xmlParser.getElementText("homepage"))
					.getElementTextByAttr("link", "title", midlet.homeTitle), 5);
				midlet.display.setCurrent(midlet.pageScreen);
				return;
			} else if (fieldFocus == 0 && keyCode > 47 && keyCode < 58) {
				// Once the text is 90 or more pixels wide, only a repeat of the key being cycled
				// is accepted, because it replaces a letter rather than adding one.
				if (inputTextWidth >= 90 && (inputTextWidth <= 89 || lastKey != keyCode)) {
					busy = false;
					return;
				} else if (nameInput.length() >= 10 && (nameInput.length() != 10 || lastKey != keyCode)) {
					busy = false;
					return;
				}
				// The pending timer is cancelled so it cannot clear lastKey for this press.
				if (keyTimer != null) {
					keyTimer.cancelled = true;
					keyTimer = null;
				}
				// A repeat of the same key within the timeout swaps the last letter for the next
				// one in its row, wrapping after the end. For example, key 7 has five entries, so
				// a sixth press returns to 'p'.
				if (lastKey == keyCode) {
					if (letterIndex < keyLetters[keyCode-KEY_NUM0].length) letterIndex++;
					else letterIndex = 1;
					nameInput.deleteCharAt(nameInput.length()-1);
				} else {
					lastKey = keyCode;
					letterIndex = 1;
				}
				keyTimer = new KeyTimer();
				keyTimer.start();
				// The first character of the name is upper-cased. For example, pressing 2 twice
				// gives 'A', and then, after the delete above empties the buffer, 'B'.
				if (letterIndex-1 < keyLetters[keyCode-KEY_NUM0].length)
					if (nameInput.length() == 0)
						nameInput.append(Character.toUpperCase(keyLetters[keyCode-KEY_NUM0][letterIndex-1]));
					else
						nameInput.append(keyLetters[keyCode-KEY_NUM0][letterIndex-1]);
				inputTextWidth = regularFont.charsWidth(nameInput.toString().toCharArray(), 0, nameInput.length());
				repaint();
			}
			busy = false;
		}
	}
	
	protected void showNotify() {
		hidden = false;
		busy = false;
		repaint();
	}

	private void clearData() {
		formLines = null;
		errorLines = null;
		midlet.nameEntryScreen = null;
	}

	// Ends the current multi-tap sequence when no key follows within a second
	private class KeyTimer extends Thread {
		/**
		 * Set by keyPressed when a newer digit replaces this timer, so this timer's expiry is
		 * ignored.
		 */
		public boolean cancelled;
		public void run () {
			try { sleep(1000); } catch (InterruptedException ie) {}
			// Only an uncancelled timer clears lastKey, so the next digit starts a new letter even
			// if it is the same key.
			if (!cancelled) {
				lastKey = -1;
				keyTimer = null;
			}
		}
	}
}
