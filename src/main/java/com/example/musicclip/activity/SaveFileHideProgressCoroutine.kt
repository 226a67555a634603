/*
 * Sets the EditActivity's loading view to GONE, removing it from layout.
 */
package com.example.musicclip.activity

import android.view.View

fun SaveFileHideProgressCoroutine(activity: EditActivity) {
    activity.binding.loading.visibility = View.GONE
}
