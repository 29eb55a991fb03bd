/*
 * Carries the Pushwoosh application code and project number, built from two strings, from a JSON
 * object with the keys applicationCode and projectNumber, or from a Parcel so it can be passed
 * between Android components. The two constants name the SharedPreferences file and the boolean
 * key in which PushwooshHelper records whether push is turned on.
 */
package com.ralbetix.pdoubledr.pushwoosh;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushwooshConfig implements Parcelable {

    public static final String PUSHWOOSHSP = "Pushwoosh_Preference";
    public static final String PUSHWOOSHSTATUS = "Pushwoosh_Status";

    private String applicationCode = null;
    private String projectNumber = null;

    /**
     * Rebuilds an instance through the Parcel constructor, which reads the two strings in the
     * order writeToParcel wrote them.
     */
    public static final Creator<PushwooshConfig> CREATOR = new Creator<PushwooshConfig>() {

        @Override
        public PushwooshConfig createFromParcel(Parcel source) {
            return new PushwooshConfig(source);
        }

        @Override
        public PushwooshConfig[] newArray(int size) {
            return new PushwooshConfig[size];
        }

    };

    public PushwooshConfig(Parcel source) {
        readFromParcel(source);
    }

    public PushwooshConfig(String applicationCode, String projectNumber) {
        this.applicationCode = applicationCode;
        this.projectNumber = projectNumber;
    }

    /**
     * A null object leaves both fields null. A missing key makes getString throw, and since the
     * setters run in order, {"applicationCode":"A"} yields code A with projectNumber still null.
     */
    public PushwooshConfig(JSONObject info) {
        if (info != null) {
            String[] args = new String[] { "applicationCode", "projectNumber" };
            try {
                setApplicationCode(info.getString(args[0]));
                setProjectNumber(info.getString(args[1]));
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel: application code first, then project number.
        dest.writeString(getApplicationCode());
        dest.writeString(getProjectNumber());
    }

    public void readFromParcel(Parcel source) {
        setApplicationCode(source.readString());
        setProjectNumber(source.readString());
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public String getProjectNumber() {
        return projectNumber;
    }

    public void setProjectNumber(String projectNumber) {
        this.projectNumber = projectNumber;
    }
}
