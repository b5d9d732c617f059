/*
 * Models a restaurant as Gson maps it from JSON, and turns its raw fields into display text: an
 * address, a distance in miles, a two-line header subtitle and a wait time. The status object
 * fills a RestaurantFeature, and getStatus and isReservationEnabled read through it, treating a
 * missing feature as null or false. Instances are flattened into an Android Parcel, and
 * writeToParcel and the Parcel constructor handle the same twelve fields in the same order.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtalor.list.utils.CommonUtils;
import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

import org.apache.commons.lang.StringHelper;

import java.util.Arrays;

public class Restaurant extends BaseEntity implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("categories")
    private String[] cuisines;
    @SerializedName("price_range")
    private String priceRangeDescription;
    @SerializedName("menu_url")
    private String menuUrl;
    @SerializedName("has_menu")
    private boolean menuAvailable;

    @SerializedName("location")
    private RestaurantLocation location;
    @SerializedName("id")
    private String restaurantId;
    /**
     * The JSON status object is mapped onto RestaurantFeature, not directly onto RestaurantStatus.
     */
    @SerializedName("status")
    private RestaurantFeature restaurantFeature;
    @SerializedName("res_max_size")
    private int maxReservationParty;
    @SerializedName("cas_max_size")
    private int maxWaitlistParty;
    @SerializedName("quoted_time")
    private String averageWaitTime;
    @SerializedName("phone")
    private String phone;

    public Restaurant() {
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Hands out a copy, so a caller editing the returned array leaves the stored cuisines
     * unchanged; a null array stays null.
     */
    public String[] getCuisines() {
        return (cuisines != null) ? Arrays.copyOf(cuisines, cuisines.length) : null;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Stores a copy of the given array; a null argument is ignored, so any earlier cuisines stay
     * in place rather than being cleared.
     */
    public void setCuisines(String[] cuisines) {
        if (cuisines != null) {
            this.cuisines = Arrays.copyOf(cuisines, cuisines.length);
        }
    }

    public String formatCuisines() {
        return StringHelper.join(cuisines, ",");
    }

    public String getPriceRangeDescription() {
        return priceRangeDescription;
    }

    public void setPriceRangeDescription(String priceRangeDescription) {
        this.priceRangeDescription = priceRangeDescription;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public boolean isMenuAvailable() {
        return menuAvailable;
    }

    public void setMenuAvailable(boolean menuAvailable) {
        this.menuAvailable = menuAvailable;
    }

    public RestaurantLocation getLocation() {
        return location;
    }

    public void setLocation(RestaurantLocation location) {
        this.location = location;
    }

    /**
     * Returns null when the JSON had no status object, instead of failing on the missing feature.
     */
    public RestaurantStatus getStatus() {
        if (restaurantFeature != null) {
            return restaurantFeature.getRestaurantStatus();
        } else {
            return null;
        }
    }

    /**
     * Returns an empty string when there is no location or when StringHelper.isEmpty judges the
     * long address empty.
     */
    public String formatAddress() {
        if (location != null && !StringHelper.isEmpty(location.getAddressLong())) {
            return location.getAddressLong();
        }
        return "";
    }

    /**
     * A missing location or a distance at or below MIN_DISTANCE gives an empty string. Below
     * DISTANCE_FLOOR it gives the fixed minimum label, and above DISTANCE_CEILING the fixed
     * maximum label. Otherwise it prints one decimal place plus mi, so 2.36 within those bounds
     * prints 2.4mi. The decimal separator follows the default locale, because String.format is
     * called without a Locale.
     */
    public String formatDistanceInMiles() {
        if (location != null) {
            double distance = location.getDistance();
            if (distance > CommonUtils.MIN_DISTANCE) {
                if (distance < CommonUtils.DISTANCE_FLOOR) {
                    return CommonUtils.DISPLAY_MIN_DISTANCE;
                } else if (distance > CommonUtils.DISTANCE_CEILING) {
                    return CommonUtils.DISPLAY_MAX_DISTANCE;
                }
                return String.format("%.1fmi", distance);
            }
        }
        return "";
    }

    /**
     * The newline is added only when cuisines were appended, so a price alone gives just $$, while
     * cuisines without a price keep a trailing newline. With Thai,Sushi from formatCuisines and $$
     * as the price, the result is Thai,Sushi\n$$.
     */
    public String formatHeaderSubtitle() {
        String cuisines = formatCuisines();
        String price = getPriceRangeDescription();
        StringBuilder sb = new StringBuilder();
        if (!StringHelper.isEmpty(cuisines)) {
            sb.append(cuisines);
        }
        if (sb.length() > 0) {
            sb.append("\n");
        }
        if (!StringHelper.isEmpty(price)) {
            sb.append(price);
        }
        return sb.toString();
    }

    public String getAverageWaitTime() {
        return averageWaitTime;
    }

    public void setAverageWaitTime(String averageWaitTime) {
        this.averageWaitTime = averageWaitTime;
    }

    public String formatAverageWaitTime(boolean showFullTexts) {
        return formatWaitTime(averageWaitTime, showFullTexts);
    }

    /**
     * Accepts either one time value that StringHelper.isSingleTime accepts, or a range split on a
     * hyphen into exactly two trimmed parts that each pass that check. Anything else, such as a
     * value with two hyphens that splits into three parts, yields an empty string. Being static,
     * it also formats wait strings that a Restaurant does not hold.
     */
    public static String formatWaitTime(String waitTime, boolean showFullTexts) {
        if (StringHelper.isEmpty(waitTime)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (StringHelper.isSingleTime(waitTime)) {
            sb.append(CommonUtils.getFormattedHoursAndMinutes(waitTime, showFullTexts));
        } else {
            String[] duration = waitTime.split("-");
            if (duration.length == 2) {
                String startTime = duration[0].trim();
                String endTime = duration[1].trim();
                if (StringHelper.isSingleTime(startTime) && StringHelper.isSingleTime(endTime)) {
                    sb.append(CommonUtils.getFormattedHoursAndMinutesFromRange(startTime, endTime, showFullTexts));
                }
            }
        }
        return sb.toString();
    }

    public boolean hasValidWaitTime() {
        return StringHelper.isValidWaitTime(averageWaitTime);
    }

    public int getMaxReservationParty() {
        return maxReservationParty;
    }

    public void setMaxReservationParty(int maxReservationParty) {
        this.maxReservationParty = maxReservationParty;
    }

    public int getMaxWaitlistParty() {
        return maxWaitlistParty;
    }

    public void setMaxWaitlistParty(int maxWaitlistParty) {
        this.maxWaitlistParty = maxWaitlistParty;
    }

    public RestaurantFeature getRestaurantFeature() {
        return restaurantFeature;
    }

    public void setRestaurantFeature(RestaurantFeature restaurantFeature) {
        this.restaurantFeature = restaurantFeature;
    }

    public boolean isReservationEnabled() {
        return (restaurantFeature != null && restaurantFeature.isReservationEnabled());
    }

    /**
     * True when either usable coordinates or a long address exist.
     */
    public boolean isAddressOrLocationAvailable() {
        return (isLocationValid() || isAddressValid());
    }

    /**
     * A latitude or longitude of exactly 0 counts as unset, so a point on the equator or the prime
     * meridian fails this check.
     */
    public boolean isLocationValid() {
        return (location != null && location.getLatitude() != 0 && location.getLongitude() != 0);
    }

    public boolean isAddressValid() {
        return (location != null && !StringHelper.isEmpty(location.getAddressLong()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor field for field; moving
     * a line on only one side shifts every later value into the wrong field. The boolean travels
     * as a byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.restaurantId);
        dest.writeString(this.name);
        dest.writeStringArray(this.cuisines);
        dest.writeString(this.phone);
        dest.writeString(this.menuUrl);
        dest.writeByte(this.menuAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.priceRangeDescription);
        dest.writeParcelable(this.location, 0);
        dest.writeString(this.averageWaitTime);
        dest.writeInt(this.maxWaitlistParty);
        dest.writeInt(this.maxReservationParty);
        dest.writeParcelable(this.restaurantFeature, flags);
    }

    /**
     * Package-private and reached through CREATOR; the nested location and feature are rebuilt
     * with their own classes' loaders.
     */
    Restaurant(Parcel in) {
        this.restaurantId = in.readString();
        this.name = in.readString();
        this.cuisines = in.createStringArray();
        this.phone = in.readString();
        this.menuUrl = in.readString();
        this.menuAvailable = in.readByte() != 0;
        this.priceRangeDescription = in.readString();
        this.location = in.readParcelable(RestaurantLocation.class.getClassLoader());
        this.averageWaitTime = in.readString();
        this.maxWaitlistParty = in.readInt();
        this.maxReservationParty = in.readInt();
        this.restaurantFeature = in.readParcelable(RestaurantFeature.class.getClassLoader());
    }

    public static final Parcelable.Creator<Restaurant> CREATOR = new Parcelable.Creator<Restaurant>() {
        @Override
        public Restaurant createFromParcel(Parcel source) {
            return new Restaurant(source);
        }

        @Override
        public Restaurant[] newArray(int size) {
            return new Restaurant[size];
        }
    };
}
