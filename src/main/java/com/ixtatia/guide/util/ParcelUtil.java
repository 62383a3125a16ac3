/*
 * Reads a length-prefixed string array from a Parcel, where a length of -1 stands for a null
 * array, as Parcel.writeStringArray writes it.
 */
package com.ixtatia.guide.util;

import android.os.Parcel;

public class ParcelUtil {

    public static String[] readStringArray(Parcel in) {
        int length = in.readInt();
        if (length == -1) {
            return null;
        }
        String[] out = new String[length];
        for (int i = 0; i < out.length; i++) {
            out[i] = in.readString();
        }
        return out;
    }

}
