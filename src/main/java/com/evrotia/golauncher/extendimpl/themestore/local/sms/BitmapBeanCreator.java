/*
 * Rebuilds BitmapBean objects from a Parcel for BitmapBean.CREATOR and supplies typed arrays of
 * them; readBitmapBean must read fields in the order writeToParcel writes them.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.sms;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

final class BitmapBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return readBitmapBean(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newBitmapBeanArray(size);
    }

    public BitmapBean[] newBitmapBeanArray(int size) {
        return new BitmapBean[size];
    }

    public BitmapBean readBitmapBean(Parcel in) {
        BitmapBean bean = new BitmapBean();
        bean.name = in.readString();
        // Uses the Bitmap class loader to unparcel the bitmap written by writeParcelable.
        bean.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        return bean;
    }
}
