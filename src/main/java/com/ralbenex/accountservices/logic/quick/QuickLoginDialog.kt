/*
 * A privacy dialog variant whose quick-login title string also fills the company-name argument of
 * the agreement text.
 */
package com.ralbenex.accountservices.logic.quick

import android.content.Context
import com.ralbenex.accountservices.logic.R

class QuickLoginDialog(context: Context):PrivacyDialog(context) {
    override val companyName: String
        get() = titleText

    override val titleText: String
        get() = context.getString(R.string.quick_login_title)
}
