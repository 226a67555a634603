/*
 * Runs the one-key login screen. loadData binds FastLoginController, which reaches the login and
 * other-login views through the getters and calls showBindPhone or close back on this fragment. It
 * also labels the single third-party entry from AccountConfig.selectedIds and stores the choice in
 * AccountViewModel.thirdPartyType. The agreement checkbox is kept in step with the activity-scoped
 * agreed value in both directions: an observer pushes the value onto the checkbox, and a listener
 * writes checkbox changes back.
 */
package com.ralbenex.accountservices.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import account.viewmodel.AccountViewModel
import app.ui.base.BaseFragment
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.view.AgreementView
import com.ralbenex.accountservices.logic.viewCtl.login.FastLoginController
import com.ralbenex.accountservices.logic.viewCtl.login.FastLoginControllerView
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import com.blankj.utilcode.util.AppUtils
import agreement.AgreementListener

/**
 * 一键登录页面
 * @see BindPhoneFragment
 */
class FastLoginFragment : BaseFragment(), FastLoginControllerView {

    private val viewModel by activityViewModels<AccountViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.bgas_fragment_fast_login
    }

    override fun getOtherLoginView(): View {
        // requireView throws when the view does not exist, so the controller may only call these
        // getters between view creation and destruction.
        return requireView().findViewById(R.id.bgas_tv_other_login)
    }

    override fun getLoginButton(): View {
        return requireView().findViewById(R.id.bags_ll_one_key_login)
    }

    private fun setupAgreementView() {
        // When the view is gone nothing is wired, and the checkbox then no longer writes back to
        // agreed.
        getView()?.let { v ->
            val agreementView = v.findViewById<AgreementView>(R.id.bgas_agreement_view)
            agreementView.setAgreementViewListener(object : AgreementListener {
                override fun onPrivacyClick() {
                    // Both links open the configured URL with a plain ACTION_VIEW intent and leave
                    // the choice of app to the system.
                    val uri = Uri.parse(AccountConfig.instance.privacyUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }

                override fun onChildPolicyClick() {
                    val uri = Uri.parse(AccountConfig.instance.childPolicyUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }

                override fun onCheckedChange(checked: Boolean) {
                    // agreed comes from activityViewModels, so the value written here is shared
                    // with BindPhoneFragment and any other fragment of the same activity.
                    viewModel.agreed.value = checked
                }

                override fun getCheckedIcon(): Int {
                    return R.mipmap.bgas_ic_checked
                }

                override fun getUncheckedIcon(): Int {
                    return R.mipmap.bgas_ic_unchecked
                }
            })
        }
    }

    override fun showBindPhone() {
        // showBindPhone passes a new BindPhoneFragment to start along with the parent manager and
        // the bgas_fl_container id.
        start(parentFragmentManager, R.id.bgas_fl_container, BindPhoneFragment())
    }

    override fun close() {
        (activity as LoginTemplateActivity).showLoginFragment()
    }

    override fun loadData() {
        (activity as? BaseActivity)?.let {
            FastLoginController(it, viewModel).bindView(this)
        }

        getView()?.let { contentView ->
            // 0: 华为, 1: 小米
            val showHuawei = AccountConfig.instance.selectedIds.contains(0)
            val showXiaomi = AccountConfig.instance.selectedIds.contains(1)
            // 1 (Xiaomi) when id 0 is not selected.
            viewModel.thirdPartyType = if (showHuawei) 0 else 1

            // Each vendor block swaps the shared icon and puts the vendor name in front of the
            // label text already in the layout.
            if (showHuawei) {
                contentView.findViewById<ImageView>(R.id.bgas_iv_third_party).setImageResource(R.mipmap.bgas_ic_huawei)
                val textView = contentView.findViewById<TextView>(R.id.bgas_tv_third_party)
                textView.text = "华为" + textView.text
            }

            if (showXiaomi) {
                contentView.findViewById<ImageView>(R.id.bgas_iv_third_party).setImageResource(R.mipmap.bgas_ic_xiaomi)
                val textView = contentView.findViewById<TextView>(R.id.bgas_tv_third_party)
                textView.text = "小米" + textView.text
            }

            // The app's own icon replaces the logo only when AppUtils returns one; otherwise the
            // image in the layout stays.
            contentView.findViewById<ImageView>(R.id.bgas_iv_logo)?.let { imageView ->
                AppUtils.getAppIcon()?.let { drawable ->
                    imageView.setImageDrawable(drawable)
                }
            }

            contentView.findViewById<View>(R.id.bgas_iv_back)?.setOnClickListener {
                // Back goes through the activity's dispatcher, so any registered back callbacks
                // run before the default behaviour.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }

            // The observer is tied to the fragment's lifecycle and mirrors the shared agreed
            // value onto the checkbox.
            viewModel.agreed.observe(this) {
                contentView.findViewById<AgreementView>(R.id.bgas_agreement_view).setChecked(it)
            }
        }

        // The listener is attached after the observer, so checkbox changes then write back to
        // agreed.
        setupAgreementView()
    }

    override fun inflateView(inflater: LayoutInflater, container: ViewGroup?) {

    }
}
