package com.bytedance.awemeopen.domain.event

/** A component of the SDK's domain layer. */
interface IAoComponent
