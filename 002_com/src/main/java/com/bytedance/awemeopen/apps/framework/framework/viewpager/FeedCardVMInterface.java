package com.bytedance.awemeopen.apps.framework.framework.viewpager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.videoscaling.VideoScalingParams;
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper;
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.IFeedSeekBar;
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData;
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper;
import com.bytedance.awemeopen.bizmodels.feed.Aweme;
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig;
import com.bytedance.awemeopen.export.api.player.IPlayerController;
import com.bytedance.awemeopen.infra.base.player.IAoPlayer;
import com.bytedance.awemeopen.infra.base.player.PlayRequest;
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener;

/**
 * feed 卡片的 viewModel 接口
 * (Java, so that callers may use both the property and the getter/setter form.)
 */
public interface FeedCardVMInterface {
    DiscardFirstValueLiveData<Boolean> getEnterCleanMode();

    void setEnterCleanMode(DiscardFirstValueLiveData<Boolean> enterCleanMode);

    String getStartType();

    void setStartType(String startType);

    String getOverType();

    void setOverType(String overType);

    long getPlayTimeDurationRecord();

    void setPlayTimeDurationRecord(long record);

    long getPostPlayTimeDurationRecord();

    void setPostPlayTimeDurationRecord(long record);

    boolean isFeedVisible();

    void setFeedVisible(boolean visible);

    boolean isEnableFollowChannel();

    void setEnableFollowChannel(boolean enable);

    boolean getNeedDouyinFlag();

    void setNeedDouyinFlag(boolean needDouyinFlag);

    MutableLiveData<VideoScalingParams> getVideoScaling();

    void setVideoScaling(MutableLiveData<VideoScalingParams> videoScaling);

    /** 当前播放器 */
    IPlayerController getPlayerController();

    /** 首页容器当前选中的 index */
    LiveData<Integer> getFeedHomeContainerSelectedIndex();

    DiscardFirstValueLiveData<Boolean> getFeedHomeContainerDeliverHiddenState();

    long getCurrentPosition();

    long getDuration();

    int getHasPlayCount();

    /** 是否处于首页feed */
    boolean isInFeedPage();

    /** 获取当前页面的配置 */
    FeedPageConfig getPageConfig();

    /** 获取当前内容所处于的场景 */
    String getContentScene();

    /** 商品点击类型 */
    String getCommerceClickType();

    void setCommerceClickType(String commerceClickType);

    /** 播放暂停监听 */
    void addPauseOrPlayObserver(LifecycleOwner lifecycleOwner, Observer<FeedPlayerHelper.ControlPlayState> observer);

    /** Takes only the observer, so pass the same instance that was given to addPauseOrPlayObserver. */
    void removePauseOrPlayObserver(Observer<FeedPlayerHelper.ControlPlayState> observer);

    /** 播放暂停触发 */
    void playPlayer();

    /** 播放状态监听 */
    void addPlayStateListener(PlayStatusListener listener);

    /** Pass the same listener instance that was added. */
    void removePlayStateListener(PlayStatusListener listener);

    Boolean getAutoPlayState();

    Boolean showAutoPlaySwitch();

    Boolean canAutoPlay();

    void doAutoPlay();

    void setVideoAutoPlayListener(FeedPlayerHelper.VideoAutoPlayListener listener);

    void removeVideoAutoPlayListener();

    void turnOnAutoPlaySwitch();

    void turnOffAutoPlaySwitch();

    void observeCommentShowState(LifecycleOwner lifecycleOwner, Observer<Integer> observer);

    void removeObserveCommentShowState(Observer<Integer> observer);

    void setCommentShowState(int state);

    boolean playerIsPlaying();

    void markDislike();

    IAoPlayer getPlayer();

    void addSeekBarChangeListener(IFeedSeekBar.OnSeekBarChangeListener listener);

    void removeSeekBarChangeListener(IFeedSeekBar.OnSeekBarChangeListener listener);

    void addPlayDurationChangeListener(FeedSeekBarHelper.OnPlayDurationChangeListener listener);

    void removePlayDurationChangeListener(FeedSeekBarHelper.OnPlayDurationChangeListener listener);

    PlayRequest toPlayRequest(Aweme aweme);

    long getWatchDuration();

    Long timeOnLiveRoom();

    String sceneId();

    boolean ignorePageStatusControl();
}
