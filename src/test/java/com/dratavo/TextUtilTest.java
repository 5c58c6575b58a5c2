/*
 * Checks the two line helpers of TextUtil: split cuts a string at a delimiter and trims each
 * piece, and wrapTextBy also breaks lines to fit a pixel width in a given font.
 */
package com.dratavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import com.dratavo.nokia.Phone;

public class TextUtilTest {
    @Test
    public void splitTrimsEachTokenAndAlwaysKeepsTheRemainder() {
        // The \n after each \r and the space before c are trimmed off the pieces.
        assertArrayEquals(new String[] {"a", "b", "c"}, TextUtil.split("a\r\nb\r\n c", "\r"));
        assertArrayEquals(new String[] {"abc"}, TextUtil.split("abc", "^"));
        // Three delimiters give four pieces, so empty pieces between delimiters and after the last
        // one are kept.
        assertArrayEquals(new String[] {"a", "", "b", ""}, TextUtil.split("a^^b^", "^"));
    }

    @Test
    public void wrapBreaksAtTheDelimiterAndBeforeAWordThatWouldPassTheWidthNeverInsideAWord() {
        // Starts the emulator first, so that the font below comes from its device.
        Phone.start();
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        assertArrayEquals(new String[] {"one two", "", "three four"},
                TextUtil.wrapTextBy("one two^^three four", "^", 500, font));
        assertArrayEquals(new String[] {"one two", "three"}, TextUtil.wrapTextBy("one two^three", "^", 500, font));
        assertArrayEquals(new String[] {"one two"}, TextUtil.wrapTextBy("one two ", "^", 500, font));
        // The width fits "aaa aaa " with 2 pixels to spare, so each line holds two words and five
        // words give lines of 2, 2 and 1.
        int width = font.stringWidth("aaa aaa ") + 2;
        assertArrayEquals(new String[] {"aaa aaa", "aaa aaa", "aaa"}, TextUtil.wrapTextBy("aaa aaa aaa aaa aaa", "^", width, font));
        // A word wider than the limit stays whole on a line of its own.
        String[] lines = TextUtil.wrapTextBy("abcdefghij k", "^", font.stringWidth("abc"), font);
        assertTrue(Arrays.asList(lines).contains("abcdefghij"));
    }
}
