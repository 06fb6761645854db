/*
 * Holds one background picture of a user's page so it can be passed between Android components as
 * a Parcel or kept through Java serialization. The Parcel constructor and writeToParcel mirror
 * each other field by field.
 */
package com.prilelor.livevoice.model.bean;

import java.io.Serializable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One background picture of a user's page. A status of 0 means it is not shown (under review or
 * turned down).
 */
public class ItemUserPageBg implements Parcelable, Serializable {
    private String id;
    public String bigUrl;
    public int status;

    public ItemUserPageBg() {
    }

    /**
     * Reads id, bigUrl and status in the same order writeToParcel writes them. Changing one order
     * without the other puts values into the wrong fields.
     */
    protected ItemUserPageBg(Parcel in) {
        id = in.readString();
        bigUrl = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bigUrl);
        dest.writeInt(status);
    }

    public String getId() {
        return id;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object, and each rebuild goes
     * through the protected constructor.
     */
    public static final Creator<ItemUserPageBg> CREATOR = new Creator<ItemUserPageBg>() {
        @Override
        public ItemUserPageBg createFromParcel(Parcel in) {
            return new ItemUserPageBg(in);
        }

        @Override
        public ItemUserPageBg[] newArray(int size) {
            return new ItemUserPageBg[size];
        }
    };
}
