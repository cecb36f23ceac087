package com.bytedance.awemeopen.apps.framework.card;

/**
 * Remembers that the feed was opened from a card, and at which aweme, until the feed consumes it
 * with reset().
 */
public final class CardJumpToFeedCache {
    public static boolean fromCardEntrance = false;

    public static String cardJumpAid = null;

    /** The card surface that opened the feed, reported as the feed's previous page. */
    public static String cardType = null;

    private CardJumpToFeedCache() {
    }

    public static void setFromCardEntrance(boolean fromCardEntrance) {
        CardJumpToFeedCache.fromCardEntrance = fromCardEntrance;
    }

    public static void setCardJumpAid(String cardJumpAid) {
        CardJumpToFeedCache.cardJumpAid = cardJumpAid;
    }

    public static void reset() {
        fromCardEntrance = false;
        cardJumpAid = null;
        cardType = null;
    }
}
