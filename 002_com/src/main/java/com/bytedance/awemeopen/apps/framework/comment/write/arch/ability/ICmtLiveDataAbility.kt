package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability

/** An ability that is an event stream (a LiveData) the input parts observe. */
interface ICmtLiveDataAbility : ICmtAbility
