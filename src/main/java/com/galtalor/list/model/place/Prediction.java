/*
 * Splits a comma-separated place description into a name, a short address and a full address, and
 * keeps a place id alongside it. Both come from JSON via Gson and travel as a Parcelable. Each
 * derived getter splits the description at its first comma: the name is the text before it, and
 * both addresses come from the text after it. A null description, or one with no comma, makes all
 * three getters and toString return null.
 */
package com.galtalor.list.model.place;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

import org.apache.commons.lang.StringUtils;

public class Prediction extends BaseEntity implements Parcelable {

    @SerializedName("description")
    private String description;

    @SerializedName("place_id")
    private String placeId;

    public Prediction() {
    }

    public Prediction(Parcel in) {
        this.description = in.readString();
        this.placeId = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    /**
     * Example: "Cafe, 1 Main St, Springfield" gives "Cafe". Because a comma is known to be
     * present, the limited split yields two parts, and a leading comma gives an empty name rather
     * than null.
     */
    public String getPlaceName() {
        String placeName = null;
        if (description != null && description.contains(",")) {
            String[] splits = description.split(",", 2);
            if (splits.length > 0) {
                placeName = splits[0].trim();
            }
        }
        return placeName;
    }

    /**
     * Takes the text after the first comma and splits it again on commas. With 3 or more parts,
     * only the first two, trimmed, go to StringUtils.join. Otherwise all parts go in untrimmed. Example:
     * "Cafe, 1 Main St, Springfield, ST" passes ["1 Main St", "Springfield"].
     */
    public String getPlaceShortAddress() {
        String placeAddress = null;
        if (description != null && description.contains(",")) {
            String[] splits = description.split(",", 2);
            if (splits.length >= 2) {
                String[] addressComponents = splits[1].split(",");
                if (addressComponents.length >= 3) {
                    // The join puts no space after the comma, so the example in the doc comment
                    // returns "1 Main St,Springfield".
                    placeAddress = StringUtils.join(new String[]{addressComponents[0].trim(), addressComponents[1].trim()}, ",");
                } else {
                    // With one or two parts, the pieces are rejoined unchanged, spaces kept:
                    // "Cafe, 1 Main St, Springfield" returns " 1 Main St, Springfield", with its
                    // leading space.
                    placeAddress = StringUtils.join(addressComponents, ",");
                }
            }
        }
        return placeAddress;
    }

    /**
     * Everything after the first comma, trimmed only at the ends; for example, "Cafe, 1 Main St,
     * Springfield" gives "1 Main St, Springfield".
     */
    public String getPlaceFullAddress() {
        String placeAddress = null;
        if (description != null && description.contains(",")) {
            String[] splits = description.split(",", 2);
            if (splits.length >= 2) {
                placeAddress = splits[1].trim();
            }
        }
        return placeAddress;
    }

    @Override
    public String toString() {
        // Returns null when the description is null or has no comma, since it delegates to
        // getPlaceName.
        return getPlaceName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these two strings back in this same order.
        dest.writeString(description);
        dest.writeString(placeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Prediction> CREATOR = new Creator<Prediction>() {
        @Override
        public Prediction createFromParcel(Parcel source) {
            return new Prediction(source);
        }

        @Override
        public Prediction[] newArray(int size) {
            return new Prediction[size];
        }
    };
}
