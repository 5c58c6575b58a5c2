/*
 * Menu canvas for the runway links. It reads their titles and the intro text from the runway
 * element, then draws the background, greeting, soft-key labels and a highlight image for
 * pageIndex. UP and DOWN move pageIndex. The select keys open a QuizScreen, the people list or a
 * text page, the right soft key opens name entry, and '*' opens the home page text. busy drops key
 * presses while one is being handled, until the handler ends or showNotify runs.
 */
package com.dratavo.nokia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dratavo.TextUtil;
import com.dratavo.XmlParser;
import com.dratavo.nokia.quiz.NameEntryScreen;
import com.dratavo.nokia.quiz.QuizScreen;

public class IntroScreen extends BaseCanvas {
    /**
     * One title per link element in document order; its length bounds pageIndex.
     */
    private String[] pageTitles, introLines;
    private Image[] pageImages;

    /**
     * Public so another screen can choose the highlighted entry, as PersonScreen sets 2 when
     * returning.
     */
    public int pageIndex = 0;

    public IntroScreen(AnxaMIDlet midlet) {
        this.midlet = midlet;

        xmlParser = new XmlParser(midlet.xmlParser.getElementText("runway"));
        String[] links = xmlParser.getElements("link");
        pageTitles = new String[links.length];

        for (int i = links.length - 1; i >= 0; i--) {
            pageTitles[i] = XmlParser.getAttribute(links[i], "title");
        }

        for (int i = links.length - 1; i >= 0; i--) {
            links[i] = null;
        }
        links = null;

        String introString = xmlParser.getElementText("intro").trim();
        // paint draws the first two pieces, so the intro text must hold at least one carriage
        // return.
        introLines = TextUtil.split(introString, "\r");

        // One highlight image per entry, indexed by pageIndex, so the menu relies on at most five
        // links.
        pageImages = new Image[5];
        background = loadImage("/rw1.png");

        pageImages[0] = loadImage("/rw2.png");
        pageImages[1] = loadImage("/rw3.png");
        pageImages[2] = loadImage("/rw4.png");
        pageImages[3] = loadImage("/rw5.png");
        pageImages[4] = loadImage("/rw6.png");
    }

    public void paint(Graphics g) {
       // Highlight positions 22 px apart; for example, entry 2 is drawn at 57 + 2*22 = 101.
       int[] imageYs = {57, 79, 101, 123, 145};
        //background
        g.setColor(AnxaMIDlet.bgColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);

        //title
        g.setColor(AnxaMIDlet.fgColor);
        g.setFont(regularFont);
        // The first intro line is followed by the user's name as a greeting.
        g.drawString(introLines[0]+ " " + midlet.userName, 25, 32, Graphics.TOP|Graphics.LEFT);
        g.drawString(introLines[1], 25, 45, Graphics.TOP|Graphics.LEFT);

        g.drawImage(midlet.leftIcon, 0, getHeight(), Graphics.BOTTOM|Graphics.LEFT);
        g.drawImage(midlet.rightIcon, getWidth(), getHeight(), Graphics.BOTTOM|Graphics.RIGHT);

        g.setColor(AnxaMIDlet.whiteColor);
        g.setFont(boldFont);
        // Labels are centered 30 px in from each edge, over the soft-key icons.
        g.drawString(midlet.selectLabel, 30, getHeight(), Graphics.BOTTOM|Graphics.HCENTER);
        g.drawString(midlet.backLabel, getWidth() - 30, getHeight(), Graphics.BOTTOM|Graphics.HCENTER);

        if (pageIndex < pageTitles.length) {
            g.drawImage(pageImages[pageIndex], 0, imageYs[pageIndex], Graphics.TOP|Graphics.LEFT);
        }

    }

    protected void keyPressed(int keycode) {
        // Branches that switch screens return with busy still true; showNotify clears it when this
        // screen shows again.
        if (busy) {
            return;
        }
        busy = true;

        if (keycode == UP) {
            if (pageIndex > 0) {
                pageIndex--;
            }
            repaint();
        } else if (keycode == DOWN) {
            if (pageIndex < pageTitles.length - 1) {
                pageIndex++;
            }
            repaint();
        } else if (keycode == keySoftRight) {
            // Leaving for name entry resets the highlight, so the next visit starts at the first
            // entry.
            pageIndex = 0;
            if (midlet.nameEntryScreen == null) {
                midlet.nameEntryScreen = new NameEntryScreen(midlet);
            }

    		AnxaMIDlet.display.setCurrent(midlet.nameEntryScreen);
            return;
        } else if (keycode == keySoftLeft || keycode == FIRE || keycode == key8) {
            // Entries 3 and 4 show their link element's text in the shared TextPageScreen, which
            // is created only once.
            if (pageIndex == 3 || pageIndex == 4) {
                if (midlet.pageScreen == null) {
                    midlet.pageScreen = new TextPageScreen(midlet);
                }
                midlet.pageScreen.setContent(pageTitles[pageIndex], xmlParser.getElementTextByAttr("link", "title", pageTitles[pageIndex]), 1);
                AnxaMIDlet.display.setCurrent(midlet.pageScreen);
                return;
            } else if (pageIndex == 2) {
                // The people list is rebuilt on each visit and starts at its first name. This
                // branch falls through, so busy is cleared below.
                midlet.personScreen = new PersonScreen(midlet, 0);
                AnxaMIDlet.display.setCurrent(midlet.personScreen);
            } else if (pageIndex == 1) {
                // Entry 1 frees this screen's data and drops midlet.introScreen, so coming back
                // needs a new IntroScreen. releaseResources leaves busy true, so no more keys are
                // handled here.
                midlet.quizScreen = new QuizScreen(midlet, false);
                AnxaMIDlet.display.setCurrent(midlet.quizScreen);
                releaseResources();
                midlet.introScreen = null;
                return;
            } else if (pageIndex == 0) {
                midlet.quizScreen = new QuizScreen(midlet, true);
                AnxaMIDlet.display.setCurrent(midlet.quizScreen);
                return;
            }
        } else if (keycode == keyStar) {
            if (midlet.pageScreen == null) {
                midlet.pageScreen = new TextPageScreen(midlet);
            }
			// The home page text is the homepage link whose title equals homeTitle.
			XmlParser homeParser = new XmlParser(midlet.xmlParser.getElementText("homepage"));
            midlet.pageScreen.setContent(midlet.homeTitle, homeParser.getElementTextByAttr("link", "title", midlet.homeTitle), 1);
            AnxaMIDlet.display.setCurrent(midlet.pageScreen);
            return;
        }
        busy = false;
    }

    protected void showNotify() {
        hidden = false;
        busy = false;
    }

    /**
     * The loop nulls pageImages entries up to the title count, matching the five-image limit.
     */
    private void releaseResources() {
        background = null;
        xmlParser = null;
        currentText = null;
        for (int i = pageTitles.length - 1; i >= 0; i--) {
            pageTitles[i] = null;
            pageImages[i] = null;
        }
        pageTitles = null;
        pageImages = null;
        System.gc();
        busy = true;
    }

}
