/*
 * Shows the user center screen. initUi passes the activity-scoped AccountViewModel and an
 * anonymous UserInfoView to UserInfoViewController. The UserInfoView maps each view the controller
 * asks for onto a view in the user center binding. It also wires the settings button to open
 * SettingActivity.
 */
package com.ralbenex.accountservices.ui.usercenter

import account.viewmodel.AccountViewModel
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoView
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoViewController
import com.ralbenex.accountservices.ui.SettingActivity
import com.ralbenex.commonbase.base.act.ViewBindingActivity
import databinding.UserCenterBinding

class UserCenterActivity : ViewBindingActivity<UserCenterBinding>() {

    /**
     * Called only from the settings click listener, with this activity and the clicked view.
     */
    private fun openSettings(activity: UserCenterActivity, view: View) {
        activity.startActivity(SettingActivity::class.java)
    }

    val viewModel: AccountViewModel by viewModels<AccountViewModel>()

    override fun initUi() {
        UserInfoViewController(this, viewModel).bindView(
            object : UserInfoView {
                // Tells the controller to use the full, non-compact form.
                override fun isCompact() = false

                override fun getTitleText(): TextView = getBinding().bgasTvMemTip

                override fun getVipText(): TextView = getBinding().bgasBtnOpenMem

                // No icon is supplied here; the nullable return type allows this.
                override fun getVipIcon(): ImageView? = null

                override fun getNameText(): TextView = getBinding().bgasTvUserName

                // Same binding view as getNameText, exposed as a plain View.
                override fun getNameView(): View = getBinding().bgasTvUserName

                override fun getLevelText(): TextView = getBinding().bgasTvUserMemLevel

                override fun getUidText(): TextView = getBinding().bgasTvUserTip

                override fun getLoginView(): View = getBinding().bgasClLogin
            }
        )
        getBinding().bgasSetting.setOnClickListener {
            openSettings(this, it)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

}
