/*
 * Lets an object build the Intent that launches its own screen.
 */
package com.melbeno.common_base.album

import android.content.Context
import android.content.Intent

interface ActivityInput {
    fun createIntent(context: Context): Intent
}
