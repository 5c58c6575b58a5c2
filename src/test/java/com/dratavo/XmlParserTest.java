/*
 * Checks XmlParser's string-based lookups on one small document: text by element name, text by
 * attribute value, an attribute of the first tag, and the list of top-level elements.
 */
package com.dratavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class XmlParserTest {
    private final XmlParser parser = new XmlParser("<intro> Hello </intro>\r\n<link title=\"A\">one</link>"
            + "<link title=\"B\"><person id=\"P\">two</person></link>\r\n<wait>w</wait>");

    @Test
    public void findsTheTextOfANamedElementAndOfTheElementWithAnAttributeValue() {
        // The spaces around Hello are trimmed.
        assertEquals("Hello", parser.getElementText("intro"));
        assertEquals("one", parser.getElementTextByAttr("link", "title", "A"));
        // Inner markup comes back as it stands, nested tags included.
        assertEquals("<person id=\"P\">two</person>", parser.getElementTextByAttr("link", "title", "B"));
        assertNull(parser.getElementTextByAttr("link", "title", "C"));
    }

    @Test
    public void readsAnAttributeOfTheFirstTagOnlyAndNullWhenAbsent() {
        assertEquals("B", XmlParser.getAttribute("<link title=\"B\"><person id=\"P\">x</person></link>", "title"));
        // Only the outer link tag is read, so the id on the nested person tag is not found.
        assertNull(XmlParser.getAttribute("<link title=\"B\"><person id=\"P\">x</person></link>", "id"));
    }

    /**
     * The timeout turns a scan that fails to end into a test failure.
     */
    @Test(timeout = 5000)
    public void getElementsKeepsTheNamedTopLevelElementsInOrder() {
        assertArrayEquals(new String[] {"<link title=\"A\">one</link>",
                "<link title=\"B\"><person id=\"P\">two</person></link>"}, parser.getElements("link"));
        // With null every top-level element counts: intro, two links and wait make 4.
        assertEquals(4, parser.getElements(null).length);
        // A self-closing tag is listed as an element of its own.
        assertArrayEquals(new String[] {"<a>one</a>", "<br/>", "<a>two</a>"}, new XmlParser("<a>one</a><br/><a>two</a>").getElements(null));
    }

    @Test(expected = NullPointerException.class)
    public void rejectsEmptyXml() {
        new XmlParser("");
    }
}
