/*
 * Parcelable value for one onboarding step: an image resource id, a title and a description. These
 * are set only through the constructors, since the class has no setters. The Parcel constructor
 * reads the fields back in the order writeToParcel writes them (image id, title, description), and
 * ParcelCreator routes unparceling to that constructor.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvotor.android.common.core.model.BaseEntity;

/**
 * Holds a step within our onboarding.
 */
public class OnboadingStep extends BaseEntity implements Parcelable{

	private String stepTitle;
	private String stepDescription;
	private int imageResourceId;

	public String getStepTitle() {
		return stepTitle;
	}

	public String getStepDescription() {
		return stepDescription;
	}

	public int getImageResourceId() {
		return imageResourceId;
	}

	/**
	 * The image id comes first, then the title, then the description; swapping the two strings
	 * still compiles but puts them in the wrong fields.
	 */
	public OnboadingStep(int imageResourceId, String stepTitle, String stepDescription) {
		this.imageResourceId = imageResourceId;
		this.stepTitle = stepTitle;
		this.stepDescription = stepDescription;
	}

	public OnboadingStep(Parcel in) {
		imageResourceId = in.readInt();
		stepTitle = in.readString();
		stepDescription = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(imageResourceId);
		dest.writeString(stepTitle);
		dest.writeString(stepDescription);
	}

	public static final Creator<OnboadingStep> CREATOR = new ParcelCreator();

	static final class ParcelCreator implements Parcelable.Creator<OnboadingStep> {

		@Override
		public final OnboadingStep createFromParcel(Parcel in) {
			return new OnboadingStep(in);
		}

		@Override
		public final OnboadingStep[] newArray(int size) {
			return new OnboadingStep[size];
		}
	}
}
