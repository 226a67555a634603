package com.example.musicclip.oss

/**
 * Gson target for the ad start-up file (ad/<appId>.json); data holds the OS, banner, interaction
 * and flow entries in that order.
 */
data class AdControl(
    val data: List<StartUpAd>
)

data class StartUpAd(
    val minStartUpAd: Int
)
