package config

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the ads channel config, {"code":..,"data":{"adType":".."}}; null when the text is not
 * such an object.
 */
object RemoteConfigParser {
    @JvmStatic
    fun parse(json: String?): RemoteConfig? {
        if (json.isNullOrBlank()) return null
        return try {
            val data = JSONObject(json).optJSONObject("data") ?: return null
            RemoteConfig(data.optString("adType", ""))
        } catch (e: JSONException) {
            null
        }
    }
}
