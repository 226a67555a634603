package com.example.musicclip.oss

/**
 * Gson target for the trial file (<appId>.json): the free trial counts and the update information.
 */
data class TrailTimes(
    val controls: Controls
)

data class Controls(
    val freeTrailTimes: FreeTrailTimes,
    val updateTrail: Boolean,
    val forceUpdate: Boolean,
    val updateInformation: UpdateInformation
)

data class FreeTrailTimes(
    val saveCountSave: Int
)

data class UpdateInformation(
    val versionCode_huawei: String,
    val versionCode_umeng: String,
    val versionCode_google: String,
    val versionName: String,
    val msgOfUpdate: String,
    val size: String
)
