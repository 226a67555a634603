/*
 * Describes one subscription product's display options. @Keep preserves its names through
 * shrinking, and only productId lacks a default.
 */
package com.ralbenex.accountservices

import androidx.annotation.Keep

@Keep
data class GoogleSubProductBean(
    val productId: String,
    val sorterIndex: Int = 0,
    val superScriptUseDiscount:Boolean = false,
    val customSuperscriptStr: String? = null,
    val isDefaultSelection: Boolean = false,
    val isShow: Boolean = true,
)
