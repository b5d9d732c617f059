/*
 * Read-only location data that Gson fills from "lat", "lng", "address_long" and "distance", passed
 * on as a Parcelable. There are getters but no setters, so values come only from JSON or from a
 * parcel. A key missing from the JSON leaves its field at Java's default of 0.0 or null.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

/**
 * Where a restaurant is: coordinates (0 when unknown), the full address, and the distance from
 * the user in miles.
 */
public class RestaurantLocation extends BaseEntity implements Parcelable {

    @SerializedName("lat")
    private double latitude;

    @SerializedName("lng")
    private double longitude;

    @SerializedName("address_long")
    private String addressLong;

    /**
     * Supplied by the server; nothing here derives it from the coordinates.
     */
    @SerializedName("distance")
    private double distance;

    public RestaurantLocation() {
    }

    /**
     * Reads the two coordinates, the address and the distance in the order writeToParcel writes
     * them. Three of the four are doubles, so a mismatch would swap numbers without any error.
     */
    RestaurantLocation(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.addressLong = in.readString();
        this.distance = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddressLong() {
        return addressLong;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.addressLong);
        dest.writeDouble(this.distance);
    }

    public static final Creator<RestaurantLocation> CREATOR = new Creator<RestaurantLocation>() {
        @Override
        public RestaurantLocation createFromParcel(Parcel source) {
            return new RestaurantLocation(source);
        }

        @Override
        public RestaurantLocation[] newArray(int size) {
            return new RestaurantLocation[size];
        }
    };
}
