package com.bytedance.awemeopen.common.service.user;

import com.bytedance.awemeopen.bizmodels.user.AccessTokenCallback;
import com.bytedance.awemeopen.bizmodels.user.AccessTokenResult;
import com.bytedance.awemeopen.bizmodels.user.LoginConfig;
import com.bytedance.awemeopen.common.service.IAoService;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Login state of the current user. Written in Java so Kotlin callers can use both the getter and
 * the property form (getAccessToken() and accessToken, isLogin() and isLogin).
 */
public interface IUserInfoService extends IAoService {
    /**
     * Null while nobody is logged in.
     */
    AccessTokenResult getAccessToken();

    boolean isLogin();

    /**
     * Starts a login, or answers at once with the current token when already logged in.
     */
    void login(LoginConfig loginConfig, AccessTokenCallback callback);

    /**
     * Used to complete the LoginConfig of every login started afterwards.
     */
    void setDefaultLoginConfigGenerator(LoginConfigGenerator generator);

    /**
     * The listener gets the previous and the current access token ("" for none) whenever the
     * logged-in user changes.
     */
    void addUserChangedListener(Function2<String, String, Unit> listener);

    void removeUserChangedListener(Function2<String, String, Unit> listener);
}
