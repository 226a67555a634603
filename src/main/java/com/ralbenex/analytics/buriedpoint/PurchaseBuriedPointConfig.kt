package com.ralbenex.analytics.buriedpoint

/**
 * The event and parameter names the member page reports under.
 */
class PurchaseBuriedPointConfig(
    val analyticsVipKey: String,
    val analyticsVipValueKey: String,
    val commodityCountKey: String,
    val analyticsOrderKey: String,
    val statusKey: String,
    val resultKeyKey: String,
    val detailPageKey: String,
    val isAddTrends: Boolean,
    val isAddResult: Boolean
) {
    // the parameter every member-page event carries its value under
    fun getPageName() = analyticsVipValueKey

    fun getShowEvent() = analyticsVipKey

    fun getClickEvent() = commodityCountKey

    fun getPayEvent() = analyticsOrderKey

    fun getSuccessEvent() = statusKey

    fun getFailEvent() = statusKey

    fun getCancelEvent() = statusKey

    fun getRestoreEvent() = resultKeyKey

    fun getCloseEvent() = detailPageKey
}
