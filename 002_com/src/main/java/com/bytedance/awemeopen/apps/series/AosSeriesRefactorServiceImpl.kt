package com.bytedance.awemeopen.apps.series

import com.bytedance.awemeopen.apps.framework.AosSeriesRefactorService

/** Registers the series module with the service manager; the marker carries no calls. */
class AosSeriesRefactorServiceImpl : AosSeriesRefactorService
