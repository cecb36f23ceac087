// Stand-in for the APM local log's config and its builder.
package com.apm.insight.log;

import android.content.Context;

/**
 * Holds log settings gathered by the nested Builder: each setter stores one value without checks
 * and returns the same builder so calls chain, and build wraps that builder in a config.
 */
public class VLogConfig {
    private final Builder builder;

    private VLogConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final Context context;
        private String logDirPath;
        private int maxDirSize;
        private float subProcessMaxDirSizeRatio;
        private int logFileExpDays;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLogDirPath(String path) {
            this.logDirPath = path;
            return this;
        }

        public Builder setMaxDirSize(int bytes) {
            this.maxDirSize = bytes;
            return this;
        }

        public Builder setSubProcessMaxDirSizeRatio(float ratio) {
            this.subProcessMaxDirSizeRatio = ratio;
            return this;
        }

        public Builder setLogFileExpDays(int days) {
            this.logFileExpDays = days;
            return this;
        }

        /**
         * The config keeps a reference to this builder rather than a copy, so settings changed
         * after build still show through it; unset values stay null or zero.
         */
        public VLogConfig build() {
            return new VLogConfig(this);
        }
    }
}
