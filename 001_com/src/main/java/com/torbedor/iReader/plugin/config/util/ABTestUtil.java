/*
 * Decides whether to show the new read-aloud and audiobook detail page from the user's A/B test
 * group. The experiment key is chosen from the value PluginRely reports. Its group is then
 * compared with experiment group 1.
 */
package com.torbedor.iReader.plugin.config.util;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * AB Test 工具类 入口参见 {@link PluginRely#getDgValue()} {@link PluginRely#getABTestUtilUserGroupEventKey(String)}
 */
public class ABTestUtil {

    /**
     * 朗读和听书详情页 AB Test (Release 环境)
     */
    public static final String KEY_READ_AND_TTS_DETAIL_RELEASE  = "f_8E3560F589F74B87B6B22609C66A1B96";
    /**
     * 朗读和听书详情页 AB Test (SandBox 环境)
     */
    public static final String KEY_READ_AND_TTS_DETAIL_SANDBOX  = "f_E488A2FBDB7C408C952F0AA24CF8F964";

    /**
     * 实验组 1：展示新的朗读和听书详情页
     */
    public static final String VALUE_EXP_GROUP_1 = "bt1";
    /**
     * 实验组 2
     */
    public static final String VALUE_EXP_GROUP_2 = "bt2";
    /**
     * 实验组 3
     */
    public static final String VALUE_EXP_GROUP_3 = "bt3";

    public static String getABTestUtilUserGroupEventKey(String key) {
        return PluginRely.getABTestUtilUserGroupEventKey(key);
    }

    public static String getIsNewReadAndTtsDetailKey() {
        // A value of exactly 1 selects the sandbox key; any other value, such as 0 or 2, falls
        // back to the release key.
        return (PluginRely.getDgValue() == 1) ? KEY_READ_AND_TTS_DETAIL_SANDBOX : KEY_READ_AND_TTS_DETAIL_RELEASE;
    }

    public static boolean showNewReadAndTtsDetail() {
        try {
            // A null group is never equal to bt1, so a user with no group assigned gets false.
            return TextUtils.equals(getABTestUtilUserGroupEventKey(getIsNewReadAndTtsDetailKey()), VALUE_EXP_GROUP_1);
        } catch (Throwable e) {
            // 获取分组失败时按不展示处理
        }
        // Reached only when the lookup throws, so any failure keeps the old page.
        return false;
    }
}
