/*
 * Maps each Variance constant to its TypeVariance counterpart; the when is exhaustive without
 * else.
 */
package app.types

import kotlin.reflect.jvm.internal.impl.types.Variance

internal fun Variance.convertVariance(): TypeVariance =
        when (this) {
            Variance.INVARIANT -> TypeVariance.INV
            Variance.IN_VARIANCE -> TypeVariance.IN
            Variance.OUT_VARIANCE -> TypeVariance.OUT
        }
