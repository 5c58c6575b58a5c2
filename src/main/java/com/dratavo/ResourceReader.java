package com.dratavo;

import java.io.IOException;
import java.io.InputStream;

public class ResourceReader {
    private String text = "";

    public ResourceReader(String resource) throws IOException {
        try {
            InputStream fis = getClass().getResourceAsStream(resource);
            int c;
            StringBuffer sb = new StringBuffer();
            // Bytes are read one at a time until read returns -1, and each byte becomes exactly
            // one char.
            while((c = fis.read()) != -1) {
                sb.append((char)c);
            }
            fis.close();
            text = sb.toString();
        } catch(IOException ioe) {
            
        }
    }

    public String getText() {
        return text;
    }
}
