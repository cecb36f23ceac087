/*
 * Wraps the host's AoLiveService behind static calls and parses room owner data from raw live
 * JSON. The service is looked up again on every call rather than kept. Only supportLive guards the
 * lookup and the call, turning any Throwable into false. The create, open and close calls let
 * failures reach the caller. getLiveOwnerModel never touches the service.
 */
package com.bytedance.awemeopen.infra.base.live

import android.content.Context
import android.os.Bundle
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.livefollow.IAoLiveSkylightView
import com.bytedance.awemeopen.servicesapi.livepreview.AoLiveService
import com.bytedance.awemeopen.servicesapi.livepreview.AoSimpleLiveModel
import com.bytedance.awemeopen.servicesapi.livepreview.IAoLivePreView
import org.json.JSONObject

/**
 * Live features, served by the host's AoLiveService.
 */
object AoLive {
    private const val TAG = "AoLive"

    private fun service(): AoLiveService = ServiceManager.getService(AoLiveService::class.java)

    @JvmStatic
    fun supportLive(): Boolean = try {
        service().supportLive()
    } catch (e: Throwable) {
        AoLogger.e(TAG, "supportLive", e)
        false
    }

    @JvmStatic
    fun allowReuseLivePreView(): Boolean = supportLive() && service().allowReuseLivePreView()

    @JvmStatic
    fun createLivePreView(context: Context, bundle: Bundle): IAoLivePreView =
        service().createLivePreView(context, bundle)

    @JvmStatic
    fun createLiveSkylightView(context: Context, bundle: Bundle): IAoLiveSkylightView =
        service().createLiveSkylightView(context, bundle)

    @JvmStatic
    fun openLiveRoom(context: Context, roomId: Long, bundle: Bundle) {
        service().openLiveRoom(context, roomId, bundle)
    }

    @JvmStatic
    fun closeAutoEnterRoom() {
        service().closeAutoEnterRoom()
    }

    /**
     * Reads the room owner out of a live cell's raw room JSON: the room fields at the top level
     * and the owner under "owner". Unparseable data gives a model with only default values.
     */
    @JvmStatic
    fun getLiveOwnerModel(rawData: String): AoSimpleLiveModel {
        val model = AoSimpleLiveModel()
        if (rawData.isEmpty()) return model
        try {
            val room = JSONObject(rawData)
            // The room id comes from "id" and falls back to "room_id" when "id" is missing or not
            // a number, so {"room_id":7} gives 7.
            model.roomId = room.optLong("id", room.optLong("room_id"))
            model.appId = room.optLong("app_id")
            model.streamOrientation = room.optInt("stream_orientation", model.streamOrientation)
            // Without an "owner" object, the owner fields are read from the room object itself.
            val owner = room.optJSONObject("owner") ?: room
            // optString gives an empty result for a missing key, and takeIf turns that into null
            // so absent text stays null.
            model.nickname = owner.optString("nickname").takeIf { it.isNotEmpty() }
            model.userOpenId = owner.optString("open_id").takeIf { it.isNotEmpty() }
            model.signature = owner.optString("signature").takeIf { it.isNotEmpty() }
            model.gender = owner.optInt("gender")
            model.xiguaUid = owner.optLong("xigua_uid")
            owner.optJSONObject("avatar_thumb")?.optJSONArray("url_list")?.let { urls ->
                model.avatarThumb = (0 until urls.length()).map { urls.optString(it) }
            }
        } catch (e: Exception) {
            AoLogger.e(TAG, "getLiveOwnerModel", e)
        }
        return model
    }
}
