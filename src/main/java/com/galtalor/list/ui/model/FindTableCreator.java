/*
 * Serves as FindTable.CREATOR, rebuilding a FindTable from a Parcel and making typed arrays.
 */
package com.galtalor.list.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FindTableCreator implements Parcelable.Creator<FindTable> {

    public final FindTable createFromParcel(Parcel parcel) {
        return new FindTable(parcel);
    }

    public final FindTable[] newArray(int size) {
        return new FindTable[size];
    }

}
