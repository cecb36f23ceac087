package com.bytedance.awemeopen.servicesapi.ui

import com.bytedance.bdp.bdpbase.a.c

/**
 * Loads After Effects (lottie) animations.
 */
interface AoAnimationService : c
