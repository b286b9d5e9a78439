/*
 * Checks that a BitmapBean written to a Parcel and read back through CREATOR keeps its name and
 * its bitmap's size.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.sms;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapBeanTest {

    @Test
    public void aPreviewCrossesAParcel() {
        BitmapBean bean = new BitmapBean();
        bean.setName("http://images.example/preview.jpg");
        // Width and height differ so that a swapped pair would fail.
        bean.setBitmap(Bitmap.createBitmap(12, 34, Bitmap.Config.ARGB_8888));
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);

        BitmapBean copy = (BitmapBean) BitmapBean.CREATOR.createFromParcel(parcel);

        assertEquals("http://images.example/preview.jpg", copy.getName());
        assertEquals(12, copy.getBitmap().getWidth());
        assertEquals(34, copy.getBitmap().getHeight());
    }
}
