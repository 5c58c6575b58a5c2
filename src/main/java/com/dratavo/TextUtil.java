/*
 * Cuts strings at a delimiter and breaks text into lines that fit a pixel width under a given
 * Font. split trims each piece between delimiter matches. wrapTextBy walks the text word by word
 * and measures each word with Font.charsWidth. It starts a new line when the running width would
 * reach maxWidth, or at a delimiter. Both methods collect pieces in a Vector and copy it into an
 * array.
 */
package com.dratavo;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextUtil {

    /**
     * Each delimiter match ends a token and the rest after the last match is the final token. With
     * "," the string "a, b," gives "a", "b", "", and text with no match gives one element.
     */
    public static String[] split(String source, String delimiter) {
        int count = 0, top = 0;
        Vector v = new Vector(1);
        while (true) {
            top = source.indexOf(delimiter, top);
            if (top < 0) {
                break;
            }
            String token = source.substring(count, top).trim();
            v.addElement(token);
            // The next token starts just past the matched character, and top++ moves the search
            // past this match so indexOf does not find it again.
            count = top + 1;
            top++;
        }
        v.addElement(source.substring(count, source.length()).trim());

        String[] result = new String[v.size()];
        v.copyInto(result);
        v =  null;
        source = null;
        System.gc();
        return result;
    }

    public static String[] wrapText(String source, int maxWidth, Font font) {
        return wrapTextBy(source, "\n", maxWidth, font);
    }

    /**
     * For example, with maxWidth 100, suppose each word, with its trailing space, measures 40, 50
     * and 30 px. The first two fit, since 40 + 50 < 100. The third does not, since 90 + 30 >= 100,
     * so the first two words become a line and the third starts the next.
     */
    public static String[] wrapTextBy(String source, String delimiter, int maxWidth, Font font) {
        StringBuffer s = new StringBuffer("");
        Vector v = new Vector(1);
        // l is the pixel width of the trimmed text in s, and top is where the next word begins.
        int l = 0, top = 0;
        while (top < source.length()) {
            int topB4 = source.indexOf(" ", top);
            int topB4New = source.indexOf(delimiter, top);

            // A delimiter that comes before the next space, or with no space after it, closes the
            // current line.
            if (topB4New > 0 && (topB4 < 0 || topB4New < topB4)) {
                String ttt = source.substring(top, topB4New ); 
                // If the piece before the delimiter fits, it ends the current line. Otherwise the
                // current line and the piece become two separate lines.
                if (l + font.charsWidth(ttt.toCharArray(), 0, ttt.length()) < maxWidth) {
                    s.append(ttt);
                    v.addElement(s.toString().trim());
                    ttt = null;
                } else {
                    v.addElement(s.toString().trim());
                    v.addElement(ttt.trim());
                    ttt = null;
                }
                l = 0;
                top = topB4New + 1;
                s = null;
                s = new StringBuffer("");
                continue;
            }
            if (topB4 > 0) {
                // The word is taken with its trailing space, so the gap to the next word counts
                // toward the width test.
                String tt = source.substring(top, (topB4 + 1));
                if ((l + font.charsWidth(tt.toCharArray(), 0, tt.length())) < maxWidth) {
                    s.append(tt);
                    // The stored width is recomputed from the trimmed line, so the trailing space
                    // is not counted in l.
                    l = font.charsWidth(s.toString().trim().toCharArray(), 0, s.toString().trim().length());
                }else {
                        // On overflow the current line is emitted and this word starts a new one,
                        // so a word wider than maxWidth still gets a line of its own.
                        v.addElement(s.toString().trim());
                        s = null;
                        s = new StringBuffer(tt);
                        l = font.charsWidth(tt.toCharArray(), 0, tt.length());
                }
                top = topB4 + 1;
                continue;
            }

            // With no space or delimiter left, the rest is the last word. s is then set to null,
            // so the check after the loop adds nothing more.
            String tt = source.substring(top, source.length());
            if ((l + font.charsWidth(tt.toCharArray(), 0, tt.length())) < maxWidth) {
                s.append(tt);
                v.addElement(s.toString().trim());
                tt = null;
            }else {
                v.addElement(s.toString().trim());
                v.addElement(tt.trim());
                tt = null;
            }
            s = null;
            break;
        }
        // Words still in s when source ends with a space make the last line.
        if (s != null && s.length() > 0) {
            v.addElement(s.toString().trim());
        }

        String[] result = new String[v.size()];
        v.copyInto(result);
        v =  null;
        source = null;
        return result;
    }
}
