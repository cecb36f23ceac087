package com.bytedance.awemeopen.apps.framework.framework.datawithstate

/** A list together with the step of its loading it is in. */
class ListState<T>(
    var state: State = State.NEW,
    /** Mutable: pages insert or remove single items in place (then notify their adapter). */
    var data: MutableList<T> = mutableListOf(),
    var hasMore: Boolean = false,
    var hasForward: Boolean = false,
    /** Where the last load-more / load-forward put its items in [data], and how many. */
    var insertStart: Int = 0,
    var insertCount: Int = 0,
    var errorCode: Int = 0,
    /** The message of the failure that gave errorCode, or null. */
    var errorMsg: String? = null
) {
    enum class State {
        NEW,
        REQUEST_LAUNCH_CONFIG,
        REQUEST_LAUNCH_CONFIG_SUCCESS,
        REQUEST_LAUNCH_CONFIG_FAIL,
        INITIAL_LOAD,
        INITIAL_SUCCESS,
        INITIAL_FAIL,
        START_REFRESH,
        REFRESH_SUCCESS,
        REFRESH_FAIL,
        START_LOAD_MORE,
        LOAD_MORE_SUCCESS,
        LOAD_MORE_FAIL,
        START_LOAD_FORWARD,
        LOAD_FORWARD_SUCCESS,
        LOAD_FORWARD_FAIL,
        DISLIKE_CURRENT,
        DISCARD_AFTER_CURRENT,
        CLEAR_DATA
    }
}
