package com.bytedance.awemeopen.export.api.pageconfig.feedhome

/**
 * Player event of a feed item, reported to the host's IFeedPageListener. awemeType tells the kind
 * of item; awemeId can be replaced before the host sees it. Pause and resume carry the reason.
 */
sealed class FeedPlayerEvent(var awemeId: String, val awemeType: Int) {
    class StartPlay(awemeId: String, awemeType: Int) : FeedPlayerEvent(awemeId, awemeType)
    class StopPlay(awemeId: String, awemeType: Int) : FeedPlayerEvent(awemeId, awemeType)
    class PausePlay(awemeId: String, awemeType: Int, val reason: Int) : FeedPlayerEvent(awemeId, awemeType)
    class ResumePlay(awemeId: String, awemeType: Int, val reason: Int) : FeedPlayerEvent(awemeId, awemeType)
    class CompletePlay(awemeId: String, awemeType: Int) : FeedPlayerEvent(awemeId, awemeType)
    class RestartPlay(awemeId: String, awemeType: Int) : FeedPlayerEvent(awemeId, awemeType)
    class FirstFrame(awemeId: String, awemeType: Int) : FeedPlayerEvent(awemeId, awemeType)
    class PlayError(awemeId: String, awemeType: Int) : FeedPlayerEvent(awemeId, awemeType)
}
