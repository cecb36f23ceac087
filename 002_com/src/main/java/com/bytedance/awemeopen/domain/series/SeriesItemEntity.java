package com.bytedance.awemeopen.domain.series;

/**
 * One page of the series feed: an episode (or, with seriesDrawAd, an ad placed after an episode)
 * with the series it belongs to and where it sits in the paged list. Written in Java so callers
 * may use both the getter and the property form (isAd() and isAd).
 */
public class SeriesItemEntity {
    private final OpenAlbumInfo openAlbumInfo;
    private final EpisodeInfoPack episodeInfoPack;
    private final SeriesDrawAd seriesDrawAd;

    private int belongToPage;
    private int episodeSeq;
    private int firstSeqInPage;
    private int lastSeqInPage;
    private long currentPlayPosition;
    private boolean firstRefresh;
    private boolean alreadyBeenAttached;
    private int index;

    public SeriesItemEntity(OpenAlbumInfo openAlbumInfo, EpisodeInfoPack episodeInfoPack) {
        this(openAlbumInfo, episodeInfoPack, null);
    }

    public SeriesItemEntity(OpenAlbumInfo openAlbumInfo, EpisodeInfoPack episodeInfoPack, SeriesDrawAd seriesDrawAd) {
        this.openAlbumInfo = openAlbumInfo;
        this.episodeInfoPack = episodeInfoPack;
        this.seriesDrawAd = seriesDrawAd;
    }

    public OpenAlbumInfo getOpenAlbumInfo() {
        return openAlbumInfo;
    }

    public EpisodeInfoPack getEpisodeInfoPack() {
        return episodeInfoPack;
    }

    /** The ad this page shows, or null for an episode. */
    public SeriesDrawAd getSeriesDrawAd() {
        return seriesDrawAd;
    }

    public boolean isAd() {
        return seriesDrawAd != null;
    }

    public long getSeriesId() {
        AlbumInfo albumInfo = openAlbumInfo == null ? null : openAlbumInfo.getAlbumInfo();
        return albumInfo == null ? 0L : albumInfo.getAlbumId();
    }

    public long getEpisodeId() {
        EpisodeInfo info = episodeInfoPack == null ? null : episodeInfoPack.getEpisodeInfo();
        return info == null ? 0L : info.getEpisodeId();
    }

    /** The episode's number in the series, 0 without episode info. */
    public int getCurrentSeq() {
        EpisodeInfo info = episodeInfoPack == null ? null : episodeInfoPack.getEpisodeInfo();
        return info == null ? 0 : info.getSeq();
    }

    /** How many episodes of the series are out. */
    public long getLatestSeq() {
        AlbumInfo albumInfo = openAlbumInfo == null ? null : openAlbumInfo.getAlbumInfo();
        return albumInfo == null ? 0L : albumInfo.getLatestSeqsCount();
    }

    public String getSeriesName() {
        AlbumInfo albumInfo = openAlbumInfo == null ? null : openAlbumInfo.getAlbumInfo();
        String title = albumInfo == null ? null : albumInfo.getTitle();
        return title == null ? "" : title;
    }

    /** The watermark text of the series, "" for none. */
    public String getWaterMark() {
        AlbumInfo albumInfo = openAlbumInfo == null ? null : openAlbumInfo.getAlbumInfo();
        String waterMark = albumInfo == null ? null : albumInfo.getWaterMark();
        return waterMark == null ? "" : waterMark;
    }

    /** Episodes before this one are unlocked. */
    public long getUnlockIndex() {
        return openAlbumInfo == null ? 0L : openAlbumInfo.getLockSeq();
    }

    public boolean isChargeSeries() {
        return openAlbumInfo != null && openAlbumInfo.isChargeSeries();
    }

    /** The first episode that has to be paid for. */
    public long getChargeSeq() {
        return openAlbumInfo == null ? 0L : openAlbumInfo.getChargeSeq();
    }

    public boolean isSeriesDisplayForbidden() {
        return openAlbumInfo != null && openAlbumInfo.isSeriesDisplayForbidden();
    }

    public boolean isEpisodeDisplayForbidden() {
        EpisodeInfo info = episodeInfoPack == null ? null : episodeInfoPack.getEpisodeInfo();
        return info != null && info.getDisplayForbidden() == 1;
    }

    /** The page of the series list (30 episodes a page) this item was loaded with. */
    public int getBelongToPage() {
        return belongToPage;
    }

    public void setBelongToPage(int belongToPage) {
        this.belongToPage = belongToPage;
    }

    public int getEpisodeSeq() {
        return episodeSeq;
    }

    public void setEpisodeSeq(int episodeSeq) {
        this.episodeSeq = episodeSeq;
    }

    public int getFirstSeqInPage() {
        return firstSeqInPage;
    }

    public void setFirstSeqInPage(int firstSeqInPage) {
        this.firstSeqInPage = firstSeqInPage;
    }

    public int getLastSeqInPage() {
        return lastSeqInPage;
    }

    public void setLastSeqInPage(int lastSeqInPage) {
        this.lastSeqInPage = lastSeqInPage;
    }

    /** Where playback stopped, to resume from. */
    public long getCurrentPlayPosition() {
        return currentPlayPosition;
    }

    public void setCurrentPlayPosition(long currentPlayPosition) {
        this.currentPlayPosition = currentPlayPosition;
    }

    /** Set on the items of the first refresh of the page. */
    public boolean getFirstRefresh() {
        return firstRefresh;
    }

    public void setFirstRefresh(boolean firstRefresh) {
        this.firstRefresh = firstRefresh;
    }

    /** Whether the page was shown (attached to the player) before. */
    public boolean isAlreadyBeenAttached() {
        return alreadyBeenAttached;
    }

    public void setAlreadyBeenAttached(boolean alreadyBeenAttached) {
        this.alreadyBeenAttached = alreadyBeenAttached;
    }

    /** The item's position in the feed's list, set when the page takes the item in. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
