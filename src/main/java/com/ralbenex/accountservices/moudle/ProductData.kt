package com.ralbenex.accountservices.moudle

/**
 * A product the member page lists, as a billing service reports it.
 */
class ProductData {
    var orderProductId: String? = null
    var subject: String? = null
    var title: String? = null
    // 0 one-time, otherwise a subscription
    var priceType: Int = 0
    var isAliSub: Boolean = false
    var discount: Discount? = null
    private var price: Double = 0.0

    fun getPrice(): Double = price

    fun setPrice(price: Double) {
        this.price = price
    }

    fun isSub(): Boolean = priceType != 0

    class Discount(private val desc: String?) {
        fun getDiscountDesc(): String? = desc
    }
}
