/*
 * Sets the EditActivity's loading view to GONE and does nothing else.
 */
package com.example.musicclip.activity

import android.view.View

internal fun SaveFileEndCoroutine(activity: EditActivity) {
    activity.binding.loading.visibility = View.GONE
}
