/*
 * A queue entry that Gson reads from "size", "completed" and "active", and that travels between
 * components as a Parcelable. Each boolean goes into the parcel as a single byte, 1 or 0, and any
 * non-zero byte reads back as true. The description is written to the parcel too, so it survives a
 * round trip even though JSON never sets it.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

/**
 * A party ahead in the waitlist. The description is not read from JSON: the waitlist screen fills
 * it with the text of the row.
 */
public class Party extends BaseEntity implements Parcelable {

    @SerializedName("size")
    private int size;

    @SerializedName("completed")
    private boolean completed;

    @SerializedName("active")
    private boolean active;

    private String description;

    public Party() {
    }

    /**
     * Reads in the order writeToParcel writes: size, completed, active, description.
     */
    Party(Parcel in) {
        this.size = in.readInt();
        this.completed = in.readByte() != 0;
        this.active = in.readByte() != 0;
        this.description = in.readString();
    }

    public int getSize() {
        return size;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean getActive() {
        return active;
    }

    /**
     * Active can change after parsing; size and completed cannot.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.size);
        dest.writeByte(this.completed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
    }

    public static final Creator<Party> CREATOR = new Creator<Party>() {
        @Override
        public Party createFromParcel(Parcel source) {
            return new Party(source);
        }

        @Override
        public Party[] newArray(int size) {
            return new Party[size];
        }
    };
}
