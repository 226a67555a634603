/*
 * Runs the main login screen: the back button, the agreement checkbox, a list of third-party login
 * entries, and a VerificationFragment started in container R.id.k. loadData must run first,
 * because every other member that touches the lateinit loginBinding throws before it. The fragment
 * passes itself as a ThirdLoginView to ThirdLoginController and exposes the list container, the
 * show and hide callbacks and the provider icons through it. The checkbox state goes round through
 * viewModel.agreed: the listener writes it and an observer pushes it back into the view.
 * backIconRes decides whether back finishes the activity or navigates back.
 */
package com.ralbenex.accountservices.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import account.viewmodel.AccountViewModel
import app.ui.base.DataBindingFragment
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.view.AgreementView
import com.ralbenex.accountservices.logic.viewCtl.login.ThirdLoginController
import com.ralbenex.accountservices.logic.viewCtl.login.ThirdLoginView
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import databinding.LoginBinding
import agreement.AgreementListener

class LoginFragment : DataBindingFragment<LoginBinding>(), ThirdLoginView {
    private lateinit var loginBinding: LoginBinding
    private val viewModel by activityViewModels<AccountViewModel>()
    /**
     * Starts as mipmap.i, which onBackClicked treats as finish the activity; any other value makes
     * back navigate back instead.
     */
    private var backIconRes = R.mipmap.i

    fun setBackIcon(hideBack: Boolean) {
        // For example, setBackIcon(true) stores mipmap.i so the next back press finishes the
        // activity, while setBackIcon(false) stores mipmap.a so it goes back.
        backIconRes = if (hideBack) R.mipmap.i else R.mipmap.a
        // This needs loginBinding, so call it only after loadData has run.
        loginBinding.bgasIvBack.setImageResource(backIconRes)

    }

    override fun getLayoutId() = R.layout.i

    fun hideLoginViews() {
        loginBinding.bgasTvOtherLogin.visibility = View.GONE
        loginBinding.bgasListView.visibility = View.GONE
    }

    fun showLoginViews() {
        // An empty list stays hidden, so the other-login label never shows without any entries
        // under it.
        if (loginBinding.bgasListView.childCount > 0) {
            loginBinding.bgasTvOtherLogin.visibility = View.VISIBLE
            loginBinding.bgasListView.visibility = View.VISIBLE
        }
    }

    override fun isBindingEnabled() = true
    private fun setupAgreementView() {
        // view is null before the view is created or after it is destroyed, and then no listener
        // is set.
        view?.let {
            it.findViewById<AgreementView>(R.id.L).setAgreementViewListener(object : AgreementListener {
                override fun getUncheckedIcon(): Int = R.mipmap.c
                override fun getCheckedIcon(): Int = R.mipmap.b
                override fun onCheckedChange(checked: Boolean) {
                    // The checkbox state lives in viewModel.agreed, which is shared across the
                    // activity; the observer in loadData pushes it back into the view.
                    viewModel.agreed.value = checked
                }

                override fun onPrivacyClick() {
                    val url = AccountConfig.getInstance().privacyUrl
                    // startActivity throws ActivityNotFoundException if no app handles the
                    // ACTION_VIEW intent.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)

                }
                override fun onChildPolicyClick() {
                    val url = AccountConfig.getInstance().childPolicyUrl
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }

            })
        }
    }


    override fun loadData() {
        // binding!! throws if binding is null at this point.
        loginBinding = binding!!
        setupAgreementView()

        (activity as? BaseActivity)?.let { ThirdLoginController(it, viewModel).attachView(this) }

        start(parentFragmentManager, R.id.k, VerificationFragment(), false)
        loginBinding.bgasIvBack.setOnClickListener { onBackClicked(this, it) }
        // The owner is the fragment itself, and the current value of agreed is delivered once it
        // is started, so a choice made elsewhere in the activity shows here.
        viewModel.agreed.observe(this) { isChecked ->
            val view = loginBinding.bgasAgreementView
            view.setChecked( isChecked )
        }
    }

    companion object {
        fun onBackClicked(fragment: LoginFragment, view: View) {

            if (fragment.backIconRes == R.mipmap.i) {
                fragment.activity?.finish()
                return
            }

            // Back is dispatched first, and then the fragment list is searched from the last entry
            // down; the login views come back only if a VerificationFragment is found, otherwise
            // they are left as they are.
            fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            val fm = fragment.parentFragmentManager
            val fragments = fm.fragments
            // Search from the top of the stack for a VerificationFragment
            for (i in fragments.size - 1 downTo 0) {
                val lastFragment = fragments[i]
                if (lastFragment is DataBindingFragment<*> && lastFragment is VerificationFragment) {
                    // Show the login views
                    fragment.showLoginViews()
                    break
                }
            }
        }
    }

    // 实现 ThirdLoginView 接口中定义的方法
    override fun onInit() {
        // BindPhoneFragment goes into container R.id.j, not the R.id.k used for
        // VerificationFragment.
        start(parentFragmentManager, R.id.j, BindPhoneFragment())

    }

    override fun getContainerView(): ViewGroup {
        return loginBinding.bgasListView
    }

    override fun onShow() {
        loginBinding.bgasListView.visibility = View.VISIBLE
        loginBinding.bgasTvOtherLogin.visibility = View.VISIBLE
    }

    override fun onHide() {
        loginBinding.bgasListView.visibility = View.GONE
        loginBinding.bgasTvOtherLogin.visibility = View.GONE
    }

    /**
     * Each provider getter returns a fixed mipmap; the type allows null, but none of these return
     * it.
     */
    override fun getHuaweiIconResId(): Int? {
        return R.mipmap.e
    }

    override fun getQqIconResId(): Int? {
        return R.mipmap.f
    }
    override fun getXiaomiIconResId(): Int? {
        return R.mipmap.h
    }
    override fun getWechatIconResId(): Int? {
        return R.mipmap.g
    }

}
