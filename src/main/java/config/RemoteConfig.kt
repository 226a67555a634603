package config

/**
 * The ads channel config the server answers (its "data" object): which ad provider to use.
 */
class RemoteConfig(private val adType: String?) {
    fun getAdType(): String = adType ?: ""

    override fun toString() = "RemoteConfig(adType=$adType)"
}
