package com.ralbenex.accountservices

/**
 * Settings of an analytics tracker; AccountConfig holds one for purchases and one for the rest.
 */
class TrackConfig(val appKey: String, val channel: String)
