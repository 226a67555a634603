/*
 * Hosts the phone-binding screen: it inflates the login template layout, sets the activity-scoped
 * AccountViewModel's thirdPartyType from the configured selected ids, then places a
 * BindPhoneFragment in the fragment container.
 */
package com.ralbenex.accountservices.ui.usercenter

import androidx.activity.viewModels
import account.viewmodel.AccountViewModel
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.fragment.BindPhoneFragment
import com.ralbenex.commonbase.base.act.DataBindingActivity
import databinding.LoginTemplateBinding

class BindPhoneActivity : DataBindingActivity<LoginTemplateBinding>() {

    val viewModel: AccountViewModel by viewModels<AccountViewModel>()

    override fun isDataBindingEnabled() = true

    override fun getLayoutResId(): Int {
        return R.layout.login_template
    }

    override fun initUi() {
        // If the selected ids contain 0 the type is 0; any other set, even an empty one, gives 1.
        viewModel.thirdPartyType = if (AccountConfig.getInstance().selectedIds.contains(0)) 0 else 1
        start(R.id.fragment_container, BindPhoneFragment(), false)
    }
}
