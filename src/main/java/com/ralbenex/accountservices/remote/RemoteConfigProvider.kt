/*
 * Implements IRemoteConfig by forwarding each call unchanged to the RemoteConfig singleton, so
 * every instance shares one config state and RemoteConfig's caching, defaults and threading apply
 * as they are.
 */
package com.ralbenex.accountservices.remote

import com.ralbenex.accountservices.interfaces.IRemoteConfig

class RemoteConfigProvider: IRemoteConfig {

    override fun getHwAllPds(): List<String> {
        return RemoteConfig.getHwAllPds()
    }

    override fun getHwPrePds(): List<String>? {
        return RemoteConfig.getHwPrePds()
    }

    override fun getHwSubPds(): List<String>? {
        return RemoteConfig.getHwSubPds()
    }

    override fun getMemAutoOpen(): Int {
        return RemoteConfig.getMemAutoOpen()
    }

    override fun getMemBackBtnVisible(): Boolean {
        return RemoteConfig.getMemBackBtnVisible()
    }

    override fun getBaseRoot(): String? {
        return RemoteConfig.getBaseRoot()
    }

    override fun init(appName: String, channelName: String, callBack: (Boolean) -> Unit) {
        // Until this runs, the getters return their defaults; the callback arrives on a background
        // thread.
        return RemoteConfig.init(appName, channelName, callBack)
    }

    override fun initGoodReputation(appName: String, callBack: (String?) -> Unit) {
        return RemoteConfig.initGoodReputation(appName, callBack)
    }


}
