/*
 * Parcelable record of a view's id, position and size, written and read as one int followed by
 * four floats in a fixed order.
 */
package com.pelvefen.masti.ui.view;

import android.os.Parcel;
import android.os.Parcelable;

public class EasyTransitionOptions$ViewAttrs implements Parcelable
{
    public int viewId;
    public float x;
    public float y;
    public float width;
    public float height;

    protected EasyTransitionOptions$ViewAttrs(Parcel in)
    {
        // The read order must match writeToParcel exactly; a change on either side needs the same
        // change on the other.
        viewId = in.readInt();
        x = in.readFloat();
        y = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
    }

    public static final Parcelable.Creator<EasyTransitionOptions$ViewAttrs> CREATOR = new Parcelable.Creator<EasyTransitionOptions$ViewAttrs>()
    {
        @Override
        public EasyTransitionOptions$ViewAttrs createFromParcel(Parcel in)
        {
            return new EasyTransitionOptions$ViewAttrs(in);
        }

        @Override
        public EasyTransitionOptions$ViewAttrs[] newArray(int size)
        {
            return new EasyTransitionOptions$ViewAttrs[size];
        }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(viewId);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(width);
        dest.writeFloat(height);
    }
}
