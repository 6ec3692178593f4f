/*
 * Acts as the Parcelable.Creator that rebuilds ExpandableView.SavedState from a Parcel and
 * allocates typed arrays. Both interface methods delegate to public helpers.
 */
package com.baidu.nuomi.sale.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<ExpandableView.SavedState> {
	@Override
	public ExpandableView.SavedState createFromParcel(Parcel in) {
		return createSavedState(in);
	}

	@Override
	public ExpandableView.SavedState[] newArray(int size) {
		return newSavedStateArray(size);
	}

	public ExpandableView.SavedState createSavedState(Parcel in) {
		return new ExpandableView.SavedState(in);
	}

	public ExpandableView.SavedState[] newSavedStateArray(int size) {
		// Returns an array of the given length in which every slot is null.
		return new ExpandableView.SavedState[size];
	}
}
