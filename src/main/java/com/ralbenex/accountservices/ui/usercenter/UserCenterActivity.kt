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

    private fun openSettings(activity: UserCenterActivity, view: View) {
        activity.startActivity(SettingActivity::class.java)
    }

    val viewModel: AccountViewModel by viewModels<AccountViewModel>()

    override fun initUi() {
        // The controller gets this activity's own view model, so the data it shows comes from the
        // same instance this screen holds.
        UserInfoViewController(this, viewModel).bindView(
            object : UserInfoView {
                override fun getMemTipView() = binding.bgasTvMemTip

                override fun getOpenMemButtonView(): TextView? = binding.bgasBtnOpenMem

                // This screen supplies no avatar view, so the controller always receives null
                // here.
                override fun getAvatarView(): ImageView? = null

                override fun getUserNameView() = binding.bgasTvUserName

                override fun getMemLevelView() = binding.bgasTvUserMemLevel

                override fun getUserTipView() = binding.bgasTvUserTip

                override fun getBackgroundView() = binding.bgasVUserBg

                override fun getLoginLayout() = binding.bgasClLogin
            }
        )
        // The clicked view is passed through, but openSettings only starts SettingActivity.
        binding.bgasSetting.setOnClickListener {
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
