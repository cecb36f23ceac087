package com.bytedance.awemeopen.infra.base.net

/** One prepared request; execute() may run only once. */
interface IAoNetCall {
    fun execute(): AoNetResponse
    fun getRequest(): AoNetRequest
    fun cancel()
}
