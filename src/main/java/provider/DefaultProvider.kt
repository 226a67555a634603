/*
 * Stores device ids, account fields, the open order and the consumable orders as keys of the
 * account_data MMKV store, and turns orders into JSON with Gson. A string reads back as empty when
 * its key is missing. The order getters turn empty or missing values into null or an empty list.
 */
package provider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbenex.accountservices.datastore.IAccountDataMeter
import com.ralbenex.accountservices.moudle.PayOrderData
import com.tencent.mmkv.MMKV

/**
 * Keeps the account's data in one MMKV store. Each instance counts one entry into the app.
 */
class DefaultProvider : IAccountDataMeter {
    private val kv = MMKV.mmkvWithID("account_data")
    private val gson = Gson()

    /**
     * Each construction adds one to enter_count, so a missing count becomes 1; building a second
     * instance in the same run counts twice.
     */
    init {
        kv.encode("enter_count", kv.decodeInt("enter_count", 0) + 1)
    }

    private fun str(key: String) = kv.decodeString(key) ?: ""

    /**
     * Clears every key, enter_count included, so getEnterAppCount reads 0 until another instance
     * is built.
     */
    override fun clearAllData() {
        kv.clear()
    }

    override fun saveDeviceModel(deviceModel: String) {
        kv.encode("device_model", deviceModel)
    }

    override fun saveMacAddress(macAddress: String) {
        kv.encode("mac_address", macAddress)
    }

    override fun saveAndroidID(androidID: String) {
        kv.encode("android_id", androidID)
    }

    override fun saveOaid(oaid: String) {
        kv.encode("oaid", oaid)
    }

    override fun saveOrderData(payOrderData: PayOrderData) {
        kv.encode("order", gson.toJson(payOrderData))
    }

    /**
     * Read, append, write: the whole list is rewritten each time, and an order with a repeated
     * orderId is stored again rather than replaced.
     */
    override fun saveConsumableOrderData(payOrderData: PayOrderData) {
        saveConsumables(getConsumableOrderDatas() + payOrderData)
    }

    /**
     * Writes an empty string instead of removing the key; getOrderData reads that as no order.
     */
    override fun closeOrderData() {
        kv.encode("order", "")
    }

    override fun closeConsumableOrderData(orderId: String) {
        // Drops every stored order with that orderId.
        saveConsumables(getConsumableOrderDatas().filter { it.orderId != orderId })
    }

    override fun closeAllConsumableOrderData() {
        saveConsumables(emptyList())
    }

    private fun saveConsumables(orders: List<PayOrderData>) {
        kv.encode("consumable_orders", gson.toJson(orders))
    }

    override fun getDeviceModel() = str("device_model")

    override fun getMacAddress() = str("mac_address")

    override fun getAndroidID() = str("android_id")

    override fun getOaid() = str("oaid")

    override fun getOrderData(): PayOrderData? =
        str("order").takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, PayOrderData::class.java) }

    /**
     * The TypeToken keeps the element type, so Gson builds PayOrderData objects rather than
     * generic maps.
     */
    override fun getConsumableOrderDatas(): List<PayOrderData> =
        str("consumable_orders").takeIf { it.isNotEmpty() }
            ?.let { gson.fromJson<List<PayOrderData>>(it, object : TypeToken<List<PayOrderData>>() {}.type) }
            ?: emptyList()

    override fun getEnterAppCount() = kv.decodeInt("enter_count", 0)

    override var openID: String
        get() = str("open_id")
        set(value) { kv.encode("open_id", value) }
    override var unionID: String
        get() = str("union_id")
        set(value) { kv.encode("union_id", value) }
    override var userNO: String
        get() = str("user_no")
        set(value) { kv.encode("user_no", value) }
    override var userName: String
        get() = str("user_name")
        set(value) { kv.encode("user_name", value) }
    override var userAvatar: String
        get() = str("user_avatar")
        set(value) { kv.encode("user_avatar", value) }
    override var token: String
        get() = str("token")
        set(value) { kv.encode("token", value) }
    override var ifThirdAccount: Boolean
        get() = kv.decodeBool("third_account", false)
        set(value) { kv.encode("third_account", value) }

    /**
     * No setter here writes the member text keys; each of these getters reads an empty string
     * while its key is absent.
     */
    override fun getShowMemberTitle() = str("member_title")

    override fun getShowMemberTitleResName() = str("member_title_res")

    override fun getShowMemberContent() = str("member_content")

    override fun getShowMemberContentResName() = str("member_content_res")

    override fun getShowMemberBtnText() = str("member_btn")

    override fun getShowMemberBtnTextResName() = str("member_btn_res")
}
