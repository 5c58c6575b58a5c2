/*
 * Pulls pieces out of an XML string by plain substring searches rather than a real parse. Searches
 * by name use the first opening tag and the first closing tag found. getElementTextByAttr scans
 * start tags until one carries a matching attribute. getElements walks tags in order and returns
 * each element's full markup. getAttribute reads a quoted value from the first tag of a fragment.
 */
package com.dratavo;

import java.util.Vector;

public class XmlParser {
    private String xml;

    /**
     * Null or empty input is rejected with NullPointerException, so every usable instance holds
     * non-empty text.
     */
    public XmlParser(String xml) throws NullPointerException {
        this.xml = xml;
        if (xml == null || xml.equals("")) {
            throw new NullPointerException();
        }
    }

    /**
     * The text runs from the '>' after the first "<name" to the first "</name", trimmed. For
     * example, <a x="1"> hi </a> with "a" gives "hi".
     */
    public String getElementText(String name) {
        int nameTop = xml.indexOf("<" + name);
        int start = xml.indexOf('>', nameTop) + 1; 
        int top = xml.indexOf("</" + name);
        String s = xml.substring(start, top);
        return s.trim();
    }

    /**
     * Each pass finds the next "<name" from i, takes its start tag up to '>', and stops once that
     * tag contains attr="attrName". It returns null when no tag matches.
     */
    public String getElementTextByAttr(String name, String attr, String attrName) {
        int nt = -1, i = 0, top = -1;
        String el = "<" + name;
        String s;
        String an = attr + "=" + "\"" + attrName + "\""; 
        do {
            nt = xml.indexOf(el, i);
            top = xml.indexOf('>', xml.indexOf(el, i)) + 1;
            if (nt > -1) {
                s = xml.substring(nt, top);
                i = top;
            } else {
                return null;
            }
        } while (s.indexOf(an) <= -1);
        
        int start = xml.indexOf('>', nt) + 1; 
        // The content ends at the first closing tag after the matching start tag.
        int end = xml.indexOf("</" + name, top);

        String resultText = xml.substring(start, end);
        return resultText.trim();
    }

    /**
     * Matching elements are returned in document order; a null name returns every top-level
     * element.
     */
    public String[] getElements(String name) {
        int i = 0, s = -1, e = -1;
        Vector result = new Vector(1);
        while (true) {
            String nameTmp = null;
            try {
                // Takes the text between the next '<' and '>'. When no tag remains, indexOf gives
                // -1 and substring throws, which ends the walk.
                nameTmp = xml.substring((xml.indexOf('<', i) + 1), xml.indexOf('>', i));
            }catch (StringIndexOutOfBoundsException ex) {
                nameTmp = null;
            }

            if (nameTmp == null) {
                String[] resultArray = new String[result.size()];
                result.copyInto(resultArray);
                return resultArray;
            }
        
            if (nameTmp.indexOf(" ") > -1) {
                // A tag with attributes is cut at its first space, leaving only the tag name.
                nameTmp = xml.substring(xml.indexOf('<', i) + 1, xml.indexOf(" ", xml.indexOf('<', i)));
            }

            // s points one character before the name, at its '<'.
            s = xml.indexOf(nameTmp, i) -1;
            e = xml.indexOf("</" + nameTmp + ">", i);
            // An element with no closing tag, such as <br/>, ends with its start tag.
            e = (e < 0) ? xml.indexOf('>', s) + 1 : e + ("</" + nameTmp + ">").length();

            if (nameTmp.equals(name) || name == null) {
                String elNodeText = xml.substring(s, e);
                result.addElement(elNodeText);
                elNodeText = null;
            }

            // Jumping past the whole element means nested children are not listed separately.
            i = e;
        }

     }

	/**
	 * Returns the first element of that name with its start and end tags included.
	 */
	public String getElementWithTags(String name) {
		int start = xml.indexOf('<' + name);
		int end = xml.indexOf("</" + name) + ("</" + name +">").length();
		String resNode = xml.substring(start, end);
		return resNode.trim();
	}

	/**
	 * Looks only inside the first tag of elementText. For example, <link title="Quiz"> with
	 * "title" gives "Quiz", and null is returned when the attribute is absent.
	 */
	public static String getAttribute(String elementText, String attr) {
		String tagText = elementText.substring(elementText.indexOf('<') + 1, elementText.indexOf('>'));
		String result = null;
		int attsPos = -1;
		if ((attsPos = tagText.indexOf(attr + "=\"")) > -1) {
			int valuePos = attsPos + (attr + "=\"").length();
			int top = tagText.indexOf("\"", valuePos);
			result = tagText.substring(valuePos, top);
		}
		return result;
	}
}
