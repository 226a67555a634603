/*
 * Opens the system app-details settings screen for this app through the Activity Result API; the
 * contract takes no input and returns no value.
 */
package com.ralbenex.permissions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.activity.result.contract.ActivityResultContract

class AppSettingsContract : ActivityResultContract<Unit, Unit>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        // Uri.fromParts gives a data URI of the form package:<this app's package name>, which
        // tells the settings screen which app to show.
        return Intent(ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", context.packageName, null))
    }

    override fun parseResult(resultCode: Int, intent: Intent?) {
        onSettingsResult(resultCode,intent)

    }

    fun onSettingsResult(resultCode: Int, intent: Intent?) {

    }


}
