/*
 * Holds the settings and passes them through an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same order (maxCount, backGroundColor, then the flag as one byte),
 * because a Parcel is read back strictly in the order it was written. Swapping two writes would
 * silently swap the values.
 */
package com.bytedance.awemeopen.export.api.c2;

import android.os.Parcel;
import android.os.Parcelable;

/** Page config of the double-column cards: item limit, background colour (0 = default) and status bar padding. */
public class C2CardConfig implements Parcelable {
    /**
     * The default is Integer.MAX_VALUE, the largest int, so no realistic item count reaches it;
     * nothing rejects zero or negative values.
     */
    private int maxCount = Integer.MAX_VALUE;
    private int backGroundColor = 0;
    private boolean shouldPaddingStatusBarHeight = true;

    public C2CardConfig() {
    }

    protected C2CardConfig(Parcel in) {
        maxCount = in.readInt();
        backGroundColor = in.readInt();
        // The flag is stored as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        shouldPaddingStatusBarHeight = in.readByte() != 0;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public boolean getShouldPaddingStatusBarHeight() {
        return shouldPaddingStatusBarHeight;
    }

    public void setShouldPaddingStatusBarHeight(boolean shouldPaddingStatusBarHeight) {
        this.shouldPaddingStatusBarHeight = shouldPaddingStatusBarHeight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxCount);
        dest.writeInt(backGroundColor);
        dest.writeByte((byte) (shouldPaddingStatusBarHeight ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable contract requires this static CREATOR, which rebuilds the object
     * through the protected Parcel constructor.
     */
    public static final Creator<C2CardConfig> CREATOR = new Creator<C2CardConfig>() {
        @Override
        public C2CardConfig createFromParcel(Parcel in) {
            return new C2CardConfig(in);
        }

        @Override
        public C2CardConfig[] newArray(int size) {
            return new C2CardConfig[size];
        }
    };
}
