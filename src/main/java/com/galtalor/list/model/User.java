/*
 * Models an app user as exchanged through Gson, with profile-request flags and a nested
 * FacebookProfile, and carries it as an Android Parcelable. Equality and the hash both rest on the
 * same ten string fields, leaving out the three Boolean flags and the Facebook profile. The
 * nullable Boolean flags read as false when absent. Reading the Facebook profile while an update
 * request is flagged clears its Facebook user id.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

public class User extends BaseEntity implements Parcelable {
    /**
     * Multiplier applied to the running hash before each field's hash is added; HASH_SEED_ZERO is
     * added in place of a null field.
     */
    public static final int HASH_SEED = 31;
    public static final int HASH_SEED_ZERO = 0;
    @SerializedName("id")
    private String userId;
    @SerializedName("fb_uid")
    private String fbUserId;
    /**
     * A Boolean object rather than a boolean, so JSON that omits the key leaves null; the getters
     * turn that null into false.
     */
    @SerializedName("isNew")
    private Boolean newUser;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("phone")
    private String phone;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("food_prefs")
    private String foodPrefs;
    @SerializedName("alltime_waitlist_count")
    private String allTimeWaitListCount;
    @SerializedName("create_profile_request")

    private Boolean createProfile;
    @SerializedName("update_profile_request")
    private Boolean updateProfile;
    @SerializedName("user_profile")
    private FacebookProfile facebookProfile;

    private String password;

    @Override
    public int describeContents() {
        return 0;
    }

    public User() {
    }

    /**
     * Fourteen values are written in a fixed order that the Parcel constructor reads back one for
     * one. writeValue carries the Boolean flags so that null survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.fbUserId);
        dest.writeValue(this.newUser);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.birthday);
        dest.writeString(this.phone);
        dest.writeString(this.countryCode);
        dest.writeString(this.password);
        dest.writeString(this.foodPrefs);
        dest.writeString(this.allTimeWaitListCount);
        dest.writeValue(this.createProfile);
        dest.writeValue(this.updateProfile);
        dest.writeParcelable(this.facebookProfile, flags);
    }

    /**
     * Casts each readValue result back to Boolean, null included, and rebuilds the profile with
     * FacebookProfile's class loader.
     */
    User(Parcel in) {
        this.userId = in.readString();
        this.fbUserId = in.readString();
        this.newUser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.name = in.readString();
        this.email = in.readString();
        this.birthday = in.readString();
        this.phone = in.readString();
        this.countryCode = in.readString();
        this.password = in.readString();
        this.foodPrefs = in.readString();
        this.allTimeWaitListCount = in.readString();
        this.createProfile = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.updateProfile = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.facebookProfile = in.readParcelable(FacebookProfile.class.getClassLoader());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFbUserId() {
        return fbUserId;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
    }

    /**
     * Gives false for a missing value, so callers never see null here.
     */
    public Boolean isNewUser() {
        return newUser == null ? false : newUser;
    }

    public void setNewUser(Boolean newUser) {
        this.newUser = newUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getFoodPrefs() {
        return foodPrefs;
    }

    public void setFoodPrefs(String foodPrefs) {
        this.foodPrefs = foodPrefs;
    }

    public void setAllTimeWaitListCount(String allTimeWaitListCount) {
        this.allTimeWaitListCount = allTimeWaitListCount;
    }

    public String getAllTimeWaitListCount() {
        return allTimeWaitListCount;
    }

    public Boolean getCreateProfile() {
        return createProfile == null ? false : createProfile;
    }

    public void setCreateProfile(Boolean createProfile) {
        this.createProfile = createProfile;
    }

    public Boolean getUpdateProfile() {
        return updateProfile == null ? false : updateProfile;
    }

    public void setUpdateProfile(Boolean updateProfile) {
        this.updateProfile = updateProfile;
    }

    /**
     * When an update request is flagged, sets the stored profile's Facebook user id to null before
     * returning it. The id is then gone from this object for later calls and for parceling.
     */
    public FacebookProfile getFacebookProfile() {
        if (facebookProfile != null && getUpdateProfile()) {
            facebookProfile.setFacebookUserId(null);
        }
        return facebookProfile;
    }

    public void setFacebookProfile(FacebookProfile facebookProfile) {
        this.facebookProfile = facebookProfile;
    }

    /**
     * Valid means a non-null, non-empty userId; no other field is checked.
     */
    public boolean isValid() {
        return userId != null && !userId.isEmpty();
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a plain User.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        User user = (User) o;

        // Each !(a != null ? !a.equals(b) : b != null) term is true exactly when a and b are both
        // null or equal by String.equals.
        return !(birthday != null ? !birthday.equals(user.birthday) : user.birthday != null) &&
                !(email != null ? !email.equals(user.email) : user.email != null) &&
                !(fbUserId != null ? !fbUserId.equals(user.fbUserId) : user.fbUserId != null) &&
                !(foodPrefs != null ? !foodPrefs.equals(user.foodPrefs) : user.foodPrefs != null) &&
                !(name != null ? !name.equals(user.name) : user.name != null) &&
                !(password != null ? !password.equals(user.password) : user.password != null) &&
                !(phone != null ? !phone.equals(user.phone) : user.phone != null) &&
                !(countryCode != null ? !countryCode.equals(user.countryCode) : user.countryCode != null) &&
                !(userId != null ? !userId.equals(user.userId) : user.userId != null) &&
                !(allTimeWaitListCount != null ? !allTimeWaitListCount.equals(user.allTimeWaitListCount) : user.allTimeWaitListCount != null);

    }

    @Override
    public int hashCode() {
        int result = userId != null ? userId.hashCode() : HASH_SEED_ZERO;
        result = HASH_SEED * result + (fbUserId != null ? fbUserId.hashCode() : HASH_SEED_ZERO);
        result = HASH_SEED * result + (name != null ? name.hashCode() : HASH_SEED_ZERO);
        result = HASH_SEED * result + (email != null ? email.hashCode() : HASH_SEED_ZERO);
        result = HASH_SEED * result + (birthday != null ? birthday.hashCode() : HASH_SEED_ZERO);
        result = HASH_SEED * result + (phone != null ? phone.hashCode() : HASH_SEED_ZERO);
        result = HASH_SEED * result + (countryCode != null ? countryCode.hashCode() : HASH_SEED_ZERO);
        result = HASH_SEED * result + (foodPrefs != null ? foodPrefs.hashCode() : HASH_SEED_ZERO);
        result = HASH_SEED * result + (password != null ? password.hashCode() : HASH_SEED_ZERO);
        result = HASH_SEED * result + (allTimeWaitListCount != null ? allTimeWaitListCount.hashCode() : HASH_SEED_ZERO);

        return result;
    }
}
