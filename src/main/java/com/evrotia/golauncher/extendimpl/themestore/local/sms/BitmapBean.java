/*
 * Parcelable pairing of a name and a bitmap; writeToParcel writes the name then the bitmap, and
 * the CREATOR, a BitmapBeanCreator, reads them back in that same order.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.sms;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class BitmapBean implements Parcelable {
    String name;
    Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getName() {
        return name;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds the creator through this exact public static field name.
     */
    public static final Parcelable.Creator CREATOR = new BitmapBeanCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeParcelable(bitmap, 0);
    }
}
