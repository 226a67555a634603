/*
 * Groups subscription and in-app product lists, kept through code shrinking.
 */
package com.ralbenex.accountservices

import androidx.annotation.Keep

@Keep
data class GoogleProductConfig(
        val subs: List<GoogleSubProductBean>,
        val inapps: List<GoogleInAppProductBean>,
)
