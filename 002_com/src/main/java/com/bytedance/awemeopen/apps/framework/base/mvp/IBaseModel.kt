package com.bytedance.awemeopen.apps.framework.base.mvp

/** The data side of a model-view-presenter trio: loads and stores for its presenter. */
interface IBaseModel
