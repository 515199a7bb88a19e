package com.ixlalin.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * A part of a résumé as the Compose export's report (reports.data.ResumeReport) carries it: written
 * into a Parcel whole, as a Serializable, and read back by the part's CREATOR.
 */
public abstract class ReportPart implements Serializable {

    /**
     * The whole object goes in by Java serialization; transient fields such as image are left out.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ReportPart> Parcelable.Creator<T> creator(Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                // cast throws ClassCastException if the Parcel holds another type there.
                return type.cast(in.readSerializable());
            }

            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
