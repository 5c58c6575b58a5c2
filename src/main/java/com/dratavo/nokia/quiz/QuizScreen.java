/*
 * Runs a timed multiple-choice quiz, in exam or practice mode, on one canvas. The constructor
 * loads the question, choice and answer-key text from the midlet's XML content and restores
 * progress from the "savedData" record. It then starts a countdown thread, unless a resume prompt
 * must be answered first. keyPressed moves the selection, scrolls, records answers and advances.
 * paint draws whatever the shared fields describe, and the busy flag makes key handling, timer
 * ticks and painting take turns. A finished exam maps the score to a mark and updates the
 * "Standings" record store, while practice mode goes to a results screen.
 */
package com.dratavo.nokia.quiz;

import com.dratavo.TextUtil;
import com.dratavo.XmlParser;
import com.dratavo.nokia.AnxaMIDlet;
import com.dratavo.nokia.BaseCanvas;
import com.dratavo.nokia.IntroScreen;
import com.dratavo.nokia.LoadingScreen;
import com.dratavo.nokia.RecordStoreHelper;
import com.dratavo.nokia.TextPageScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class QuizScreen extends BaseCanvas implements Runnable {

    /**
     * Loaded only when the current question's first choice part contains "img". The resource path
     * is the text after its "=".
     */
    private Image questionImage;
    private Image cursorImage;
    /**
     * One entry per question, split on "\r". Each entry is nulled once it has been answered.
     */
    private String[] questions;

    /**
     * Parallel to questions. Each entry is split on "^" into currentChoices when its question
     * becomes current.
     */
    private String[] choices;
    private String[] questionLines;

    private String[] currentChoices;
    private String[] wrappedLines;
    private String[] messageLines;
    private String[] pendingLines;

    private int questionIndex;

    /**
     * One letter per question, taken from the "ans" attribute and compared with letters[selected].
     */
    private char[] answerKey;
    /**
     * Maps the 0-based selected index to the answer letter, so index 2 records 'C'.
     */
    private char[] letters = {'A', 'B', 'C', 'D', 'E'};
    private char[] userAnswers;

    /**
     * Highlighted choice index, 0 to choiceCount - 1. The cursor image is drawn at x = 5 + 34 *
     * selected.
     */
    private int selected;
    /**
     * Scroll position in 12-pixel text lines.
     */
    private int scrollOffset;
    /**
     * Total content height in lines, recomputed by every paint. The DOWN key's scroll limit
     * therefore reflects the last paint.
     */
    private int lineCount;

    /**
     * The exam time: loaded from saved progress, and reset to 2100 s for an exam without saved
     * progress and on the discard-saved-progress path.
     */
    private static int savedTime = 35 * 60;
    /**
     * Written by the timer thread once a second and read by paint.
     */
    private int secondsLeft;
    /**
     * Setting this to null makes a running countdown thread return at its next check, without
     * finishing the quiz.
     */
    private Thread timer;

    private int score;
    /**
     * Set to 1 only when the exam ends by answering its last question.
     */
    private int outcome;

    /**
     * True while the pause overlay is shown.
     */
    private boolean paused;
    /**
     * True while the checkpoint message replaces the question.
     */
    private boolean showingMessage;
    /**
     * True while the prompt to continue saved progress is shown. No countdown runs until it is
     * confirmed.
     */
    private boolean resuming;
    private boolean timerHeld;

    private boolean examMode;
    /**
     * Number of selectable choices. A choice string with a single "^"-separated part counts as 5.
     */
    private int choiceCount = 0;

    private Thread pauseThread;
    /**
     * Height of the pause bars drawn from the top and the bottom edges, grown by run.
     */
    private int overlayHeight;

    /**
     * Builds the first question from either the exam or the practice data set, chosen by examMode.
     */
    public QuizScreen(AnxaMIDlet midlet, boolean examMode) {
        this.midlet = midlet;
        this.examMode = examMode;
        xmlParser = new XmlParser(midlet.xmlParser.getElementText("maincontent"));
        questions = TextUtil.split(xmlParser.getElementText((examMode) ? "questions_actual" : "questions_practice"), "\r");
        choices = TextUtil.split(xmlParser.getElementText((examMode) ? "choices_actual" : "choices_practice"), "\r");

        answerKey = xmlParser.getAttribute(xmlParser.getElementWithTags((examMode) ? "choices_actual" : "choices_practice"), "ans").toCharArray();
        background = loadImage("/qp1.png");
        cursorImage = loadImage("/qp2.png");
        userAnswers = new char[questions.length];

        // The record has the form name^score^questionIndex^seconds, which is what the pause-exit
        // path writes.
        if (RecordStoreHelper.readRecord("savedData") != null) {
            midlet.savedFields = TextUtil.split(RecordStoreHelper.readRecord("savedData"), "^");
            midlet.userName = midlet.savedFields[0];
            score = Integer.parseInt(midlet.savedFields[1]);
            questionIndex = Integer.parseInt(midlet.savedFields[2]);
            savedTime = Integer.parseInt(midlet.savedFields[3]);

        } else {
            // questionIndex is 1-based, so every array access uses questionIndex - 1.
            questionIndex = 1;
            savedTime = 35 * 60;
        }

        if (midlet.hasSavedData) {
            resuming = true;
            // The first "pending" line gets the user name appended.
            pendingLines = TextUtil.split(xmlParser.getElementText("pending"), "\r");
            pendingLines[0] += " " + midlet.userName;
        }
        questionLines = TextUtil.wrapText(questions[questionIndex - 1], 158, regularFont);
        currentChoices = TextUtil.split(choices[questionIndex - 1], "^");
        // For example, "Paris^Rome^Oslo" gives 3 choices, while a single part such as an image
        // reference gives 5.
        choiceCount = (currentChoices.length == 1) ? 5 : currentChoices.length;
        if (currentChoices[0].indexOf("img") >= 0) {
            questionImage = loadImage("/" + currentChoices[0].substring(currentChoices[0].indexOf("=") + 1));
        }

        // Exam mode counts down from the restored or default savedTime, and practice mode from 180
        // s.
        secondsLeft = (examMode) ? savedTime : (3 * 60);
        // When the resume prompt is shown, the countdown is started later by the OK key.
        if (!resuming) {
            timer = new Thread() {

                public void run() {
                    // Counting starts at total - 1, so after the first second 2100 becomes 2099,
                    // shown as 34:59. Running past 0 ends the quiz.
                    for (int i = ((examMode) ? savedTime : (3 * 60)) - 1; i >= 0; i--) {
                        // Spinning here while paused or while timerHeld is set stops the clock from
                        // running down during the pause overlay, a checkpoint message or a help
                        // page, until timer is cleared.
                        while ((paused || timerHeld) && timer != null) {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                            }
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                        secondsLeft = i;
                        // This check comes after the sleep, so a cleared timer stops within about
                        // one second.
                        if (timer == null) {
                            return;
                        }
                        // A repaint is only requested when no paint is pending, and paint clears
                        // busy again.
                        if (!busy) {
                            busy = true;
                            repaint();
                        }
                    }

                    // Time ran out, so exam mode scores the test and practice mode shows results.
                    if (examMode) {
                        submitScore();
                    } else {
                        showResult();
                    }
                }
            };
            timer.start();
        }
        // Lets the first paint draw, since paint does nothing while busy is false.
        busy = true;
    }

    /**
     * Draws only when busy is set. Each finished branch clears busy, which re-enables keyPressed
     * and the timer's repaint requests.
     */
    public void paint(Graphics g) {
        if (busy) {
            if (!paused) {
                g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setFont(regularFont);

                if (resuming) {
                    // Seconds below 10 get a leading zero, so 125 s shows as "2:05".
                    if ((secondsLeft % 60) < 10) {
                        g.drawString((secondsLeft / 60) + ":0" + (secondsLeft % 60),
                                155, 10, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.drawString((secondsLeft / 60) + ":" + (secondsLeft % 60),
                                155, 10, Graphics.TOP | Graphics.HCENTER);
                    }

                    // Draws the choice numbers 1 to 5 at x = 34 * i - 12, so "1" is centred at 22
                    // and "5" at 158.
                    for (int i = 5; i > 0; i--) {
                        g.drawString(Integer.toString(i), (34 * i) - 12, 172, Graphics.TOP | Graphics.HCENTER);
                    }

                    g.setFont(regularFont);
                    g.setColor(0xff0000); //red
                    int lineOffset = 0;
                    for (int m = 0; m < pendingLines.length; m++) {
                        // Adds one blank line after the first pending line.
                        if (m == 1) {
                            lineOffset++;
                        }
                        String[] temp2 = TextUtil.wrapText(pendingLines[m], getWidth() - 25, regularFont);
                        for (int n = 0; n < temp2.length; n++) {
                            g.drawString(temp2[n], getWidth() / 2, 44 + (lineOffset * 12), Graphics.TOP | Graphics.HCENTER);
                            lineOffset++;
                        }
                    }

                    g.setFont(boldFont);
                    g.setColor(0x000000);
                    g.drawString(this.midlet.yesLabel, 30, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(this.midlet.noLabel, getWidth() - 30, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);

                    busy = false;
                    return;
                } else {
                    if ((secondsLeft % 60) < 10) {
                        g.drawString((secondsLeft / 60) + ":0" + (secondsLeft % 60),
                                155, 10, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.drawString((secondsLeft / 60) + ":" + (secondsLeft % 60),
                                155, 10, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                // The cursor is hidden while the checkpoint message is shown.
                if (!showingMessage) {
                    g.drawImage(cursorImage, 5 + (34 * selected), 167, Graphics.TOP | Graphics.LEFT);
                }

                for (int i = 5; i > 0; i--) {
                    g.drawString(Integer.toString(i), (34 * i) - 12, 172, Graphics.TOP | Graphics.HCENTER);
                }

                g.setFont(boldFont);
                g.setColor(0x000000);
                g.drawString((showingMessage) ? this.midlet.yesLabel : this.midlet.okLabel, 30, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString((showingMessage) ? this.midlet.noLabel : this.midlet.pauseLabel, getWidth() - 30, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);

                if (!showingMessage) {
                    // Clips to the text area, which is 118 pixels high and holds about 10 lines of
                    // 12 pixels.
                    g.setClip(6, 30, 167, 118);
                    g.setFont(regularFont);

                    for (int i = 0; i < questionLines.length; i++) {
                        g.drawString(questionLines[i], 6, 30 + ((i - scrollOffset) * 12), Graphics.TOP | Graphics.LEFT);
                    }
                    // The +1 leaves one blank line between the question and its choices.
                    lineCount = questionLines.length + 1;

                    if (currentChoices[0].indexOf("img") == -1) {
                        for (int i = 0; i < currentChoices.length; i++) {
                            wrappedLines = TextUtil.wrapTextBy(currentChoices[i], "\r", 158, regularFont);
                            for (int n = 0; n < wrappedLines.length; n++) {
                                g.drawString(wrappedLines[n], 6, 27 + ((lineCount - scrollOffset) * 12), Graphics.TOP | Graphics.LEFT);
                                wrappedLines[n] = null;
                                lineCount++;
                            }
                            wrappedLines = null;

                            // A down arrow appears when more than 10 lines lie beyond
                            // scrollOffset. This is the same limit the DOWN key uses.
                            if (scrollOffset < (lineCount - 10)) {
                                g.drawImage(midlet.iconImages[1], getWidth() - 3, 148, Graphics.BOTTOM | Graphics.RIGHT);
                            }
                        }
                    } else {
                        // The image is placed after the question lines and takes its height in
                        // 12-pixel lines plus one, so a 60-pixel image adds 6 lines.
                        int imageYPos = 30 + ((lineCount - scrollOffset) * 12);
                        g.drawImage(questionImage, (getWidth() - 10) / 2, imageYPos, Graphics.TOP | Graphics.HCENTER);
                        lineCount += (questionImage.getHeight() / 12) + 1;

                        if (currentChoices.length > 1) {
                            for (int i = 1; i < currentChoices.length; i++) {
                                // Choices beside an image are wrapped to 111 pixels instead of
                                // 158.
                                wrappedLines = TextUtil.wrapTextBy(currentChoices[i], "\r", 111, regularFont);
                                for (int n = 0; n < wrappedLines.length; n++) {
                                    g.drawString(wrappedLines[n], 6, 30 + ((lineCount - scrollOffset) * 12), Graphics.TOP | Graphics.LEFT);
                                    wrappedLines[n] = null;
                                    lineCount++;
                                }
                                wrappedLines = null;
                            }
                            choiceCount = 5;
                        }

                        if (scrollOffset < (lineCount - 10)) {
                            g.drawImage(midlet.iconImages[1], getWidth() - 3, 148, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                    }
                    if (scrollOffset > 0) {
                        g.drawImage(midlet.iconImages[0], getWidth() - 3, 30, Graphics.TOP | Graphics.RIGHT);
                    }
                } else {
                    g.setClip(6, 30, 167, 118);
                    g.setFont(regularFont);
                    g.setColor(0xff0000); //red
                    int lineOffset = 0;
                    for (int m = 0; m < messageLines.length; m++) {
                        // Adds a blank line before the last message line.
                        if (m == (messageLines.length - 1)) {
                            lineOffset++;
                        }
                        String[] temp2 = TextUtil.wrapText(messageLines[m], getWidth() - 25, regularFont);
                        for (int n = 0; n < temp2.length; n++) {
                            g.drawString(temp2[n], getWidth() / 2, 44 + (lineOffset * 12), Graphics.TOP | Graphics.HCENTER);
                            lineOffset++;
                        }
                    }
                }

                busy = false;
            } else {//paused
                // Paused mode draws two bars in the background colour, growing from the top and
                // the bottom as overlayHeight rises.
                g.setColor(midlet.bgColor);
                g.fillRect(0, 0, getWidth(), overlayHeight);
                g.fillRect(0, getHeight() - overlayHeight, getWidth(), overlayHeight);

                // The pause details appear once the bars reach the animation's end height. busy is
                // only cleared here, so keys are ignored while the bars grow.
                if (overlayHeight >= ((getHeight() / 2) + 10)) {
                    // The "pause" text gives six lines: the heading, then labels for date,
                    // progress and time, and two more lines.
                    String[] info = TextUtil.split(xmlParser.getElementText("pause"), "\r");

                    g.setColor(midlet.fgColor);
                    g.setFont(regularFont);
                    g.drawString(info[0], getWidth() / 2, 30, Graphics.TOP | Graphics.HCENTER);
                    //Format date as day/month/year
                    Calendar c = Calendar.getInstance(TimeZone.getDefault());
                    String year = String.valueOf(c.get(Calendar.YEAR));
                    String month = String.valueOf((c.get(Calendar.MONTH)) + 1); //must add 1 to correct output
                    String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                    g.drawString(new StringBuffer(info[1]).append(" ").append(day).append("/").append(month).append("/").append(year).toString(), getWidth() / 2, 44, Graphics.TOP | Graphics.HCENTER);
                    g.drawString(new StringBuffer(info[2]).append(" ").append(questionIndex).append("/").append(questions.length).toString(), getWidth() / 2, 58, Graphics.TOP | Graphics.HCENTER);
                    // Shows one second less than secondsLeft, so 61 shows as "1:00".
                    if (((secondsLeft - 1) % 60) < 10) {
                        g.drawString(new StringBuffer(info[3]).append(" ").append((secondsLeft - 1) / 60).append(":0").append((secondsLeft - 1) % 60).toString(), getWidth() / 2, 72, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.drawString(new StringBuffer(info[3]).append(" ").append((secondsLeft - 1) / 60).append(":").append((secondsLeft - 1) % 60).toString(), getWidth() / 2, 72, Graphics.TOP | Graphics.HCENTER);
                    }
                    g.drawString(info[4], getWidth() / 2, 86, Graphics.TOP | Graphics.HCENTER);

                    String[] temp2 = TextUtil.wrapTextBy(info[5], "\r", 158, regularFont);
                    for (int n = 0; n < temp2.length; n++) {
                        g.drawString(temp2[n], getWidth() / 2, 128 + (n * 12), Graphics.TOP | Graphics.HCENTER);
                        temp2[n] = null;
                    }
                    temp2 = null;

                    g.drawImage(midlet.leftIcon, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(midlet.rightIcon, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                    g.setFont(boldFont);
                    g.setColor(midlet.whiteColor);
                    g.drawString(this.midlet.resumeLabel, 30, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(this.midlet.exitLabel, getWidth() - 30, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);

                    g.setFont(regularFont);
                    busy = false;
                }
            }
        }
    }

    /**
     * Ignored while busy. Each branch either requests a repaint, which clears busy in paint, or
     * clears busy itself.
     */
    protected void keyPressed(int keyCode) {
        if (!busy) {
            busy = true;

            // Keys 1 to 5 select index keyCode - KEY_NUM1. For example, key 3 gives index 2, which
            // is refused when choiceCount is 2.
            if (keyCode > KEY_NUM0 && keyCode < KEY_NUM6 && !(showingMessage && resuming)) {
                if ((keyCode - KEY_NUM1) <= (choiceCount - 1)) {
                    selected = (keyCode - KEY_NUM1);
                    repaint();
                } else {
                    busy = false;
                }
            } else if (keyCode == RIGHT && selected < 4 && !(showingMessage && resuming)) {
                if (selected < (choiceCount - 1)) {
                    selected++;
                    repaint();
                } else {
                    busy = false;
                }
            } else if (keyCode == LEFT && selected > 0 && !(showingMessage && resuming)) {
                selected--;
                repaint();
            } else if (keyCode == UP && !(showingMessage && resuming)) {
                if (scrollOffset > 0) {
                    scrollOffset--;
                    repaint();
                } else {
                    busy = false;
                }
            } else if (keyCode == DOWN && !(showingMessage && resuming)) {
                // Scrolling stops when only 10 lines remain below, using the lineCount from the
                // last paint.
                if (scrollOffset < (lineCount - 10)) {
                    scrollOffset++;
                    repaint();
                } else {
                    busy = false;
                }
            } //keySoftLeft, FIRE and KEY_NUM8 all act as the OK button
            else if (keyCode == keySoftLeft || keyCode == FIRE || keyCode == KEY_NUM8) {

                if (!paused) {
                    // Confirming the resume prompt starts the countdown from the restored
                    // savedTime.
                    if (resuming) {
                        resuming = false;
                        timer = new Thread() {

                            public void run() {
                                for (int i = ((examMode) ? savedTime : (3 * 60)) - 1; i >= 0; i--) {
                                    while ((paused || timerHeld) && timer != null) {
                                        try {
                                            Thread.sleep(1);
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                    }
                                    secondsLeft = i;
                                    if (timer == null) {
                                        return;
                                    }
                                    if (!busy) {
                                        busy = true;
                                        repaint();
                                    }
                                }

                                if (examMode) {
                                    submitScore();
                                } else {
                                    showResult();
                                }
                            }
                        };
                        timer.start();
                        repaint();
                    } else if (!showingMessage) {
                        // After every fifth answer a checkpoint message is shown and timerHeld holds
                        // the timer. The answer is still recorded, and the next question is loaded
                        // behind the message.
                        if (questionIndex % 5 == 0 && !(questionIndex == 0 && questionIndex == questions.length)) {
                            showingMessage = true;
                            timerHeld = true;

                            String msg = xmlParser.getElementText("proceed").trim();
                            // Replaces the $name$, $current$ and $remain$ placeholders, whose
                            // lengths are 6, 9 and 8 characters. After question 10, current is 10
                            // and remain is 50 - 10 = 40.
                            messageLines = TextUtil.split(new StringBuffer(msg.substring(0, msg.indexOf("$name$"))).append(midlet.userName).append(msg.substring(msg.indexOf("$name$") + 6, msg.indexOf("$current$"))).append(questionIndex).append(msg.substring(msg.indexOf("$current$") + 9, msg.indexOf("$remain$"))).append(50 - questionIndex).append(msg.substring(msg.indexOf("$remain$") + 8)).toString(), "\r");
                            msg = null;
                            repaint();
                        }

                        // The answer is recorded even when the checkpoint message has just been
                        // raised.
                        userAnswers[questionIndex - 1] = letters[selected];
                        if (userAnswers[questionIndex - 1] == answerKey[questionIndex - 1]) {
                            score++;
                        }

                        //free resources                        
                        questionLines = null;
                        currentChoices = null;
                        questionImage = null;
                        questions[questionIndex - 1] = null;
                        choices[questionIndex - 1] = null;

                        // Loads the next question the same way the constructor does, with scroll
                        // and selection reset.
                        if (questionIndex < questions.length) {
                            questionIndex++;
                            scrollOffset = 0;
                            selected = 0;

                            questionLines = TextUtil.wrapText(questions[questionIndex - 1], 158, regularFont);
                            currentChoices = TextUtil.split(choices[questionIndex - 1], "^");
                            choiceCount = (currentChoices.length == 1) ? 5 : currentChoices.length;
                            if (currentChoices[0].indexOf("img") >= 0) {
                                questionImage = loadImage("/" + currentChoices[0].substring(currentChoices[0].indexOf("=") + 1));
                            }

                            repaint();
                        } else if (examMode) {
                            outcome = 1;
                            submitScore();
                        } else {
                            showResult();
                        }
                    } else {
                        // OK while the checkpoint message is shown dismisses it and releases the
                        // timer.
                        showingMessage = false;
                        timerHeld = false;
                        repaint();
                    }
                } else {
                    // OK while paused only closes the overlay.
                    paused = false;
                    repaint();
                }
            } else if (keyCode == keySoftRight) {
                // Leaving from the pause overlay saves exam progress in the format the constructor
                // reads. Practice mode returns to the intro screen's second page.
                if (paused) {
                    paused = false;
                    if (examMode) {
                        midlet.hasSavedData = true;
                        String dataToSave = new StringBuffer().append(midlet.userName).append("^").append(score).append("^").append(questionIndex).append("^").append(secondsLeft).toString();
                        RecordStoreHelper.deleteRecord("savedData");
                        RecordStoreHelper.writeRecord("savedData", dataToSave);
                        System.out.println(RecordStoreHelper.readRecord("savedData"));
                        hidden = false;
                        AnxaMIDlet.display.setCurrent(midlet.mainScreen);
                    } else {
                        midlet.introScreen = new IntroScreen(midlet);
                        midlet.introScreen.pageIndex = 1;
                        AnxaMIDlet.display.setCurrent(midlet.introScreen);
                    }
                    releaseResources();
                    midlet.quizScreen = null;
                } else if (resuming) {
                    savedTime = 35 * 60;
                    timer = null;
                    RecordStoreHelper.deleteRecord("savedData");
                    midlet.hasSavedData = false;
                    if (midlet.nameEntryScreen == null) {
                        midlet.nameEntryScreen = new NameEntryScreen(midlet);
                    }
                    AnxaMIDlet.display.setCurrent(midlet.nameEntryScreen);
                } else {
                    showPauseOverlay();
                }
            } else if (keyCode == KEY_STAR) {
                // timerHeld freezes the timer while the help page is shown. showNotify clears it on
                // return, and the repaint it requests clears busy.
                timerHeld = true;
                if (midlet.pageScreen == null) {
                    midlet.pageScreen = new TextPageScreen(midlet);
                }
                midlet.pageScreen.setContent(midlet.homeTitle, midlet.headingText, 2);
                AnxaMIDlet.display.setCurrent(midlet.pageScreen);
            } else {
                busy = false;
            }
        }
    }

    /**
     * Clearing the timer stops the countdown, and the saved progress is deleted because the exam
     * is complete.
     */
    private void submitScore() {
        timer = null;
        RecordStoreHelper.deleteRecord("savedData");
        midlet.hasSavedData = false;
        // marks awarded for each number of correct answers
        int[] marks = {  0  ,  46  ,  48  ,  50  ,  52  ,  54  ,  56  ,  58  ,  60  ,  62  ,  64  ,  66  ,  68  ,  70  ,  72  ,  74  ,  76  ,  78  ,  80  ,  82  ,  84  ,  86  ,  88  ,  90  ,  93  ,  96  ,  99  ,  102  ,  104  ,  106  ,  108  ,  110  ,  112  ,  115  ,  117  ,  119  ,  122  ,  124  ,  127  ,  130  ,  132  ,  134  ,  136  ,  140  ,  144  ,  148  ,  152  ,  154  ,  156  ,  158  ,  160  };
        midlet.iqMark = marks[score];
        midlet.score = score;
        // updateStandings reads midlet.iqMark, so it must run after the mark is stored
        // there.
        updateStandings();
        // The level screen is built before the loading screen is shown.
        midlet.quizLevelScreen = new QuizLevelScreen(midlet);
        midlet.loadingScreen = new LoadingScreen(midlet, this.xmlParser.getElementText("wait"), 5);
        AnxaMIDlet.display.setCurrent(midlet.loadingScreen);
        releaseResources();
        midlet.quizScreen = null;
    }

    private void showResult() {
        timer = null;
        midlet.practiceResultsScreen = new PracticeResultsScreen(midlet, score);
        AnxaMIDlet.display.setCurrent(midlet.practiceResultsScreen);
        releaseResources();
        midlet.quizScreen = null;
    }

    /**
     * paused is set before the thread starts, so paint draws the overlay from the first frame.
     */
    private void showPauseOverlay() {
        paused = true;
        repaint();

        pauseThread = new Thread(this);
        pauseThread.start();
    }

    /**
     * Animates the pause bars. Each pass adds 2 before and 2 after the repaint request, 4 in all.
     * On a 208-pixel screen max is 114, reached after 29 passes at 116.
     */
    public void run() {
        repaint();

        int max = (getHeight() / 2) + 10;
        overlayHeight = 0;


        while (overlayHeight < max) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
            }
            overlayHeight += 2;
            repaint();
            overlayHeight += 2;
        }

        pauseThread = null;
        // The final repaint lets paint draw the pause details, since overlayHeight is now at least
        // max.
        repaint();
    }


    /**
     * Keeps "Standings" as at most 10 name^score records in descending order. It ranks by the mark
     * taken from midlet.iqMark, not by the raw score field.
     */
    private void updateStandings() {
        // The local score shadows the field and holds the mark, not the number of correct answers.
        int score = midlet.iqMark;
        try {
            RecordStore rs = RecordStore.openRecordStore("Standings", true);

            int num = rs.getNumRecords();
            // An empty store just gets the single new entry.
            if (num == 0) { // DB is empty
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    dos.writeUTF(midlet.userName + "^" + score);
                    byte[] newData = baos.toByteArray();

                    rs.addRecord(newData, 0, newData.length);
                    baos.close();
                    dos.close();

                    dos = null;
                    baos = null;
                    newData = null;
                } catch (RecordStoreException rsex) {
                } catch (IOException ioe) {
                }

                rs.closeRecordStore();
            } else {
                Vector list = new Vector(1);
                boolean flag = false; // set once the new score has been placed in the list

                // One 20-byte buffer is reused for every record, and bais.reset rewinds the stream
                // so readUTF starts at its length prefix each time.
                byte[] data = new byte[20];

                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);

                // The store is rebuilt by deleting it and adding records again, so its record IDs
                // run from 1 to num.
                for (int i = 1; i <= num; i++) {
                    rs.getRecord(i, data, 0);
                    String rec = dis.readUTF();
                    // The new entry goes before the first stored mark that is lower or equal. For
                    // example, stored marks 120, 100 and 90 with a new 100 give 120, new 100, 100,
                    // 90.
                    if (score >= Integer.parseInt(rec.substring(rec.indexOf("^") + 1)) && !flag) {
                        list.addElement(midlet.userName + "^" + score);
                        list.addElement(rec);
                        flag = true;
                    } else {
                        list.addElement(rec);
                    }
                    rec = null;

                    bais.reset();
                }
                if (!flag && num < 10) { // Always record the new score if there arent at least 10 records
                    list.addElement(midlet.userName + "^" + score);
                    flag = true;
                }
                bais.close();
                dis.close();

                bais = null;
                dis = null;

                rs.closeRecordStore();
                data = null;

                // The store is only rewritten when the new entry was placed. It is deleted and
                // refilled with at most the first 10 list entries.
                if (flag) {
                    RecordStore.deleteRecordStore("Standings"); // Now erase records
                    data = null;

                    rs = RecordStore.openRecordStore("Standings", true);

                    for (int i = 0, limit = (list.size() > 10) ? 10 : list.size(); i < limit; i++) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(baos);

                        dos.writeUTF(list.elementAt(i).toString());
                        byte[] newData = baos.toByteArray();

                        rs.addRecord(newData, 0, newData.length);
                        baos.close();
                        dos.close();
                        baos = null;
                        dos = null;
                        newData = null;
                    }

                    rs.closeRecordStore();
                }

                list.removeAllElements();
                list = null;
                rs = null;
                data = null;
            }
        } catch (RecordStoreException rsex) {
        } catch (IOException ioe) {
        }

    }

    /**
     * Runs when the canvas becomes visible again, for example after the help page. It releases the
     * timer hold.
     */
    protected void showNotify() {
        timerHeld = false;
        repaint();
    }

    /**
     * Any hiding of the canvas starts the pause overlay. showNotify does not clear paused, so the
     * quiz reappears paused.
     */
    protected void hideNotify() {
        showPauseOverlay();
        repaint();
    }

    /**
     * Drops the images and question data. Clearing timer also stops the countdown thread at its
     * next check.
     */
    public void releaseResources() {
        background = null;
        cursorImage = null;
        questionLines = null;
        currentChoices = null;
        questionImage = null;
        timer = null;

        for (int i = questions.length - 1; i >= 0; i--) {
            questions[i] = null;
            choices[i] = null;

        }

        questions = null;
        choices = null;
    }
}
