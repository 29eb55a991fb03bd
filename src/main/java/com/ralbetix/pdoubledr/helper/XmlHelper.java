package com.ralbetix.pdoubledr.helper;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Lookups in the app's XML resources.
 */
public class XmlHelper {

    private static XmlHelper instance = null;
    private Context mContext = null;

    private XmlHelper(Context context) {
        mContext = context;
    }

    public static XmlHelper getInstance(Context context) {
        if (instance == null) {
            instance = new XmlHelper(context);
        }
        return instance;
    }

    /**
     * Returns the text of the element whose rom attribute is the given text, e.g. the emulator
     * that R.xml.driver gives for a ROM file name, or null when none has it.
     */
    public String searchText(int xmlRes, String text) {
        String result = null;
        XmlResourceParser parser = mContext.getResources().getXml(xmlRes);
        try {
            boolean found = false;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT && result == null) {
                if (event == XmlPullParser.START_TAG) {
                    found = text.equals(parser.getAttributeValue(null, "rom"));
                } else if (event == XmlPullParser.TEXT && found) {
                    result = parser.getText().trim();
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return result;
    }
}
