// Stand-in for the video player SDK's VideoEventManager: the single holder of the listener that
// receives the player's event reports (read from Kotlin as VideoEventManager.instance).
package com.ss.ttvideoengine.log;

public class VideoEventManager {

    public static final VideoEventManager instance = new VideoEventManager();

    private volatile VideoEventListener listener;

    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }
}
