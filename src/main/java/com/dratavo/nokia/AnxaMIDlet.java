/*
 * MIDlet entry point that holds the state all screens share as public fields: display, data file,
 * colors, icons, labels, user name and screen instances, which screens read and replace. The
 * constructor reads /anxaml.xml from the jar and takes colors from its partner element. It then
 * loads icon images, builds info lines from application properties, and checks the record store
 * for saved data. startApp shows a new HomeScreen on the first start and restores the showing
 * screen on resume.
 */
package com.dratavo.nokia;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.dratavo.ResourceReader;
import com.dratavo.XmlParser;
import com.dratavo.nokia.quiz.NameEntryScreen;
import com.dratavo.nokia.quiz.PracticeResultsScreen;
import com.dratavo.nokia.quiz.QuizLevelScreen;
import com.dratavo.nokia.quiz.QuizScreen;
import com.dratavo.nokia.quiz.StandingsScreen;

public class AnxaMIDlet extends MIDlet {
    /**
     * Set in startApp; screens switch views through it, so it is only usable after startApp has
     * run.
     */
    public static Display display;

    public String xmlData;
    public XmlParser xmlParser;

    public Image leftIcon, rightIcon;
    public Image[] iconImages;

    /**
     * Static so screens read them through the class. The partner values are parsed as decimal
     * integers.
     */
    public static int fgColor, bgColor, headingColor, highlightColor, whiteColor;

    public String selectLabel, backLabel, pauseLabel;
    public String continueLabel, exitLabel, resumeLabel, okLabel;

    public String yesLabel, noLabel;
    public String homeTitle, headingText, messageText, userName;

    public String[] savedFields, infoLines;

    public int iqMark, score;
    public boolean hasSavedData;

    public IntroScreen introScreen;
    public HomeScreen mainScreen;
    public NameEntryScreen nameEntryScreen;
    public TextPageScreen pageScreen;
    public QuizScreen quizScreen;
    public PracticeResultsScreen practiceResultsScreen;
    public PersonScreen personScreen;
    public StandingsScreen standingsScreen;
    public LoadingScreen loadingScreen;
    public QuizLevelScreen quizLevelScreen;

    public AnxaMIDlet() {
        try {
            // The whole data file is kept as one string that screens parse again for their own
            // sections.
            xmlData = new ResourceReader("/anxaml.xml").getText();
        } catch (IOException ex) {
            ex.printStackTrace();
            exit();
        }

        xmlParser = new XmlParser(xmlData);

        // Integer.parseInt throws NumberFormatException for any color text that is not a decimal
        // integer.
        XmlParser partnerNode = new XmlParser(xmlParser.getElementWithTags("partner"));
        fgColor = Integer.parseInt(partnerNode.getElementText("fg_color"));
        bgColor = Integer.parseInt(partnerNode.getElementText("bg_color"));
        highlightColor = Integer.parseInt(partnerNode.getElementText("hl_color"));
        headingColor = Integer.parseInt(partnerNode.getElementText("hd_color"));
        whiteColor = 0xffffff;
        iconImages = new Image[2];
        // loadImage gives null rather than throwing when an image cannot be loaded.
        iconImages[0] = BaseCanvas.loadImage("/a1.png");
        iconImages[1] = BaseCanvas.loadImage("/a2.png");
        leftIcon = BaseCanvas.loadImage("/b1.png");
        rightIcon = BaseCanvas.loadImage("/b2.png");
        infoLines = new String[] {getAppProperty("MIDlet-Name") + " " + getAppProperty("MIDlet-Version") + "^",
                                  getAppProperty("MIDlet-Vendor") + "^^",
        getAppProperty("copyright") };

        // Only the presence of a saved record is checked here. userName is set to the empty string
        // only when nothing is saved.
        String savedData = RecordStoreHelper.readRecord("savedData");
        if (savedData!= null) {
            hasSavedData = true;
        } else {
            hasSavedData = false;
            userName = "";
        }
    }



    public void startApp() {
        display = Display.getDisplay(this);
        Displayable current = display.getCurrent();
        // getCurrent is null on the first start, so the home screen is created once. A resume
        // keeps whatever screen was showing.
        if (current == null) {
            mainScreen = new HomeScreen(this);
            display.setCurrent(mainScreen);
        } else {
            display.setCurrent(current);
        }
    }

    public void pauseApp() {

    }

    public void destroyApp(boolean unconditional) {

    }

    /**
     * destroyApp runs before notifyDestroyed, because the platform does not call destroyApp when
     * the MIDlet ends itself.
     */
    protected void exit() {
        destroyApp(false);
        notifyDestroyed();
    }


}
