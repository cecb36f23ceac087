// Stand-in for the video player SDK's DataLoaderListener, the listener of the media data loader
// that TTVideoEngine.setDataLoaderListener takes. The project calls none of its methods.
package com.ss.ttvideoengine;

public interface DataLoaderListener {
}
