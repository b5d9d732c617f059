package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OnboadingStep$1 implements Parcelable.Creator<OnboadingStep> {

	@Override
	public final OnboadingStep createFromParcel(Parcel in) {
		return new OnboadingStep(in);
	}

	@Override
	public final OnboadingStep[] newArray(int size) {
		// Elements start as null; createFromParcel builds each instance.
		return new OnboadingStep[size];
	}
}
