/*
 * Checks that a BizResponse built from null survives a parcel round trip: it is written, the
 * parcel is rewound, it is read back through CREATOR, and the copy prints as an empty string.
 */
package com.taobao.de.norrirel.net;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A response without JSON goes through a parcel. */
@RunWith(RobolectricTestRunner.class)
public class BizResponseTest {

    @Test
    public void nullResponseIsParcelled() {
        Parcel parcel = Parcel.obtain();
        new BizResponse(null).writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so reading without rewinding would
        // find nothing.
        parcel.setDataPosition(0);
        assertEquals("", BizResponse.CREATOR.createFromParcel(parcel).toString());
        parcel.recycle();
    }
}
