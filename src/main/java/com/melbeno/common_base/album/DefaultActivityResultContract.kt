/*
 * Adapts an ActivityInput to the Activity Result API: the input builds its own launch intent, and
 * the result code and data intent come back unchanged as an ActivityResult.
 */
package com.melbeno.common_base.album

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

class DefaultActivityResultContract : ActivityResultContract<ActivityInput, ActivityResult>() {

    override fun createIntent(context: Context, input: ActivityInput): Intent = input.createIntent(context)

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult = ActivityResult(resultCode, intent)
}
