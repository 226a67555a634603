package store

import com.ralbenex.accountservices.datastore.IAccountDataMeter

/**
 * The signed-in account as the app sees it, kept by the provider that AccountConfig sets at start.
 */
object AccountResultStore {
    private var provider: IAccountDataMeter? = null

    // Device identifiers are collected after privacy consent only for platforms 1 and 4.
    var platform = 0

    var deviceModel: String?
        get() = provider?.getDeviceModel()
        set(value) { value?.let { provider?.saveDeviceModel(it) } }

    var macAddress: String?
        get() = provider?.getMacAddress()
        set(value) { value?.let { provider?.saveMacAddress(it) } }

    var androidId: String?
        get() = provider?.getAndroidID()
        set(value) { value?.let { provider?.saveAndroidID(it) } }

    // The service's message of the last successful log-in; null after log-out.
    private var resultMessage: String? = null

    // What the service sent with code "1035" (an account that must bind a phone first).
    private var bindInfo: Any? = null

    fun setProvider(provider: IAccountDataMeter) {
        this.provider = provider
    }

    fun getEnterAppCount(): Int = provider?.getEnterAppCount() ?: 0

    fun resultMessage(): String? = resultMessage

    fun bindInfo(): Any? = bindInfo

    fun setBindInfo(info: Any?) {
        bindInfo = info
    }

    fun getToken(): String? = provider?.token?.takeIf { it.isNotEmpty() }

    fun getUserId(): String? = provider?.userNO?.takeIf { it.isNotEmpty() }

    fun getNickname(): String? = provider?.userName

    fun getTitleKey(): String? = provider?.getShowMemberTitleResName()

    fun getTitleDefault(): String? = provider?.getShowMemberTitle()

    fun getVipKey(): String? = provider?.getShowMemberContentResName()

    fun getVipDefault(): String? = provider?.getShowMemberContent()

    fun getLevelKey(): String? = provider?.getShowMemberBtnTextResName()

    fun getLevelDefault(): String? = provider?.getShowMemberBtnText()

    /**
     * The signed-in user's id, or null when nobody is signed in.
     */
    fun currentUser(): String? = getToken()?.let { getUserId() }

    fun saveUser(token: String, userId: String, nickname: String, avatar: String, message: String) {
        provider?.let {
            it.token = token
            it.userNO = userId
            it.userName = nickname
            it.userAvatar = avatar
        }
        resultMessage = message
        bindInfo = null
    }

    fun clear() {
        provider?.let {
            it.token = ""
            it.userNO = ""
            it.userName = ""
            it.userAvatar = ""
            it.openID = ""
            it.unionID = ""
            it.ifThirdAccount = false
        }
        resultMessage = null
        bindInfo = null
    }
}
