/*
 * Parcelable holder for a restaurant rating, comments and a list of improvement strings.
 * writeToParcel and the Parcel constructor must handle the fields in the same order (rating, id,
 * name, comments, improvements), or values land in the wrong fields after unparceling.
 * Improvements can be read as a list, as an array or as one comma-joined string.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.text.StrBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the model of our feedback.
 */
public class Feedback implements Parcelable {

	private String restaurantId;
	private String restaurantName;
	private int rating;
	private String comments;
	/**
	 * Stays null until addImprovements gets a non-null list or a parcel supplies one, and the
	 * getters pass that null through.
	 */
	private List<String> improvements;

	public Feedback() {

	}

	public Feedback(Parcel in) {
		rating = in.readInt();
		restaurantId = in.readString();
		restaurantName = in.readString();
		comments = in.readString();
		// createStringArrayList returns null when a null list was written, so a round trip keeps
		// the no-improvements state.
		improvements = in.createStringArrayList();
	}

	public String getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public String getRestaurantName() {
		return restaurantName;
	}

	public void setRestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public List<String> getImprovements() {
		return improvements;
	}

	public String[] getImprovementsArray() {
		return improvements != null ? improvements.toArray(new String[improvements.size()]) : null;
	}

	public String[] getImprovementsAsArray() {
        return improvements != null ? improvements.toArray(new String[improvements.size()]) : null;
    }

	/**
	 * Appends rather than replaces, so repeated calls accumulate entries, duplicates included; a
	 * null argument is ignored.
	 */
	public void addImprovements(List<String> improvements) {
		if (improvements != null) {
			if (this.improvements == null) {
				this.improvements = new ArrayList<>();
			}
			this.improvements.addAll(improvements);
		}
	}

	/**
	 *
	 * @return comma separated string of improvements, null entries are skipped
	 */
	public String getCommaSeparatedImprovements() {
		// A null or empty list gives null here, not an empty string.
		if(improvements == null || improvements.isEmpty())
			return null;

		Iterator<String> iterator = improvements.iterator();
		if (!iterator.hasNext())
			return "";

		Object first = iterator.next();
		// A single entry goes through ObjectUtils.toString, which turns a null entry into an empty
		// string.
		if (!iterator.hasNext())
			return ObjectUtils.toString(first);

		StrBuilder builder = new StrBuilder(256);
		if (first != null) {
			builder.append(first);
		}
		// A comma is added before every later entry even when that entry is null. For example,
		// ["a", null, "b"] gives "a,,b" and [null, "b"] gives ",b".
		while (iterator.hasNext()) {
			builder.append(",");
			Object next = iterator.next();
			if (next != null) {
				builder.append(next);
			}
		}
		return builder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(rating);
		dest.writeString(restaurantId);
		dest.writeString(restaurantName);
		dest.writeString(comments);
		dest.writeStringList(improvements);
	}

	/**
	 * Used by Parcel to rebuild Feedback objects through the Parcel constructor.
	 */
	public static final Creator<Feedback> CREATOR = new Creator<Feedback>() {
		@Override
		public Feedback createFromParcel(Parcel source) {
			return new Feedback(source);
		}

		@Override
		public Feedback[] newArray(int size) {
			return new Feedback[size];
		}
	};

}
