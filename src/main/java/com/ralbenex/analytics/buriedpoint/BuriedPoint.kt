/*
 * Collects messages for one tracking event into a params map and builds each value in a reused
 * StringBuilder. Send or commit passes the point to a BuriedPointHandler. The internal constructor
 * supplies the handler, map and builder, and can register an observer that commits on destroy.
 * create() leaves all three null, so addMessage, send and commit do nothing on its result.
 */
package com.ralbenex.analytics.buriedpoint

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import tracking.BuriedPointHandler
import tracking.Logger

class BuriedPoint(
    eventID: String,
) {

    private var handler: BuriedPointHandler? = null
    var params: HashMap<String, Any>? = null
        private set
    var builder: StringBuilder? = null
        private set
    var prefix: String? = null
        private set
    var eventID: String = eventID

    companion object {
        fun create(): BuriedPoint {
            return BuriedPoint("")
        }
    }

    internal constructor(
        lifecycleOwner: LifecycleOwner?,
        handler: BuriedPointHandler?,
        eventID: String,
        params: HashMap<String, Any>?,
        textBuilder: StringBuilder?,
    ) : this(eventID) {
        // If adding the observer throws, execute skips the three assignments below, leaving
        // handler, params and builder null.
        execute {
            // Commit this point when the owner is destroyed.
            lifecycleOwner
                ?.apply {
                    // Captured here because inside apply, this refers to the lifecycle owner.
                    val buriedPoint = this@BuriedPoint

                    lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            super.onDestroy(owner)
                            buriedPoint.commit()
                            lifecycleOwner.lifecycle.removeObserver(this)
                        }
                    })
                }

            this.handler = handler
            this.params = params
            this.builder = textBuilder
        }
    }

    // Joins the messages with '&' and stores the result under the given key.
    fun addMessage(key: String, vararg msg: String): BuriedPoint {
        execute {
            run {
                builder?.apply {
                    params?.let {
                        // The builder is shared across calls, so earlier text is cleared first.
                        // Both builder and params must be non-null or nothing is stored.
                        clear()
                        msg.forEach { value ->
                            append(value)
                            append("&")
                        }

                        if (startsWith("&")) {
                            deleteCharAt(0)
                        }

                        if (endsWith("&")) {
                            deleteCharAt(length - 1)
                        }

                        // Example: msg "", "a", "b" builds "&a&b&", trimmed to "a&b". No msg at
                        // all stores an empty string.
                        it[key] = toString().trimStart('&').trimEnd('&')
                    }
                }
            }
        }
        return this
    }

    // Hands the point to the handler, then resets the collected parameters.
    fun send() = try {
        handler?.send(this)
        this
    } catch (e: Exception) {
        this
    } finally {
        // Clearing runs after the handler returns, even when it throws, so the handler must read
        // params during send. A thrown exception is swallowed.
        params?.clear()
        builder?.clear()
    }

    /**
     * Unlike send, nothing is cleared here and handler exceptions propagate. The lifecycle
     * observer calls this on destroy.
     */
    fun commit(): BuriedPoint {
        handler?.send(this)
        handler?.commit(this)
        return this
    }

    // Runs the block and reports any exception instead of rethrowing it.
    fun execute(block: () -> Unit) {
        try {
            block.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(e)
        }
    }
}
