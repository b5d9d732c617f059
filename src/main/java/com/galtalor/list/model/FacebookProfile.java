/*
 * Holds the profile fields that Gson fills from the server's JSON keys, and moves them between
 * Android components as a Parcelable. The Parcel constructor reads the five strings back in the
 * order writeToParcel writes them, and CREATOR is the entry Android calls to rebuild an instance.
 * Only the Facebook user id can be changed after parsing.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

/**
 * Facebook profile the server returns when a Facebook sign-in still needs a sign-up; it prefills
 * the sign-up form and is sent back with it.
 */
public class FacebookProfile extends BaseEntity implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("fb_uid")
    private String facebookUserId;

    @SerializedName("token")
    private String facebookToken;

    /**
     * No-argument constructor that Gson can use to build the object from JSON.
     */
    public FacebookProfile() {
    }

    /**
     * Must read in the same order writeToParcel writes: name, email, birthday, user id, token. All
     * five are strings, so swapping two lines would not fail; it would silently move values
     * between fields.
     */
    FacebookProfile(Parcel in) {
        this.name = in.readString();
        this.email = in.readString();
        this.birthday = in.readString();
        this.facebookUserId = in.readString();
        this.facebookToken = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getFacebookUserId() {
        return facebookUserId;
    }

    public void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    /**
     * 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.birthday);
        dest.writeString(this.facebookUserId);
        dest.writeString(this.facebookToken);
    }

    public static final Creator<FacebookProfile> CREATOR = new Creator<FacebookProfile>() {
        @Override
        public FacebookProfile createFromParcel(Parcel source) {
            return new FacebookProfile(source);
        }

        @Override
        public FacebookProfile[] newArray(int size) {
            return new FacebookProfile[size];
        }
    };
}
