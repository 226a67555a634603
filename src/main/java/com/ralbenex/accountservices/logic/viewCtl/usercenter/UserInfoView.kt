package com.ralbenex.accountservices.logic.viewCtl.usercenter

import android.view.View
import android.widget.TextView

/**
 * The user-info header that UserInfoViewController fills: name and uid, the title/VIP/level labels
 * from the account store, and the views that open the log-in or the personal center. A compact
 * header opens no personal center.
 */
interface UserInfoView {
    fun isCompact(): Boolean
    fun getNameText(): TextView
    fun getUidText(): TextView
    fun getTitleText(): TextView
    fun getVipText(): TextView
    fun getLevelText(): TextView
    fun getNameView(): View?
    fun getLoginView(): View?
    fun getVipIcon(): View?
}
