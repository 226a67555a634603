package app.window

import androidx.window.layout.f_2
import util.Callback

/**
 * Registers a callback for f_2 values; this interface offers no way to remove it.
 */
interface WindowLayoutListener {
    fun addListener(listener: Callback<f_2>)
}
