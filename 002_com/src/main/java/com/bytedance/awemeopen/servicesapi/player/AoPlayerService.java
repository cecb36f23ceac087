package com.bytedance.awemeopen.servicesapi.player;

import com.bytedance.bdp.bdpbase.a.c;

/**
 * The video player of the host. Written in Java so Kotlin callers can use both isTTPlayer() and
 * the isTTPlayer property.
 */
public interface AoPlayerService extends c {
    IBdpPlayer createPlayer(BdpPlayerConfig config);

    /**
     * True for the TT (TTVideoEngine) player, false for ExoPlayer.
     */
    boolean isTTPlayer();
}
