/*
 * Parcelable.Creator that rebuilds CompPage objects from a Parcel through the CompPage(Parcel)
 * constructor and allocates CompPage arrays of the requested size.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;

final class CompPageCreator implements Parcelable.Creator {
    CompPageCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CompPage(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CompPage[i];
    }
}
