// Stand-in for the video player SDK's VideoEventListener, the receiver of the player's event
// reports set through VideoEventManager. The project calls none of its methods.
package com.ss.ttvideoengine.log;

public interface VideoEventListener {
}
