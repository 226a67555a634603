/*
 * Keeps per-launch ad countdown counters, trial-use counts and an update flag in three MMKV
 * stores, and refreshes them from two remote JSON files fetched with OkHttp. init() is the entry
 * point. On the first run it downloads the ad config and seeds the four ad counters; on later runs
 * it only lowers each counter by one. Either way it then fetches the trial config. The haveLoadAd
 * and haveTry flags make each kind of seeding happen once per install.
 */
package com.example.musicclip.oss

import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.example.musicclip.BaseApp
import com.ralbenex.accountservices.net.NetConfig
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.mmkv.MMKV
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class TrailTimesAdUtils {
    companion object {

        var TAG = "TrailTimesAdUtils"

        //用于OSS的appId
        private val appIdOSS: String = "aos-musicclip"

        /**
         * Ad counters read as 1 when nothing is stored; init seeds them from the remote
         * minStartUpAd values and each later launch lowers them by one.
         */
        var OSStartUpTimes: Int
            get() {
                return adControlMMKV.decodeInt("OSStartUpTimes", 1)
            }
            set(value) {
                adControlMMKV.encode("OSStartUpTimes", value)

            }


        var bannerStartUpTimes: Int
            get() {
                return adControlMMKV.decodeInt("BannerStartUpTimes", 1)
            }
            set(value) {
                adControlMMKV.encode("BannerStartUpTimes", value)
            }


        var interactionStartUpTimes: Int
            get() {
                return adControlMMKV.decodeInt("InteractionStartUpTimes", 1)
            }
            set(value) {
                adControlMMKV.encode("InteractionStartUpTimes", value)
            }


        var flowStartUpTimes: Int
            get() {
                return adControlMMKV.decodeInt("FlowStartUpTimes", 1)
            }
            set(value) {
                adControlMMKV.encode("FlowStartUpTimes", value)
            }


        /**
         * Kept in its own UpdateControl store and read as false until written.
         */
        var forceUpdate: Boolean
            get() {
                return updateControlMMKV.decodeBool("ForceUpdate", false)
            }
            set(value) {
                updateControlMMKV.encode("ForceUpdate", value)
            }


        fun setFunctionTrailTimes(key: String, times: Int) {
            trailTimesMMKV.encode(key, times)
        }


        /**
         * Reads then writes without locking; with nothing stored, the default 2 becomes 1, and
         * further calls go below zero.
         */
        fun setFunctionTrailTimesDeclineOne(key: String) {
            val times = getFunctionTrailTimes(key) - 1
            trailTimesMMKV.encode(key, times)
        }


        /**
         * Unseeded keys read as 2, so a function has two trial uses until a count is stored.
         */
        fun getFunctionTrailTimes(key: String): Int {
            return trailTimesMMKV.decodeInt(key, 2)
        }


        /**
         * An unseeded key gives true, because 2 > 0.
         */
        fun getFunctionTrailTimesBoolean(key: String): Boolean {
            return getFunctionTrailTimes(key) > 0
        }


        /**
         * Set after any parsed trial-config response, whatever updateTrail says, so saveCountSave
         * is seeded from the server at most once.
         */
        var haveTry: Boolean
            get() {
                return trailTimesMMKV.decodeBool("HaveTry", false)
            }
            set(value) {
                trailTimesMMKV.encode("HaveTry", value)
            }


        /**
         * Becomes true only after an ad config with data is parsed; a failed fetch leaves it
         * false, so the next init retries.
         */
        var haveLoadAd: Boolean
            get() {
                return adControlMMKV.decodeBool("HaveLoadAd", false)
            }
            set(value) {
                adControlMMKV.encode("HaveLoadAd", value)
            }



        /**
         * Each access calls mmkvWithID again.
         */
        val trailTimesMMKV: MMKV
            get() = MMKV.mmkvWithID("TrailTimes")

        val updateControlMMKV: MMKV
            get() = MMKV.mmkvWithID("UpdateControl")

        val adControlMMKV: MMKV
            get() = MMKV.mmkvWithID("AdControl")

        /**
         * Example: the first launch seeds counters from the server (say 3) and decrements them to
         * 2; later launches skip the download and go 1, 0, -1.
         */
        fun init() {
            if (!haveLoadAd) {
                initAdControl(appIdOSS)
            } else {
                getFlow(true)
            }

            initTraTimes(appIdOSS)
        }

        //flag为true时各广告的启动次数减一
        private fun getFlow(flag: Boolean): Job {
            // Runs on a background dispatcher and callers ignore the Job, so the decrement may
            // finish after later reads of the counters.
            return GlobalScope.launch {
                flow<Boolean> {
                    emit(flag)
                }.collect {
                    if (it) {
                        Log.d(TAG, "launch--2")
                        bannerStartUpTimes -= 1
                        interactionStartUpTimes -= 1
                        OSStartUpTimes -= 1
                        flowStartUpTimes -= 1
                    }
                }

            }
        }

        private fun initAdControl(appId: String) {
            //加载在线控制
            val dataUrl =
                "${NetConfig.address("https://controls.oss-cn-hangzhou.aliyuncs.com")}/ad/${appId}.json"

            val client = OkHttpClient()
            val request = Request.Builder()
                .url(dataUrl)
                .build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.d(TAG, "try-onFailure=>${e.message}")
                    // With false, getFlow changes nothing, so a failed load keeps the stored
                    // counters.
                    getFlow(false)
                }

                override fun onResponse(call: Call, response: Response) {
                    val responseBody = response.body!!
                    val json = responseBody.string()
                    // An error status, or a body that is empty or not the ad JSON, counts as a
                    // failed load.
                    val adControl: AdControl? = try {
                        if (response.isSuccessful) Gson().fromJson<AdControl>(json, AdControl::class.java) else null
                    } catch (e: JsonParseException) {
                        null
                    }
                    // Reusing onFailure sends every bad response down the same logging and no-op
                    // path as a network error.
                    val data = adControl?.data ?: return onFailure(call, IOException("no ad config"))

                    // Index order fixes the mapping: 0 OS, 1 banner, 2 interaction, 3 flow, so
                    // data needs at least four entries.
                    if (!haveLoadAd) {
                        OSStartUpTimes = data[0].minStartUpAd
                        bannerStartUpTimes = data[1].minStartUpAd
                        interactionStartUpTimes = data[2].minStartUpAd
                        flowStartUpTimes = data[3].minStartUpAd
                    }
                    // Also applied on the seeding load, so a minStartUpAd of 3 is stored as 2
                    // after the first launch.
                    getFlow(true)
                    haveLoadAd = true

                    Log.d(TAG, "ad-onResponse=>${data}")
                    // Runs on an OkHttp worker thread and may log values from before the
                    // asynchronous decrement.
                    Log.d(TAG, "getOSStartUpTimes=>${OSStartUpTimes}")
                    Log.d(TAG, "getBannerStartUpTimes=>${bannerStartUpTimes}")
                    Log.d(TAG, "getInteractionStartUpTimes=>${interactionStartUpTimes}")
                    Log.d(TAG, "getFlowStartUpTimes=>${flowStartUpTimes}")

                }
            })
        }


        private fun initTraTimes(appId: String) {
            val dataUrl = "${NetConfig.address("https://controls.oss-cn-hangzhou.aliyuncs.com")}/${appId}.json"
            val client = OkHttpClient()

            val request = Request.Builder()
                .url(dataUrl)
                .build()

            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.d(TAG, "try-onFailure=>${e.message}")
                }

                override fun onResponse(call: Call, response: Response) {
                    val responseBody = response.body!!
                    val json = responseBody.string()
                    val controls =
                        Gson().fromJson<TrailTimes>(json, TrailTimes::class.java).controls
                    Log.d(TAG, "try-onResponse=>${controls.freeTrailTimes}")

                    // The trial count is copied only when the server enables updateTrail and no
                    // earlier response was handled.
                    if (controls.updateTrail) {
                        if (!haveTry) {
                            val saveCount = controls.freeTrailTimes.saveCountSave
                            setFunctionTrailTimes("saveCountSave", saveCount)
                        }
                    }

                    haveTry = true
                    Log.d(TAG, "saveCount=>${getFunctionTrailTimes("saveCountSave")}")

                    //强制更新且当前版本低于线上版本时需要提示更新
                    val showUpDate = if (controls.forceUpdate) {
                        AppUtils.getAppVersionCode() < if (BaseApp.nonEnglish) {
                            if (BaseApp.isDisabled()) {
                                controls.updateInformation.versionCode_huawei.toInt()
                            } else {
                                controls.updateInformation.versionCode_umeng.toInt()
                            }
                        } else {
                            controls.updateInformation.versionCode_google.toInt()
                        }
                    } else {
                        false
                    }

                    //通过EventBus发送更新提示
                    if (showUpDate) {
                        Log.d(TAG, "forceUpdate=>${controls.forceUpdate}")
                        // Default-mode EventBus subscribers run on this OkHttp worker thread.
                        EventBus.getDefault().post(
                            UpdateMessageEventBean(
                                controls.updateInformation.versionCode_huawei,
                                controls.updateInformation.versionName,
                                controls.updateInformation.msgOfUpdate,
                                controls.updateInformation.size
                            )
                        )
                    }
                }
            })
        }


    }
}
