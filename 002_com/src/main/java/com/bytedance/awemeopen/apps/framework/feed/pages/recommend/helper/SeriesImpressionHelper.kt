/*
 * Declares an empty singleton object that has no members or behavior.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

object SeriesImpressionHelper
