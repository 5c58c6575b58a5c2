/*
 * Checks the person list reached from intro page 2: its eight-row scrolling window, opening a
 * person and coming back, and a shortened list whose cursor stops at its last name.
 */
package com.dratavo.nokia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dratavo.XmlParser;

public class PersonScreenTest {
    @Test
    public void listsTenPeopleScrollsOpensAPersonAndGoesBackToTheSameRowAndTheMenuAndAShortListEndsAtItsLastName() {
        AnxaMIDlet midlet = Phone.home();
        // -2 twice reaches intro page 2, and -6 opens its person list.
        Phone.press(-6, '2', -6, -2, -2, -6);
        PersonScreen list = (PersonScreen) Phone.current();
        assertEquals(10, ((String[]) Phone.field(list, "personNames")).length);
        // Seven steps reach row 7, which is still inside the first window, so no scrolling is
        // needed.
        Phone.press(-2, -2, -2, -2, -2, -2, -2);
        assertEquals(0, Phone.field(list, "scrollOffset"));
        Phone.press(-2);
        // From row 8 on, scrollOffset follows selectedIndex minus 7, so row 8 gives 1 and row 9
        // gives 2.
        assertEquals(8, list.selectedIndex);
        assertEquals(1, Phone.field(list, "scrollOffset"));
        // The second press does nothing, because row 9 is the last.
        Phone.press(-2, -2);
        assertEquals(9, list.selectedIndex);
        assertEquals(2, Phone.field(list, "scrollOffset"));

        Phone.press(-6);
        assertEquals("Aristotle", ((TextPageScreen) Phone.current()).currentText);
        assertTrue(((String[]) Phone.field(Phone.current(), "lines"))[0].startsWith("Aristotle (384-322 BC)"));
        Phone.press(-7);
        list = (PersonScreen) Phone.current();
        assertEquals(9, list.selectedIndex);
        assertEquals(2, Phone.field(list, "scrollOffset"));
        Phone.press(-7);
        assertEquals(2, ((IntroScreen) Phone.current()).pageIndex);

        String xml = midlet.xmlData;
        // Cuts the people from Leonardo through Aristotle out of the XML, giving a shorter list.
        midlet.xmlParser = new XmlParser(xml.substring(0, xml.indexOf("<person id=\"Leonardo"))
                + xml.substring(xml.indexOf("</link>", xml.indexOf("Aristotle"))));
        Phone.press(-6, -2, -2, -2, -6);
        assertEquals("Marie Curie", ((TextPageScreen) Phone.current()).currentText);
        Phone.press(-7);
        assertTrue(Phone.current() instanceof PersonScreen);
        // The same soft-key pixel that Phone.home waits on shows that the list has been painted
        // again.
        Phone.waitFor(() -> Phone.pixel(0, 207) == 0x333399);
    }
}
