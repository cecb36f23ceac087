package com.bytedance.awemeopen.apps.framework.utils

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.music.Music
import com.bytedance.awemeopen.bizmodels.profile.User

object MusicUtil {
    /**
     * The display title set on the aweme wins, then the music's own title; without either the
     * music is the author's original sound.
     */
    @JvmStatic
    fun getMusicTitle(context: Context?, music: Music?, author: User?, aweme: Aweme?): String {
        aweme?.musicDisplayMappingTitle?.takeIf { it.isNotBlank() }?.let { return it }
        music?.title?.takeIf { it.isNotBlank() }?.let { return it }
        val nickname = author?.nickname
        return if (nickname.isNullOrEmpty()) "" else "@${nickname}创作的原声"
    }
}
