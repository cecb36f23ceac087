/*
 * Acts as a function object that passes an event name and its string parameter map unchanged to
 * AosEventReporter.reportHostEvent.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter

internal object HostEventForwarder : (String, Map<String, String>) -> Unit {

    override fun invoke(event: String, param: Map<String, String>) {
        AosEventReporter.reportHostEvent(
            event, param
        )
    }
}
