package com.bytedance.awemeopen.common.service.young.digg

import com.bytedance.awemeopen.common.service.digg.IDiggService

/**
 * The like service of teenager mode, used through the IDiggService members.
 */
interface IYoungDiggService : IDiggService
