/*
 * Rebuilds CompConfig objects from a Parcel through its protected constructor, and sizes
 * CompConfig arrays for Android unparcelling.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;

final class CompConfigCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new CompConfig(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CompConfig[size];
    }
}
