/*
 * Holds member-page options and builds a purchase tracking object from a
 * PurchaseBuriedPointConfig. The memActivity setter chains like those of the other page configs,
 * and isForceRefresh can be read from outside but only assigned inside this class.
 */
package com.ralbenex.accountservices

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.ralbenex.analytics.buriedpoint.PurchaseBuriedPoint
import com.ralbenex.analytics.buriedpoint.PurchaseBuriedPointConfig
import tracking.Logger

class MemberPageConfig {
    private var memActivity: Class<out Activity>? = null
    fun getMemActivity() = memActivity
    fun setMemActivity(memActivity: Class<out Activity>): MemberPageConfig {
        this.memActivity = memActivity
        return this
    }
    var purchaseBuriedPointConfig: PurchaseBuriedPointConfig? = null

    var isShowBanner = true
    var isForceRefresh = false
        private set
    var featureList: List<String>? = null
    var privacyItems: List<String>? = null
    var benefitList: List<String>? = null

    /**
     * Purchase class 16 is offered only when the remote config lists the products for it.
     */
    fun allowsPurchaseClass16() = !benefitList.isNullOrEmpty()

    fun createPurchaseBuriedPoint(owner: LifecycleOwner): PurchaseBuriedPoint? {
        // Without a tracking config no object is created and callers get null.
        val buriedPointConfig = purchaseBuriedPointConfig ?: return null
        // Copies the page name and eight event names from the config onto the object Logger
        // creates for owner; since the event setters are chained, each must return that object.
        return Logger.createPurchaseBuriedPoint(owner).apply {
            setPageName(buriedPointConfig.getPageName())
            showEvent(buriedPointConfig.getShowEvent())
                .clickEvent(buriedPointConfig.getClickEvent())
                .payEvent(buriedPointConfig.getPayEvent())
                .successEvent(buriedPointConfig.getSuccessEvent())
                .failEvent(buriedPointConfig.getFailEvent())
                .cancelEvent(buriedPointConfig.getCancelEvent())
                .restoreEvent(buriedPointConfig.getRestoreEvent())
                .closeEvent(buriedPointConfig.getCloseEvent())

        }
    }
}
