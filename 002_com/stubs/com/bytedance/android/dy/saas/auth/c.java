// Stand-in for the auth SDK's token (access token, open id, expiries, refresh token).
package com.bytedance.android.dy.saas.auth;

/**
 * Holds a token whose five fields are fixed at construction; getters a to e return access token,
 * open id, access expiry, refresh expiry and refresh token, in constructor order.
 */
public class c {
    private final String accessToken;
    private final String openId;
    private final long expireAt;
    private final long refreshExpireAt;
    private final String refreshToken;

    public c(String accessToken, String openId, long expireAt, long refreshExpireAt, String refreshToken) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.expireAt = expireAt;
        this.refreshExpireAt = refreshExpireAt;
        this.refreshToken = refreshToken;
    }

    public String a() {
        return accessToken;
    }

    public String b() {
        return openId;
    }

    public long c() {
        return expireAt;
    }

    public long d() {
        return refreshExpireAt;
    }

    /**
     * The refresh call in b compares its argument with this value to decide whether to sign in
     * again.
     */
    public String e() {
        return refreshToken;
    }
}
