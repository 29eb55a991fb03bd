package com.ralbetix.pdoubledr.helper;

import java.io.InputStream;
import java.util.Properties;

/**
 * Server addresses. Callers name an address by its code; the settings file url.properties, next
 * to this class, gives the address of each code.
 */
public class URLHelper {

    private static Properties sUrls = null;

    /**
     * Returns the address the settings file gives for the code, or null for an unknown code.
     */
    public static synchronized String find(String code, String key) {
        if (sUrls == null) {
            sUrls = new Properties();
            try {
                InputStream is = URLHelper.class.getResourceAsStream("url.properties");
                sUrls.load(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sUrls.getProperty(code);
    }
}
