/*
 * Plugin-side Application that keeps its base context, maps host stub activities to plugin
 * activities, and hands the context to the network and system hook helpers. attachBaseContext
 * stores the context and registers every stub mapping under the "com.byted.saas.video" key.
 * onCreate then passes that stored context to NetWorkUtilsHook.init and
 * SystemHookUtils.pluginContext, so it depends on attachBaseContext having run first.
 * getPluginVersion is static and needs no instance.
 */
package com.bytedance.android.openvideo.plugin;

import android.content.Context;
import android.util.Pair;

import com.bytedance.android.dy.plugin.ActivityStubMapper;
import com.bytedance.android.dy.plugin.BasePluginApplication;

public class VideoPluginApplication extends BasePluginApplication {

    /**
     * Set only in attachBaseContext and read in onCreate. It stays null if onCreate runs without a
     * prior attachBaseContext.
     */
    private Context mContext;

    /**
     * Returns the numeric version code first and the dotted version name second, as one Pair.
     */
    public static Pair<Long, String> getPluginVersion() {

        // 版本号与版本名
        return new Pair<>(21700L, "2.1.7.00");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both helpers receive the stored base context rather than the Application object itself.
        NetWorkUtilsHook.init(mContext);
        SystemHookUtils.pluginContext = mContext;
    }

    @Override
    public void attachBaseContext(Context context) {
        // super.attachBaseContext runs before the context is stored and before any mapping is
        // registered.
        super.attachBaseContext(context);
        this.mContext = context;

        // 将插件内的 Activity 映射到宿主的占位 Activity
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait", "com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity");
        // Each call pairs a host stub activity name (second argument) with the plugin activity
        // class that runs behind it (third argument). The first argument is the same key in every
        // call.
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait2", "com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedActivity");
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait3", "com.bytedance.awemeopen.apps.framework.profile.AosUserProfileActivity");
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait3", "com.bytedance.awemeopen.apps.framework.report.WebReportActivity");

        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait4", "com.bytedance.awemeopen.apps.framework.collect.AosUserCollectActivity");
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait5", "com.bytedance.awemeopen.apps.framework.feed.collect.AosUserCollectFeedActivity");


        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait6", "com.bytedance.awemeopen.apps.framework.series.homepage.AosSeriesHomepageActivity");
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait7", "com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedActivity");
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait8", "com.bytedance.awemeopen.apps.framework.feed.mix.MixAwemeFeedActivity");
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait9", "com.bytedance.awemeopen.apps.framework.c2feed.activity.AosC2CardActivity");

        // These c2feed and series activities, and the picturedetail activity below them, each get
        // their own stub name, separate from the framework-package classes registered above.
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait10", "com.bytedance.awemeopen.apps.c2feed.AosC2CardActivity");
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait11", "com.bytedance.awemeopen.apps.series.homepage.AosSeriesHomepageActivity");
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait12", "com.bytedance.awemeopen.apps.series.SeriesFeedActivity");
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.VideoStubActivity$Activity_Portrait13", "com.bytedance.awemeopen.apps.framework.picturedetail.AosPictureDetailActivity");

        // Unlike the numbered Activity_Portrait stubs, this stub name is specific to the web
        // authorize activity it maps.
        ActivityStubMapper.register("com.byted.saas.video", "com.bytedance.android.dy.sdk.stub.Video_Standard_Activity_DouyinWebAuthorizeActivity", "com.bytedance.sdk.open.douyin.ui.DouYinWebAuthorizeActivity");

    }


}
