/*
 * Static helpers that decide how a user is shown: they mask a nickname, decide whether a profile
 * is hidden from the current viewer, and work out verification, ban and enterprise status. The
 * privacy checks combine the relationship type from the follow service with isSelf, which compares
 * against the open id held in the current access token. getUserVerifyInfo builds the object that
 * isUserBanned later reads.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.text.TextUtils;

import com.bytedance.awemeopen.apps.framework.profile.model.UserVerifyInfo;
import com.bytedance.awemeopen.appservice.AoServiceManager;
import com.bytedance.awemeopen.bizmodels.profile.User;
import com.bytedance.awemeopen.bizmodels.profile.UserPermissionStruct;
import com.bytedance.awemeopen.bizmodels.user.AccessTokenResult;
import com.bytedance.awemeopen.common.service.follow.IFollowService;
import com.bytedance.awemeopen.common.service.user.IUserInfoService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

public class UserUtils {

    /**
     * 获取脱密后的名称
     *
     * @param userName 昵称
     * @return 脱密后的名称
     */
    public static String getMaskName(String userName) {

        // Keeps at most the first and last characters: a stays a, ab becomes a*, and abcdef
        // becomes a*f, so every name of three or more characters gives exactly three characters.
        if(TextUtils.isEmpty(userName) || userName.length() == 0){
            return "";
        }
        int length = userName.length();
        if (length == 1) {
            return userName;
        } else if (length == 2) {
            return userName.charAt(0) + "*";
        } else {
            return userName.charAt(0) + "*" + userName.charAt(length - 1);
        }

    }

    /**
     * 是否为非自己非好友且关闭对看TA权限的用户
     */
    public static boolean isPrivateAccount(User user) {
        if (user == null) {
            return false;
        }
        IFollowService followService = AoServiceManager.INSTANCE.get(IFollowService.class);
        // Follow types 1 and 2 exempt the viewer; with any other type, a secret user counts as
        // private unless isSelf matches the open id.
        int fansType = followService.followType(user.getOpenId(), user.getFollowStatus());
        return !UserUtils.isSelf(user.getOpenId()) &&
                fansType != 1 && fansType != 2 && user.isSecret() == true;
    }

    public static boolean isPrivateAccount(String openId,int followStatus,boolean isSecret) {
        IFollowService followService = AoServiceManager.INSTANCE.get(IFollowService.class);
        // Applies the same rule as the User overload to raw fields; a null openId makes isSelf
        // return false rather than throw.
        int fansType = followService.followType(openId,followStatus);
        return !UserUtils.isSelf(openId) &&
                fansType != 1 && fansType != 2 && isSecret == true;
    }

    /**
     * 检查该用户是否被封禁
     */
    public static boolean isUserBanned(UserVerifyInfo userVerifyInfo) {
        // A null info or remind object gives false; otherwise it needs both the punish flag and
        // one of ban types 1, 18 or 19.
        return userVerifyInfo != null
                && userVerifyInfo.getPublishRemindInfo() != null
                && userVerifyInfo.getPublishRemindInfo().isPunish()
                && (userVerifyInfo.getPublishRemindInfo().getBanType() == 1
                || userVerifyInfo.getPublishRemindInfo().getBanType() == 18
                || userVerifyInfo.getPublishRemindInfo().getBanType() == 19);
    }

    public static UserVerifyInfo getUserVerifyInfo(User user) {
        // The user must be non-null. A missing permission map, or a missing entry for either key,
        // leaves that label as an empty string.
        Map<String, UserPermissionStruct> permissions = user.getUserPermission();
        String yellowVRoleLabel = "";
        String operationRoleBadgeName = "";
        if (permissions != null) {
            UserPermissionStruct yellowVStruct = (UserPermissionStruct)ZeusTransformUtils.preCheckCast(user.getUserPermission().get("yellow_v_identify"), UserPermissionStruct.class, "com.byted.saas.video");
            UserPermissionStruct operationRoleBadgeStruct = (UserPermissionStruct)ZeusTransformUtils.preCheckCast(user.getUserPermission().get("OperationRoleBadge"), UserPermissionStruct.class, "com.byted.saas.video");
            operationRoleBadgeName = operationRoleBadgeStruct == null ? "" : operationRoleBadgeStruct.getValue();
            yellowVRoleLabel = yellowVStruct != null ? yellowVStruct.getValue() : "";
        }

        return new UserVerifyInfo(user.getPublishRemindInfo(),
                user.getWeiboVerify(),
                user.getEnterpriseVerifyReason(),
                yellowVRoleLabel,
                operationRoleBadgeName
        );
    }

    public static boolean isEnterpriseVerified(User user) {
        if (user == null) {
            return false;
        }
        // A commerce permission that is present decides on its own; for example, enterprise 0 with
        // commerce level 3 still returns false.
        if (user.getCommercePermission() != null) {
            return user.getCommercePermission().getEnterprise() == 1;
        } else {
            // Fallback example: level 2 with an empty verify reason returns false, because both
            // conditions must hold.
            return user.getCommerceUserLevel() > 0 && !TextUtils.isEmpty(user.getEnterpriseVerifyReason());
        }
    }

    /**
     * 给定openId是否是当前用户
     *
     * @param openId
     * @return true:是当前用户 false:不是当前用户
     */
    public static boolean isSelf(String openId) {

        if (openId == null) {
            return false;
        }
        final IUserInfoService service = AoServiceManager.INSTANCE.get(IUserInfoService.class);
        final AccessTokenResult accessTokenResult = service.getAccessToken();
        // With no access token, curOpenId is null; since openId is non-null here, the comparison
        // then gives false.
        final String curOpenId = accessTokenResult == null ? null :accessTokenResult.getOpenId();

        if (TextUtils.equals(curOpenId ,openId)) {
            return true;
        }
        return false;

    }


    public static boolean isSecret(User user) {
        // Null-safe form of user.isSecret().
        return user != null && user.isSecret();
    }
}
