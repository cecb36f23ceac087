package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.image.AoImageService
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * 返回AO的ImageService实例
 */
val ImageServiceProvider = {
    ZeusTransformUtils.preCheckCast(ServiceManager.get<AoImageService>(),
        AoImageService::class.java, "com.byted.saas.video") as AoImageService
}
