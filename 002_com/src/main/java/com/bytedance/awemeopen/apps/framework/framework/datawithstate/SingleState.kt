package com.bytedance.awemeopen.apps.framework.framework.datawithstate

/** One piece of data together with the result of the load that produced it. */
class SingleState<T> {
    var state: State = State.NEW
    var data: T? = null
    /** Where the next page starts, as the server returned it with this data. */
    var cursor: Long = 0L
    var hasMore: Boolean = false

    enum class State {
        NEW,
        INIT_SUCCESS,
        INIT_FAIL,
        LOAD_MORE_SUCCESS,
        LOAD_MORE_FAIL
    }
}
