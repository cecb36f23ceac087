/*
 * Models the player events of a series episode as subclasses that each carry a series id, an
 * episode id and an extra map. The package-private constructors fill extra: the episode info under
 * "episode_info" when one is given, and at most one int value under a key the subclass picks,
 * "type" for pause and resume, "progress" for progress. Hosts tell events apart by subclass and
 * read the extra values by key.
 */
package com.bytedance.awemeopen.export.api.series;

import com.bytedance.awemeopen.export.api.series.light.OpenEpisodeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Player event of a series episode, reported to the host. Extra values go into extra: "type" (the
 * reason of a pause or resume), "progress" (percent played) and "episode_info" (the episode).
 */
public abstract class SeriesPlayerEvent {
    private final long seriesId;
    private final long episodeId;
    /**
     * getExtra hands out this map itself, so a caller who writes to it changes the event; the
     * constructors put at most two entries in it.
     */
    private final Map<String, Object> extra = new HashMap<>();

    /**
     * Only subclasses in this package can create events; a null episodeInfo leaves "episode_info"
     * out of extra rather than storing null.
     */
    SeriesPlayerEvent(long seriesId, long episodeId, OpenEpisodeInfo episodeInfo) {
        this.seriesId = seriesId;
        this.episodeId = episodeId;
        if (episodeInfo != null) {
            extra.put("episode_info", episodeInfo);
        }
    }

    /**
     * The episode info goes in first and the key second, e.g. PausePlay(7, 3, 2) gives extra
     * {type=2}, and PausePlay(7, 3, 2, info) also holds info under "episode_info".
     */
    SeriesPlayerEvent(long seriesId, long episodeId, String key, int value, OpenEpisodeInfo episodeInfo) {
        this(seriesId, episodeId, episodeInfo);
        extra.put(key, value);
    }

    public long getSeriesId() {
        return seriesId;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public static class StartPlay extends SeriesPlayerEvent {
        /**
         * Same as passing a null episode info, so extra starts empty.
         */
        public StartPlay(long seriesId, long episodeId) {
            super(seriesId, episodeId, null);
        }

        public StartPlay(long seriesId, long episodeId, OpenEpisodeInfo episodeInfo) {
            super(seriesId, episodeId, episodeInfo);
        }
    }

    public static class StopPlay extends SeriesPlayerEvent {
        public StopPlay(long seriesId, long episodeId) {
            super(seriesId, episodeId, null);
        }

        public StopPlay(long seriesId, long episodeId, OpenEpisodeInfo episodeInfo) {
            super(seriesId, episodeId, episodeInfo);
        }
    }

    public static class CompletePlay extends SeriesPlayerEvent {
        public CompletePlay(long seriesId, long episodeId) {
            super(seriesId, episodeId, null);
        }

        public CompletePlay(long seriesId, long episodeId, OpenEpisodeInfo episodeInfo) {
            super(seriesId, episodeId, episodeInfo);
        }
    }

    public static class RestartPlay extends SeriesPlayerEvent {
        public RestartPlay(long seriesId, long episodeId) {
            super(seriesId, episodeId, null);
        }

        public RestartPlay(long seriesId, long episodeId, OpenEpisodeInfo episodeInfo) {
            super(seriesId, episodeId, episodeInfo);
        }
    }

    /**
     * Unlike start, stop, complete and restart, PlayFailed and FirstFrame have no form without
     * episode info, though null is still accepted.
     */
    public static class PlayFailed extends SeriesPlayerEvent {
        public PlayFailed(long seriesId, long episodeId, OpenEpisodeInfo episodeInfo) {
            super(seriesId, episodeId, episodeInfo);
        }
    }

    public static class FirstFrame extends SeriesPlayerEvent {
        public FirstFrame(long seriesId, long episodeId, OpenEpisodeInfo episodeInfo) {
            super(seriesId, episodeId, episodeInfo);
        }
    }

    public static class PausePlay extends SeriesPlayerEvent {
        /**
         * The pause reason is boxed as an Integer under "type".
         */
        public PausePlay(long seriesId, long episodeId, int type) {
            super(seriesId, episodeId, "type", type, null);
        }

        public PausePlay(long seriesId, long episodeId, int type, OpenEpisodeInfo episodeInfo) {
            super(seriesId, episodeId, "type", type, episodeInfo);
        }
    }

    public static class ResumePlay extends SeriesPlayerEvent {
        public ResumePlay(long seriesId, long episodeId, int type) {
            super(seriesId, episodeId, "type", type, null);
        }

        public ResumePlay(long seriesId, long episodeId, int type, OpenEpisodeInfo episodeInfo) {
            super(seriesId, episodeId, "type", type, episodeInfo);
        }
    }

    /**
     * Progress never comes with episode info, e.g. PlayProgress(7, 3, 50) gives extra
     * {progress=50} and nothing else.
     */
    public static class PlayProgress extends SeriesPlayerEvent {
        public PlayProgress(long seriesId, long episodeId, int progress) {
            super(seriesId, episodeId, "progress", progress, null);
        }
    }
}
