// Stand-in for the cloud-message init config and its builder.
package com.monitor.cloudmessage.config;

import android.content.Context;

public class SDKCloudInitConfig {
    /**
     * The Builder itself is kept, not a copy of its values, so a setter called on that Builder
     * after build() changes what this config holds.
     */
    private final Builder builder;

    private SDKCloudInitConfig(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter stores one value and returns the same Builder, so calls chain in any order; a
     * field left unset stays null, or false for debugMode.
     */
    public static class Builder {
        private String aid;
        private String token;
        private Context context;
        private boolean debugMode;
        private String channel;
        private String updateVersionCode;
        /**
         * Gives the ids through getDid and getUserId, which return empty strings unless a subclass
         * overrides them.
         */
        private SDKIDynamicParams dynamicParams;

        public Builder aid(String aid) {
            this.aid = aid;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder updateVersionCode(String versionCode) {
            this.updateVersionCode = versionCode;
            return this;
        }

        public Builder setDynamicParams(SDKIDynamicParams params) {
            this.dynamicParams = params;
            return this;
        }

        /**
         * Each call wraps this same Builder in a new config and checks nothing, so a missing aid,
         * token or context stays null.
         */
        public SDKCloudInitConfig build() {
            return new SDKCloudInitConfig(this);
        }
    }
}
