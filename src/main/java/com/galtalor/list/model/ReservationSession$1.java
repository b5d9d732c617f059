package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ReservationSession$1 implements Parcelable.Creator<ReservationSession> {

	@Override
	public final ReservationSession createFromParcel(Parcel in) {
		// Uses the package-private Parcel constructor, which is why this creator sits in the same
		// package.
		return new ReservationSession(in);
	}

	@Override
	public final ReservationSession[] newArray(int size) {
		return new ReservationSession[size];
	}
}
