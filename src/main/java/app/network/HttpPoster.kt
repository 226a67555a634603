/*
 * Sends appName, channel and an optional version as a form POST through a new OkHttpClient,
 * blocking until the reply arrives, and returns the body text. It returns null when the URL or a
 * required field is missing or an IOException occurs.
 */
package app.network

import android.util.Log
import java.io.IOException
import okhttp3.Cookie
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

object HttpPoster {
    @JvmField
    var cookieStore: HashMap<String, List<Cookie>> = HashMap<String, List<Cookie>>()

    fun postForm(
        postUrl: String?,
        appName: String?,
        channel: String?,
        version: String?
    ): String? {
        val client = OkHttpClient()
        var responseStr: String? = null
        // Without appName or channel no request is built, so no call is made.
        val form = if (appName == null || channel == null) {
            null
        } else {
            val builder = FormBody.Builder()
                .add("appName", appName)
                .add("channel", channel)
            // A null or blank version is left out of the form.
            if (!version.isNullOrBlank()) builder.add("version", version)
            builder.build()
        }

        val request = if (postUrl != null && form != null) {
            Request.Builder()
                .url(postUrl)
                .post(form)
                .build()
        } else {
            null
        }

        try {
            val response = if (request != null) client.newCall(request).execute() else null
            responseStr = response?.body?.string()
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("test_", "post: error: IOException: ${e.message}")
        }
        return responseStr
    }
}
