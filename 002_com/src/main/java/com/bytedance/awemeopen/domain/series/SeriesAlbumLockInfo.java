package com.bytedance.awemeopen.domain.series;

/**
 * Lock state of a series as the feed last saw it: from which episode it is locked, how far the
 * user watched, how many episodes an ad unlocks. Written in Java so callers may use both
 * getLockSeq() and the property form.
 */
public class SeriesAlbumLockInfo {
    private int lockSeq;
    private long firstLockSeq;
    private int wathchedIndex;
    private long adUnlockNum;
    private int latestSeqsCount;
    private String enterMethod = "";
    private boolean multiDeviceLimit;

    public int getLockSeq() {
        return lockSeq;
    }

    public void setLockSeq(int lockSeq) {
        this.lockSeq = lockSeq;
    }

    /** The first lock index seen for the series. */
    public long getFirstLockSeq() {
        return firstLockSeq;
    }

    public void setFirstLockSeq(long firstLockSeq) {
        this.firstLockSeq = firstLockSeq;
    }

    public int getWathchedIndex() {
        return wathchedIndex;
    }

    public void setWathchedIndex(int wathchedIndex) {
        this.wathchedIndex = wathchedIndex;
    }

    public long getAdUnlockNum() {
        return adUnlockNum;
    }

    public void setAdUnlockNum(long adUnlockNum) {
        this.adUnlockNum = adUnlockNum;
    }

    public int getLatestSeqsCount() {
        return latestSeqsCount;
    }

    public void setLatestSeqsCount(int latestSeqsCount) {
        this.latestSeqsCount = latestSeqsCount;
    }

    public String getEnterMethod() {
        return enterMethod;
    }

    public void setEnterMethod(String enterMethod) {
        this.enterMethod = enterMethod;
    }

    public boolean getMultiDeviceLimit() {
        return multiDeviceLimit;
    }

    public boolean isMultiDeviceLimit() {
        return multiDeviceLimit;
    }

    public void setMultiDeviceLimit(boolean multiDeviceLimit) {
        this.multiDeviceLimit = multiDeviceLimit;
    }
}
