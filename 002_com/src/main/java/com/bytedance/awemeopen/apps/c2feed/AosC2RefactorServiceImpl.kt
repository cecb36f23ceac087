package com.bytedance.awemeopen.apps.c2feed

import com.bytedance.awemeopen.apps.framework.AosC2RefactorService

/** Registers the double-column (c2) feed module with the service manager; the marker carries no calls. */
class AosC2RefactorServiceImpl : AosC2RefactorService
