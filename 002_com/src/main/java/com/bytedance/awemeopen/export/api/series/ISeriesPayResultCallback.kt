package com.bytedance.awemeopen.export.api.series

/** Result of the host's series pay dialog: shown, the rights bought, or a failure. */
interface ISeriesPayResultCallback {
    fun onPaySuccess(rights: Int)

    fun onPayFail()

    /** The pay dialog is on screen. */
    fun onShow() {}

    /** The pay dialog could not be shown. */
    fun onShowError() {}

    /** The user closed the pay dialog without paying. */
    fun onPayCancel() {}
}
