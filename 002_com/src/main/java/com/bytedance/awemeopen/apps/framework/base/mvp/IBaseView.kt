package com.bytedance.awemeopen.apps.framework.base.mvp

/** The view side of a model-view-presenter trio: what its presenter tells to show. */
interface IBaseView
