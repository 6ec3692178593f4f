/*
 * Parcelable.Creator that rebuilds PresetComponent objects from a Parcel through the
 * PresetComponent(Parcel) constructor and allocates PresetComponent arrays of the requested size.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;

final class PresetComponentCreator implements Parcelable.Creator {
    PresetComponentCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PresetComponent(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PresetComponent[i];
    }
}
