/*
 * Binds a phone number for the account. A LoginViewModel state object is bound to the layout, and
 * its account and password fields supply the phone and verification code that BindPhoneController
 * reads through the getters. The controller also takes the submit and send-code buttons from the
 * binding. The typed phone is copied into the activity-scoped AccountViewModel's mobileCode on
 * stop and copied back on resume, so it survives the fragment being hidden and shown again.
 */
package com.ralbenex.accountservices.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import account.viewmodel.AccountViewModel
import app.ui.base.DataBindingFragment
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.viewCtl.login.BindPhoneController
import com.ralbenex.accountservices.logic.viewCtl.login.BindPhoneControllerView
import com.ralbenex.accountservices.logic.viewCtl.login.OneKeyLoginController
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import databinding.BindPhoneBinding
import login.LoginViewModel

/**
 * 绑定手机号页面
 * @see FastLoginFragment
 */
class BindPhoneFragment : DataBindingFragment<BindPhoneBinding>(), BindPhoneControllerView {

    lateinit var bindPhoneBinding: BindPhoneBinding

    private val viewModel by activityViewModels<AccountViewModel>()

    override fun isBindingEnabled(): Boolean = true

    /**
     * Two-way data binding writes the user's input into this object's account and password fields,
     * so the getters below read current text without touching the views.
     */
    private val phoneState = LoginViewModel()

    override fun getLayoutId(): Int {
        return R.layout.bgas_fragment_bind_phone
    }

    override fun getPhone(): String {
        // The field is null until something is set or typed, so an untouched input reads as "".
        return phoneState.account.get() ?: ""
    }

    override fun getVerifyCode(): String {
        return phoneState.password.get() ?: ""
    }

    override fun getSubmitButton(): View {
        return bindPhoneBinding.bgasTvBind
    }

    override fun getSendCodeButton(): TextView {
        return bindPhoneBinding.bgasTvGetCode
    }

    // 恢复已输入的手机号
    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the field is overwritten with mobileCode each time,
        // whatever it held before.
        phoneState.account.set(viewModel.mobileCode)
    }

    // 保存已输入的手机号
    override fun onStop() {
        super.onStop()
        viewModel.mobileCode = (phoneState.account.get() ?: "")
    }

    override fun loadData() {
        // The binding must be assigned before bindView runs, because the controller reads the
        // buttons through the lateinit bindPhoneBinding.
        bindPhoneBinding = getDataBinding() ?: throw NullPointerException("binding is null")
        bindPhoneBinding.state = phoneState
        (activity as? BaseActivity)?.let {
            // The controller is only bound when the host is a BaseActivity; under any other host
            // the buttons get no controller behaviour.
            BindPhoneController(it, viewModel).bindView(this)
        }
        bindPhoneBinding.bgasContent.setOnClickListener {
            // 空点击，仅消费事件
        }
        bindPhoneBinding.ivClose.setOnClickListener {
            activity?.finish()
        }

        // One-key login starts automatically only when the agreement flag is already set.
        if (AccountConfig.instance.isAgreed) {
            OneKeyLoginController().startOneKeyLogin(requireActivity(), viewModel, R.mipmap.bgas_ic_login)
        }
    }
}
