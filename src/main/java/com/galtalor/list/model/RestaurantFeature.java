/*
 * Holds a restaurant's status and whether it takes reservations, and flattens both into a Parcel.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RestaurantFeature implements Parcelable {
    private RestaurantStatus restaurantStatus;
    private boolean reservationEnabled;

    public RestaurantFeature() {
    }

    public void setRestaurantStatus(RestaurantStatus restaurantStatus) {
        this.restaurantStatus = restaurantStatus;
    }

    public RestaurantStatus getRestaurantStatus() {
        return restaurantStatus;
    }

    public boolean isReservationEnabled() {
        return reservationEnabled;
    }

    public void setReservationEnabled(boolean reservationEnabled) {
        this.reservationEnabled = reservationEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // restaurantStatus must be set before writing, because its ordinal is taken here. The
        // number written is the constant's position, so reordering RestaurantStatus changes what a
        // written value reads back as.
        dest.writeInt(this.restaurantStatus.ordinal());
        // The flag goes as a one-element boolean array, which the Parcel constructor reads into an
        // array of the same length.
        dest.writeBooleanArray(new boolean[]{this.reservationEnabled});
    }

    public RestaurantFeature(Parcel in) {
        // Maps the written ordinal back through values(), reading in the same order writeToParcel
        // wrote.
        this.restaurantStatus = RestaurantStatus.values()[in.readInt()];
        final boolean[] data = new boolean[1];
        in.readBooleanArray(data);
        this.reservationEnabled = data[0];
    }

    public static final Parcelable.Creator<RestaurantFeature> CREATOR = new Parcelable.Creator<RestaurantFeature>() {
        @Override
        public RestaurantFeature createFromParcel(Parcel source) {
            return new RestaurantFeature(source);
        }

        @Override
        public RestaurantFeature[] newArray(int size) {
            return new RestaurantFeature[size];
        }
    };
}
