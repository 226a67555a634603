/*
 * Stores source then msg under key and sends; source "s" with msg "a" gives "s&a". Set every field
 * first.
 */
package com.ralbenex.analytics.buriedpoint

internal class BuriedPointSourceAction: () -> Unit {
    lateinit var point: BuriedPoint
    lateinit var key: String
    lateinit var source: String
    lateinit var msg: Array<String>

    override fun invoke() {
        point.addMessage(key, *arrayOf(source, *msg)).send()
    }
}
