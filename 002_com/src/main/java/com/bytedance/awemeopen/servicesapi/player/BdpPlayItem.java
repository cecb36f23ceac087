/*
 * Holds one quality gear of a video. Only vid is fixed by the constructor. Every other field is
 * set afterwards through its setter and keeps its Java default (0, or null for objects) until
 * then.
 */
package com.bytedance.awemeopen.servicesapi.player;

import java.util.List;

/**
 * One quality (gear) of a video with its play urls.
 */
public class BdpPlayItem {
    private final String vid;
    private int bitRate;
    private String codecType;
    private long dataSize;
    private String gearName;
    private int width;
    private int height;
    private int qualityType;
    private String urlKey;
    /**
     * The play urls of this gear. setUrlList keeps the list it is given rather than a copy, so
     * later changes by the caller show through.
     */
    private List<String> urlList;
    private String fileHash;

    public BdpPlayItem(String vid) {
        this.vid = vid;
    }

    /**
     * vid is final, so an item stays bound to the video it was made for.
     */
    public String getVid() { return vid; }

    public int getBitRate() { return bitRate; }

    public void setBitRate(int bitRate) { this.bitRate = bitRate; }

    public String getCodecType() { return codecType; }

    public void setCodecType(String codecType) { this.codecType = codecType; }

    public long getDataSize() { return dataSize; }

    public void setDataSize(long dataSize) { this.dataSize = dataSize; }

    public String getGearName() { return gearName; }

    public void setGearName(String gearName) { this.gearName = gearName; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public int getQualityType() { return qualityType; }

    public void setQualityType(int qualityType) { this.qualityType = qualityType; }

    /** Cache key of the video file. */
    public String getUrlKey() { return urlKey; }

    public void setUrlKey(String urlKey) { this.urlKey = urlKey; }

    public List<String> getUrlList() { return urlList; }

    public void setUrlList(List<String> urlList) { this.urlList = urlList; }

    public String getFileHash() { return fileHash; }

    public void setFileHash(String fileHash) { this.fileHash = fileHash; }
}
