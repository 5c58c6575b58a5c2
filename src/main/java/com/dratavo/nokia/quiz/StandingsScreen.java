/*
 * Shows the ranked list stored in "Standings" as name^mark records. The constructor reads every
 * record into standings once. paint draws each row's rank, name and right-aligned mark, and uses
 * the hidden flag to draw the full background only on the first paint after the screen is shown.
 * The soft-right key returns to the main screen and drops this screen. The star key opens a help
 * page.
 */
package com.dratavo.nokia.quiz;

import com.dratavo.XmlParser;
import com.dratavo.nokia.AnxaMIDlet;
import com.dratavo.nokia.BaseCanvas;
import com.dratavo.nokia.TextPageScreen;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class StandingsScreen extends BaseCanvas {

    private String[] standings;

    public StandingsScreen(AnxaMIDlet midlet) {
        this.midlet = midlet;
        this.background = loadImage("/rp2.png");

        try {
            Vector list = new Vector(1);
            RecordStore rs = RecordStore.openRecordStore("Standings", true);

            // A 100-byte buffer is reused for every record, with bais.reset rewinding before each
            // readUTF.
            byte[] data = new byte[100];
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            int num = rs.getNumRecords();

            // Records are read in ID order, which is the descending order updateStandings writes
            // them in.
            for (int i = 1; i <= num; i++) {
                rs.getRecord(i, data, 0);
                list.addElement(dis.readUTF());
                bais.reset();
            }
            standings = new String[list.size()];
            list.copyInto(standings);
            bais.close();
            dis.close();
            rs.closeRecordStore();
        } catch (RecordStoreException ex) {
        } catch (Exception ex) {
        }
    }

    public void paint(Graphics g) {
        g.setColor(midlet.bgColor);
        g.setFont(regularFont);

        if (!hidden) {
            g.fillRect(0,0, getWidth(), getHeight());
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

            // The first paint after the screen is shown draws the full background. Later paints
            // clear only the list area from x 25, y 40, leaving the background in place.
            hidden = true;        } else {
            g.fillRect(25, 40, getWidth() - 25, getHeight() - 42);
        }
        g.setColor(midlet.fgColor);

        // Row i is drawn at y = 35 + 16 * i, so the third row is at 67. The text before "^" is the
        // name and the text after it is the mark.
        for (int i = 0; i < standings.length; i++) {
            g.drawString(Integer.toString(i + 1) + ". ", 25, 35 + (16 * i), Graphics.TOP | Graphics.LEFT);
            g.drawString(standings[i].substring(0, standings[i].indexOf("^")), 40,
                    35 + (16 * i), Graphics.TOP | Graphics.LEFT);
            g.drawString(standings[i].substring(standings[i].indexOf("^") + 1),
                    getWidth() - 10, 35 + (16 * i), Graphics.TOP | Graphics.RIGHT);
        }        g.drawImage(midlet.rightIcon, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        g.setFont(boldFont);
        g.setColor(midlet.whiteColor);
        g.drawString(midlet.backLabel, getWidth()- 30, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
    }

    protected void showNotify() {
        hidden = false;
    }

    public void keyPressed(int keyCode) {
        if (!busy) {
            busy = true;

            if (keyCode == keySoftRight) {
                AnxaMIDlet.display.setCurrent(midlet.mainScreen);
                // The screen is dropped, so a new StandingsScreen rereads the store next time.
                standings = null;
                this.background = null;
                midlet.standingsScreen = null;
                System.gc();
             } else if (keyCode == KEY_STAR){
                if (midlet.pageScreen == null) {
                    midlet.pageScreen = new TextPageScreen(midlet);
                }
                // The help text is the "homepage" link element whose title attribute equals
                // homeTitle.
                midlet.pageScreen.setContent(midlet.homeTitle, new XmlParser(midlet.xmlParser.getElementText("homepage")).getElementTextByAttr("link", "title", midlet.homeTitle), 7);
                AnxaMIDlet.display.setCurrent(midlet.pageScreen);
                // busy is cleared here directly, because this class's showNotify does not clear
                // it.
                busy = false;
            }else{
            busy = false;
            }

        }
    }
}
