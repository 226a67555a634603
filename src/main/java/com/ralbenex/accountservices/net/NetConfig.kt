package com.ralbenex.accountservices.net

/**
 * Where the app's servers are. The one setting, the system property [SERVER_PROPERTY] (for example
 * http://127.0.0.1:8080), points every fixed address the app names at that server; unset, each
 * address stays as the code names it.
 */
object NetConfig {
    const val SERVER_PROPERTY = "musicclip.server"

    // The sign-in service's root; the remote config may replace it.
    private var baseRoot: String? = null

    /**
     * The root to use in place of [defaultRoot] (scheme and host, no trailing slash).
     */
    @JvmStatic
    fun address(defaultRoot: String): String =
        System.getProperty(SERVER_PROPERTY)?.takeIf { it.isNotEmpty() }?.trimEnd('/') ?: defaultRoot

    @JvmStatic
    fun setBaseRoot(root: String) {
        baseRoot = root
    }

    /**
     * The sign-in service's root, ending with "/".
     */
    @JvmStatic
    fun getBaseRoot(): String = (baseRoot ?: address("https://account.example")).trimEnd('/') + "/"
}
