/*
 * Declares the contract for a persistent account store. It covers device identifiers, payment
 * orders, an enter-app count, the signed-in user's fields and the texts for the member prompt.
 * Callers write through the save and close methods and read back through the getters and
 * properties.
 */
package com.ralbenex.accountservices.datastore

import androidx.annotation.Keep
import com.ralbenex.accountservices.moudle.PayOrderData

/**
 * Keeps the interface and its members from being removed or renamed by code shrinking.
 */
@Keep
interface IAccountDataMeter {

    fun clearAllData()

    fun saveDeviceModel(deviceModel: String)

    fun saveMacAddress(macAddress: String)

    fun saveAndroidID(androidID: String)

    fun saveOaid(oaid: String)

    /**
     * One current order is kept and read back as nullable by getOrderData. Consumable orders form
     * a list that can be closed one at a time by orderId, or all together.
     */
    fun saveOrderData(payOrderData: PayOrderData)
    fun saveConsumableOrderData(payOrderData: PayOrderData)
    fun closeOrderData()
    fun closeConsumableOrderData(orderId: String)
    fun closeAllConsumableOrderData()

    fun getDeviceModel(): String
    fun getMacAddress(): String
    fun getAndroidID(): String
    fun getOaid(): String
    fun getOrderData(): PayOrderData?
    fun getConsumableOrderDatas(): List<PayOrderData>

    fun getEnterAppCount(): Int

    var openID: String
    var unionID: String
    var userNO: String
    var userName: String
    var userAvatar: String
    var token: String

    var ifThirdAccount: Boolean

    fun getShowMemberTitle(): String
    fun getShowMemberTitleResName(): String

    fun getShowMemberContent(): String
    fun getShowMemberContentResName(): String

    fun getShowMemberBtnText(): String
    fun getShowMemberBtnTextResName(): String

}
