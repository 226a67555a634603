/*
 * Builds the settings screen from SettingBinding and sends each row tap to another screen. The
 * back, privacy, user-agreement, feedback and about rows go through the shared onClick, while the
 * login, subscription and account-settings rows use their own lambdas. When BaseApp.isEnabled()
 * returns true, those three account rows are hidden and no ad is placed; otherwise adInteraction
 * fills flInsertContent. UserInfoViewController gets the activity-scoped AccountViewModel and the
 * UserInfoViews adapter, which tells it which header views to fill.
 */
package com.example.musicclip.activity

import account.viewmodel.AccountViewModel
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.databinding.SettingBinding
import com.ralbenex.accountservices.logic.LoginLauncher
import com.ralbenex.accountservices.logic.PageLauncher
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoView
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoViewController
import com.ralbenex.accountservices.ui.SettingActivity as LibSettingActivity
import com.example.musicclip.BaseApp
import com.example.musicclip.extensions.adInteraction
import com.quanzhan.musicclip.R
import store.AccountResultStore

class SettingActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * viewModels() scopes this to the activity, so it is created on first access and kept across
     * configuration changes; here it is only handed to UserInfoViewController.
     */
    val viewModel: AccountViewModel by viewModels()

    lateinit var binding: SettingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingBinding.inflate(layoutInflater)

        setContentView(binding.root)
        binding.ivBack.setOnClickListener(this)
        binding.clPrivacy.setOnClickListener(this)
        binding.clUser.setOnClickListener(this)
        binding.clFeedback.setOnClickListener(this)
        binding.clAboutUs.setOnClickListener(this)
        // Hiding these rows removes the only tap targets for login, subscription and account
        // settings in this mode.
        if (BaseApp.isEnabled()) {
            binding.clLogin.visibility = View.GONE
            binding.clSubscription.visibility = View.GONE
            binding.clAccountSettings.visibility = View.GONE
        }

        binding.clAccountSettings.setOnClickListener {

            openAccountSettings(it)
        }

        binding.clSubscription.setOnClickListener {
            openSubscriptionPage(it)
        }

        binding.clLogin.setOnClickListener {
            onLoginClick(it)
        }

        // UserInfoViews only returns views from binding, so binding must be inflated before this
        // call.
        UserInfoViewController(this@SettingActivity, viewModel).bindView(
            UserInfoViews(binding)
        )
        if (!BaseApp.isEnabled()) {
            adInteraction(
                binding.flInsertContent,
                "SettingActivityInsertContent"
            )
        }
    }

    private fun openAccountSettings(view: View) {
        // Checked again here, so account settings stays closed when BaseApp.isEnabled() is true
        // even if the row were visible.
        if (!BaseApp.isEnabled()) {
            startActivity(Intent(this, LibSettingActivity::class.java))
        }
    }

    private fun openSubscriptionPage(view: View) {

        PageLauncher.launch(this@SettingActivity, "个人中心订阅")
    }

    private fun onLoginClick(view: View) {

        // No stored account token yet: go to login, otherwise to the account settings
        if (AccountResultStore.getToken().isNullOrEmpty()) {
            LoginLauncher.launch(this@SettingActivity)
        } else {
            startActivity(Intent(this, LibSettingActivity::class.java))
        }
    }

    /**
     * Maps the UserInfoView slots onto this layout. The name view and the name text are both
     * tvUserName, and no VIP icon view is given, so getVipIcon returns null.
     */
    class UserInfoViews(private val binding: SettingBinding) : UserInfoView {
        override fun isCompact(): Boolean = false
        override fun getLoginView(): ImageView = binding.ivHead
        override fun getNameView(): TextView = binding.tvUserName
        override fun getNameText(): TextView = binding.tvUserName
        override fun getTitleText(): TextView = binding.tvVip1
        override fun getVipText(): TextView = binding.tvVip2
        override fun getUidText(): TextView = binding.tvUserId
        override fun getLevelText(): TextView = binding.tvOpenVip
        override fun getVipIcon(): View? = null
    }

    /**
     * A null view, or an id not listed, falls to the empty else branch. Each launch happens only
     * when BaseApp.checkIntervalElapsed(500) returns true, so a tap that fails that check opens
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.cl_privacy -> {

                val intent = Intent(this, WebActivity::class.java)
                // WebActivity compares this title with the same text to choose the privacy page;
                // any other title, such as the one set for cl_user, gets the user agreement.
                intent.putExtra("title", "隐私政策")

                if (BaseApp.checkIntervalElapsed(500)) {
                    startActivity(intent)
                }

            }

            R.id.cl_user -> {

                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("title", "用户协议")

                if (BaseApp.checkIntervalElapsed(500)) {
                    startActivity(intent)
                }
            }

            R.id.cl_feedback -> {
                if (BaseApp.checkIntervalElapsed(500)) {
                    startActivity(Intent(this, FeedbackActivity::class.java))
                }
            }

            R.id.cl_aboutus -> {
                if (BaseApp.checkIntervalElapsed(500)) {
                    startActivity(Intent(this, AboutUsActivity::class.java))
                }
            }

            else -> {}
        }
    }
}
