/*
 * Reads a whole classpath resource as UTF-8 text when constructed and keeps it for getText. An
 * IOException while reading is passed on to the caller.
 */
package com.dratavo;

import java.io.IOException;
import java.io.InputStreamReader;

public class ResourceReader {
    /**
     * Holds the empty string until the whole stream has been read.
     */
    private String text = "";

    public ResourceReader(String resource) throws IOException {
        try {
            InputStreamReader fis = new InputStreamReader(getClass().getResourceAsStream(resource), "UTF-8");
            int c;
            StringBuffer sb = new StringBuffer();
            // Chars are decoded from UTF-8 and read one at a time until read returns -1.
            while((c = fis.read()) != -1) {
                sb.append((char)c);
            }
            fis.close();
            text = sb.toString();
        } catch(IOException ioe) {
            throw ioe;
        }
    }

    public String getText() {
        return text;
    }
}
