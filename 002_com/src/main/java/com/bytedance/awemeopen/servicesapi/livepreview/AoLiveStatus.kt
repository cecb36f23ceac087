/*
 * Pairs an anchor's openId with a live room id for status results.
 */
package com.bytedance.awemeopen.servicesapi.livepreview

class AoLiveStatus(val openId: String, val roomId: Long)
