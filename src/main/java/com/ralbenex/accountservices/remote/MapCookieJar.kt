/*
 * Stores and serves OkHttp cookies in ServerAPI's shared map, keyed by host. Each response
 * replaces the host's whole list, and unknown hosts get an empty list.
 */
package com.ralbenex.accountservices.remote

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class MapCookieJar : CookieJar {

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return ServerAPI.cookieStore[url.host] ?: ArrayList()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        ServerAPI.cookieStore[url.host] = cookies
    }

}
