/*
 * Full-screen canvas base for the app's screens. It provides the MIDlet link, two small system
 * fonts, a parser and background slot, raw key codes, and an image loader. paint draws nothing, so
 * each screen overrides it.
 */
package com.dratavo.nokia;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dratavo.XmlParser;

public class BaseCanvas extends FullCanvas {
        public AnxaMIDlet midlet;
        public boolean hidden, busy;

        public final Font regularFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        public final Font boldFont =  Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

        public Image background;
        public String currentText;

        public XmlParser xmlParser;

        /**
         * Raw key codes compared directly with keyPressed arguments: negative values for
         * navigation and soft keys, and character codes for '8' (56) and '*' (42).
         */
        public final int UP = -1;
        public final int DOWN = -2;
        public final int LEFT = -3;
        public final int RIGHT = -4;
        public final int FIRE = -5;
        public final int keySoftLeft = -6;
        public final int keySoftRight = -7;
        public final int key8 = 56;
        public final int keyStar = 42;

        public BaseCanvas() {
        }

        /**
         * A missing or unreadable image yields null instead of an exception, so callers get null.
         */
        public static Image loadImage(String resourceLocation) {
                Image img = null;
                try {
                    img = Image.createImage(resourceLocation);
                } catch (NullPointerException e) {
                } catch (IOException e) {
                }

                return img;
        }

        public void paint(Graphics g) {
        }


}
