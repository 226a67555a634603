/*
 * Adds result handling and a one-shot start to the builder: start asks the host to launch this
 * wrapper, and the returned ActivityResult flows into parseResult, which calls onResult with the
 * subclass's parsed value, or onCancel when the result is cancelled, has no data or cannot be
 * parsed.
 */
package com.melbeno.common_base.album

import android.app.Activity.RESULT_CANCELED
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.core.util.Consumer

abstract class ChoiceWrapper<
        T : ChoiceWrapper<T, RESULT>, RESULT>(wrapper: AlbumWrapper<*>) : AlbumWrapper<T>(wrapper) {

    private var onResult: Consumer<RESULT>? = null

    private var onCancel: Runnable? = null

    fun onCancel(action: Runnable): T {
        val wrapped = getThis()
        this.onCancel = action
        return wrapped
    }

    fun onResult(action: Consumer<RESULT>): T {
        val wrapped = getThis()
        this.onResult = action
        return wrapped
    }

    /**
     * Set on first start and never reset, so each wrapper launches at most once.
     */
    private var isStarted: Boolean = false

    override fun parseResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_CANCELED || activityResult.data == null) {
            onCancel?.run()
            return
        }
        val result = parseResult(activityResult.data!!)
        // A subclass returning null is reported as a cancel, not a result.
        if (result == null)
            onCancel?.run()
        else
            onResult?.accept(result)
    }

    abstract fun parseResult(data: Intent): RESULT?

    open fun start() {
        if (isStarted)
            return
        isStarted = true
        host.startActivityForResult(this)
    }
}
