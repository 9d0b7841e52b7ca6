/*
 * A Parcelable with no state: writeToParcel writes nothing and describeContents returns 0.
 */
package com.norvotro.itskit;

import android.os.Parcel;
import android.os.Parcelable;

public class ITSEntity implements Parcelable {


    public ITSEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
