/*
 * Describes one breadcrumb step for a guide, identified by language code and guide code, with an
 * index, a title, an enabled flag and tracking ids. A new instance starts with an empty title,
 * disabled and no tracking ids, and setters fill those in later. Being Parcelable, it travels
 * through a Parcel, and the read constructor must consume fields in exactly the order
 * writeToParcel writes them.
 */
package com.ixtatia.guide.data.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class Breadcrumb implements Parcelable {

    private int mIndex;
    private String mTitle;
    private boolean mEnabled;

    private String mGuideLanguageCode;
    private String mGuideCode;

    /**
     * Starts as an empty array so hasTrackingIds can read its length. A null passed to
     * setTrackingIds would make that length read throw.
     */
    private String[] mTrackingIds;

    public Breadcrumb(String guideLanguageCode, String guideCode, int index) {
        mGuideLanguageCode = guideLanguageCode;
        mGuideCode = guideCode;
        mTrackingIds = new String[0];
        mIndex = index;
        mTitle = "";
        mEnabled = false;
    }

    /**
     * The read order is int, string, byte, string, string, string array, the same as
     * writeToParcel. Reordering either side corrupts every field that follows.
     */
    protected Breadcrumb(Parcel in) {
        mIndex = in.readInt();
        mTitle = in.readString();
        mEnabled = in.readByte() != 0;
        mGuideLanguageCode = in.readString();
        mGuideCode = in.readString();
        mTrackingIds = in.createStringArray();
    }

    public static final Creator<Breadcrumb> CREATOR = new Creator<Breadcrumb>() {
        @Override
        public Breadcrumb createFromParcel(Parcel in) {
            return new Breadcrumb(in);
        }

        @Override
        public Breadcrumb[] newArray(int size) {
            return new Breadcrumb[size];
        }
    };

    public int getIndex() {
        return mIndex;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getGuideLanguageCode() {
        return mGuideLanguageCode;
    }

    public String getGuideCode() {
        return mGuideCode;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean hasTrackingIds() {
        return mTrackingIds.length != 0;
    }

    public String getFirstTrackingId() {
        // Assumes hasTrackingIds returned true; on the initial empty array this index throws
        // ArrayIndexOutOfBoundsException.
        return mTrackingIds[0];
    }

    public String[] getTrackingIds() {
        return mTrackingIds;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTrackingIds(String[] trackingIds) {
        mTrackingIds = trackingIds;
    }

    /**
     * Replaces only a null or empty title, so a title that was already set is kept.
     */
    public void ensureHasTitle(String fallbackTitle) {
        if (mTitle == null || mTitle.equals("")) {
            mTitle = fallbackTitle;
        }
    }

    /**
     * Compares only language code and guide code, so index, title and tracking ids play no part.
     * Equals is called on this instance's codes, so they must not be null.
     */
    public boolean isSameGuide(Breadcrumb other) {
        return getGuideLanguageCode().equals(other.getGuideLanguageCode()) && getGuideCode().equals(other.getGuideCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIndex);
        dest.writeString(mTitle);
        // The flag goes out as one byte, 1 or 0, which the read constructor turns back with "!=
        // 0".
        dest.writeByte((byte) (mEnabled ? 1 : 0));
        dest.writeString(mGuideLanguageCode);
        dest.writeString(mGuideCode);
        dest.writeStringArray(mTrackingIds);
    }
}
