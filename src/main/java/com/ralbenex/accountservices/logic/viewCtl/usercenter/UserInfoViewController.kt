/*
 * Binds a UserInfoView inside a ComponentActivity to the account data in AccountResultStore.
 * bindView wires the click listeners, hides the user fields when the purchase flag asks for it,
 * and fills the name, uid and label texts once. It then re-queries the view model each time the
 * activity reaches RESUMED, and the query callbacks re-run the two refresh methods so the texts
 * follow the store. Clicks go to login, settings or a fixed page, depending on whether a token is
 * stored. bindView must run before any refresh, because userInfoView is lateinit.
 */
package com.ralbenex.accountservices.logic.viewCtl.usercenter

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import account.viewmodel.AccountViewModel
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.LoginLauncher
import com.ralbenex.accountservices.logic.PageLauncher
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.startSettingActivity
import kotlinx.coroutines.launch
import store.AccountResultStore
import com.ralbenex.commonbase.base.act.BaseActivity

class UserInfoViewController(
    val activity: ComponentActivity,
    val accountViewModel: AccountViewModel,
) {

    private lateinit var userInfoView: UserInfoView

    // Read once when the controller is created.
    private val hideUserInfo: Boolean =
        AccountConfig.getInstance().purchaseFlags.isNotShowUserInfo

    val lifecycleScope by lazy {
        activity.lifecycleScope
    }

    fun bindView(userInfoView: UserInfoView) {
        this.userInfoView = userInfoView
        // Compact views get no page listeners on the level and name views, but the login view is
        // wired in either case.
        if (!userInfoView.isCompact()) {
            userInfoView.getLevelText().setOnClickListener {
                openPersonalCenter()
            }
            userInfoView.getNameView()?.setOnClickListener {
                openPersonalCenter()
            }
        }
        userInfoView.getLoginView()?.setOnClickListener(::onLoginClick)

        // Hiding happens before the first refresh. refreshNameAndUid also returns early on this
        // flag, so the hidden texts are never filled, while refreshLabels still runs.
        if (hideUserInfo) {
            userInfoView.getNameText().visibility = View.GONE
            userInfoView.getUidText().visibility = View.GONE
            userInfoView.getVipIcon()?.visibility = View.GONE
            userInfoView.getLoginView()?.visibility = View.GONE
        }
        refreshNameAndUid()
        refreshLabels()

        // repeatOnLifecycle cancels the block when the activity leaves RESUMED and restarts it on
        // each resume, so both queries run again every time the activity returns to the
        // foreground.
        lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                accountViewModel.queryUserInfo {
                    refreshNameAndUid()
                }
                accountViewModel.queryVipStatus {
                    refreshLabels()
                }
            }
        }
    }

    private fun onLoginClick(view: View) {
        if (BaseActivity.isFastClick()) {
            return
        }
        // A null or empty token counts as logged out, so the click opens login; any other token
        // opens settings.
        val token = AccountResultStore.getToken()
        // When the config flag is set, failures are not swallowed.
        if (token.isNullOrEmpty()) {
            if (AccountConfig.getInstance().isEnabled) {
                LoginLauncher.launch(activity)
            } else {
                try {
                    LoginLauncher.launch(activity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            if (AccountConfig.getInstance().isEnabled) {
                activity.startSettingActivity()
            } else {
                try {
                    activity.startSettingActivity()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun openPersonalCenter() {
        if (BaseActivity.isFastClick()) {
            return
        }
        // This follows the same pattern as onLoginClick: with isEnabled set, launcher exceptions
        // propagate; otherwise they are printed and dropped.
        if (AccountConfig.getInstance().isEnabled) {
            PageLauncher.launch(activity, "个人中心")
        } else {
            try {
                PageLauncher.launch(activity, "个人中心")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun refreshNameAndUid() {
        if (hideUserInfo) return
        val token = AccountResultStore.getToken()
        // When logged out, the name shows the not-logged-in text and the uid line shows the login
        // hint.
        if (token.isNullOrEmpty()) {
            userInfoView.getNameText().text = activity.getString(R.string.account_services_user_not_logged_in)
            userInfoView.getUidText().text = activity.getString(R.string.account_services_user_login_hint)
        } else {
            val nickname = AccountResultStore.getNickname()
            // With a token but no nickname, the name still shows the not-logged-in text.
            if (nickname.isNullOrEmpty()) {
                userInfoView.getNameText().text = activity.getString(R.string.account_services_user_not_logged_in)
            } else {
                userInfoView.getNameText().text = nickname
            }
            val uid = AccountResultStore.getUserId()
            // For example, user id "123" gives "uid: 123", while a null or empty id blanks the
            // line.
            if (uid.isNullOrEmpty()) {
                userInfoView.getUidText().text = ""
            } else {
                userInfoView.getUidText().text = "uid: ${AccountResultStore.getUserId()}"
            }
        }
    }

    private fun refreshLabels() {
        // Each label uses the resource matching its key if one exists, and otherwise the store's
        // default text.
        userInfoView.getTitleText().text = resolveString(
            AccountResultStore.getTitleKey(),
            AccountResultStore.getTitleDefault()
        )
        userInfoView.getVipText().text = resolveString(
            AccountResultStore.getVipKey(),
            AccountResultStore.getVipDefault()
        )
        userInfoView.getLevelText().text = resolveString(
            AccountResultStore.getLevelKey(),
            AccountResultStore.getLevelDefault()
        )
    }


    // Looks up the string resource "account_services_mine_<key>", falling back to the given text.
    private fun resolveString(key: String?, fallback: String?): String {
        // For example, key "gold" looks up account_services_mine_gold. getIdentifier returns 0
        // when there is no such resource, which gives the fallback, and a null fallback becomes an
        // empty string.
        if (key.isNullOrEmpty()) return fallback ?: ""
        return try {
            val resId = activity.resources.getIdentifier(
                "account_services_mine_$key",
                "string",
                activity.packageName
            )
            if (resId != 0) activity.getString(resId) else fallback ?: ""
        } catch (_: Exception) {
            fallback ?: ""
        }
    }
}
