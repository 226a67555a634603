/*
 * Stores msg under key, then prefix plus msg under detailKey ("null" if prefix is unset), then
 * sends; set every field before invoke.
 */
package com.ralbenex.analytics.buriedpoint

internal class BuriedPointDetailAction : () -> Unit {
    lateinit var point: BuriedPoint
    lateinit var key: String
    lateinit var msg: Array<String>
    lateinit var detailKey: String

    override fun invoke() {
        point.addMessage(key,
            *msg
        ).addMessage(
            detailKey,
            *arrayOf(point.prefix ?: "null", *msg)
        ).send()
    }
}
