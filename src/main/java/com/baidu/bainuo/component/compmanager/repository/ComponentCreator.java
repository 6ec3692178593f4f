/*
 * Parcelable.Creator that rebuilds Component objects from a Parcel through the Component(Parcel)
 * constructor and allocates Component arrays of the requested size.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;

final class ComponentCreator implements Parcelable.Creator {
    ComponentCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Component(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Component[i];
    }
}
