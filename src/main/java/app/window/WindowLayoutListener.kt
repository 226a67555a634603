package app.window

import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo

/**
 * Registers a callback for WindowLayoutInfo values; this interface offers no way to remove it.
 */
interface WindowLayoutListener {
    fun addListener(listener: Consumer<WindowLayoutInfo>)
}
