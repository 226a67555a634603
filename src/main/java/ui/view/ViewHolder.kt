/*
 * A coil image Target that also exposes its typed view.
 */
package ui.view

import android.view.View
import coil.target.Target

interface ViewHolder<T : View> : Target {
    fun getView(): T
}
