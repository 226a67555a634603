/*
 * Hosts the account login screen. On creation it ties the shared AccountViewModel to the activity,
 * then fills the container with either a quick debug login fragment or the regular login fragment,
 * and may start a bind-phone login flow. Activity results and teardown are passed on to the view
 * model, and chained setters let callers adjust the login fragment's views.
 */
package com.ralbenex.accountservices.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import account.viewmodel.AccountViewModel
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.viewCtl.login.BindPhoneLoginController
import com.ralbenex.accountservices.ui.fragment.BindPhoneFragment
import com.ralbenex.accountservices.ui.fragment.FastLoginFragment
import com.ralbenex.accountservices.ui.fragment.LoginFragment
import com.ralbenex.commonbase.base.act.DataBindingActivity
import databinding.LoginTemplateBinding

class LoginTemplateActivity : DataBindingActivity<LoginTemplateBinding>() {

    private val viewModel: AccountViewModel by viewModels()
    /**
     * Created with the activity and reused by the setters, showLoginFragment and initUi, so all of
     * them act on the same fragment instance.
     */
    private val loginFragment = LoginFragment()

    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }

    /**
     * Each setter forwards to the login fragment and returns the activity so calls can be chained,
     * e.g. setBackIcon(true).hideLoginViews().
     */
    fun setBackIcon(hideBack: Boolean): LoginTemplateActivity {
        loginFragment.setBackIcon(hideBack)
        return this@LoginTemplateActivity
    }

    fun hideLoginViews(): LoginTemplateActivity {
        loginFragment.hideLoginViews()
        return this@LoginTemplateActivity
    }

    fun showLoginViews(): LoginTemplateActivity {
        loginFragment.showLoginViews()
        return this@LoginTemplateActivity
    }

    /**
     * 展示登录页面的方法
     */
    fun showLoginFragment() {
        start(R.id.container, loginFragment, false)
    }

    override fun initUi() {
        // Debuggable builds show only FastLoginFragment; the regular fragment and the bind-phone
        // flow are skipped.
        if (AccountConfig.instance.isDebuggable) {
            start(R.id.container, FastLoginFragment(), false)
        } else {
            start(R.id.container, loginFragment, false)
            // The bind-phone flow starts only once isAgreed is set; otherwise just the regular
            // login fragment is shown.
            if (AccountConfig.instance.isAgreed) {
                //绑定手机登录
                BindPhoneLoginController().startBindPhoneLogin(this, viewModel, R.mipmap.login_one_key_logo) {
                    // When the controller invokes this callback, BindPhoneFragment goes into the
                    // same container through the login fragment's parent fragment manager.
                    loginFragment.start(loginFragment.parentFragmentManager, R.id.container, BindPhoneFragment())
                }.setActivityResultListener { requestCode, resultCode, data ->
                    viewModel.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the view model is linked to this activity before the
        // base class's creation steps run.
        viewModel.initWithActivity(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.clearAccountCache()
    }

    override fun isDataBindingEnabled(): Boolean {
        return true
    }
}
