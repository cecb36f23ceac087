/*
 * Holds the content of one ad view as values that never change after construction. The constructor
 * takes every value at once, and each getter returns its field as stored, so a view reads all its
 * texts, image urls, video and duration from a single instance.
 */
package com.bytedance.sdk.metaad.proguard.model;

/** What an ad view shows: texts, icon and cover urls, the video (null for none) and its duration (ms). */
public class AdData {
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String coverUrl;
    private final String buttonText;
    private final AdVideo video;
    private final long duration;

    /**
     * No argument is checked. Null texts or urls and a negative duration are kept as given, so
     * each reader has to cope with them itself.
     */
    public AdData(String title, String description, String iconUrl, String coverUrl, String buttonText,
                  AdVideo video, long duration) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
        this.buttonText = buttonText;
        this.video = video;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public AdVideo getVideo() {
        return video;
    }

    public long getDuration() {
        return duration;
    }
}
