/*
 * Holds one in-app product id, kept intact through code shrinking.
 */
package com.ralbenex.accountservices

import androidx.annotation.Keep

@Keep
data class GoogleInAppProductBean(
        val productId: String,
)
