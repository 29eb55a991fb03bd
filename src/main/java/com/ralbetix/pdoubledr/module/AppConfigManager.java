package com.ralbetix.pdoubledr.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App configuration handed to MainActivity by its caller.
 */
public class AppConfigManager {

    /**
     * Addresses of the pages shown when the app opens (front) and when it is left (back). Either
     * may be null.
     */
    public static class AppConfig implements Parcelable {

        private String front = null;
        private String back = null;

        public static final Parcelable.Creator<AppConfig> CREATOR = new Parcelable.Creator<AppConfig>() {
            @Override
            public AppConfig createFromParcel(Parcel source) {
                return new AppConfig(source);
            }

            @Override
            public AppConfig[] newArray(int size) {
                return new AppConfig[size];
            }
        };

        public AppConfig(String front, String back) {
            this.front = front;
            this.back = back;
        }

        public AppConfig(Parcel source) {
            front = source.readString();
            back = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(front);
            dest.writeString(back);
        }

        public String getFront() {
            return front;
        }

        public String getBack() {
            return back;
        }
    }
}
