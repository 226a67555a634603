/*
 * Stores msg under the point's eventID without sending; set both fields before invoke.
 */
package com.ralbenex.analytics.buriedpoint

internal class BuriedPointMessageAction : () -> Unit {
    lateinit var point: BuriedPoint
    lateinit var msg: Array<String>

    override fun invoke() {
        point.addMessage(point.eventID, *msg)
    }
}
