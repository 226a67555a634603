package com.ralbenex.accountservices.manager

/**
 * What a one-key login page hands back: the carrier's token for the number.
 */
class LoginResult(val token: String?)
