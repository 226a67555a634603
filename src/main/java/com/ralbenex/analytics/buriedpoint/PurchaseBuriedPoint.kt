/*
 * Reports member-page events through a BuriedPointHandler. Event ids and the page name are kept by
 * setters and read only when an event is sent, so they must be set before setSource,
 * productSelected, purchaseClick or pageExit is called. Each report builds a new BuriedPoint with
 * no lifecycle owner, carrying one message keyed by the page name. setSource also gives the
 * long-lived page point its event id.
 */
package com.ralbenex.analytics.buriedpoint

import androidx.lifecycle.LifecycleOwner
import tracking.BuriedPointHandler

/**
 * The member page's events. The page's own point is committed when the page is destroyed.
 */
class PurchaseBuriedPoint internal constructor(owner: LifecycleOwner?, private val handler: BuriedPointHandler?) {
    private var pageName = ""
    private var showEvent = ""
    private var clickEvent = ""
    private var payEvent = ""
    private var successEvent = ""
    private var failEvent = ""
    private var cancelEvent = ""
    private var restoreEvent = ""
    private var closeEvent = ""
    /**
     * Unlike the per-event points, this one gets the lifecycle owner; its event id is filled in
     * only by setSource.
     */
    private val page = BuriedPoint(owner, handler, "", HashMap(), StringBuilder())

    fun setPageName(name: String) {
        pageName = name
    }

    /**
     * Each id setter returns this, so all ids can be chained in one expression.
     */
    fun showEvent(id: String) = apply { showEvent = id }
    fun clickEvent(id: String) = apply { clickEvent = id }
    fun payEvent(id: String) = apply { payEvent = id }
    fun successEvent(id: String) = apply { successEvent = id }
    fun failEvent(id: String) = apply { failEvent = id }
    fun cancelEvent(id: String) = apply { cancelEvent = id }
    fun restoreEvent(id: String) = apply { restoreEvent = id }
    fun closeEvent(id: String) = apply { closeEvent = id }

    private fun send(eventId: String, value: String) {
        BuriedPoint(null, handler, eventId, HashMap(), StringBuilder()).addMessage(pageName, value).send()
    }

    fun setSource(source: String) {
        // Copies the show id as it is at this moment; a later showEvent call does not change the
        // page point's id.
        page.eventID = showEvent
        send(showEvent, source)
    }

    fun productSelected(product: String) = send(clickEvent, product)

    fun purchaseClick(product: String) = send(payEvent, product)

    fun pageExit(source: String) = send(closeEvent, source)
}
