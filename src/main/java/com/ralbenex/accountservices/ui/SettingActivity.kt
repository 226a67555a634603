/*
 * Shows the account settings screen and routes its actions through AccountViewModel. initUi reads
 * the stored token and config. When privacy display is on, it loads third-party bind status
 * asynchronously into bindStatus and the status labels, and for a non-empty token reveals the
 * purchase, track, unregister and optional items. With no token it hides the items that need an
 * account. Clicks on the single listener are dispatched by view id to binding, unregistering,
 * policy links, logout or closing, and activity results go on to the view model.
 */
package com.ralbenex.accountservices.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import account.viewmodel.AccountViewModel
import app.dialog2.ConfirmListener
import app.dialog2.MessageDialogFragment
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.BindStatusData
import com.ralbenex.accountservices.ui.fragment.UpdatePhoneFragment
import com.ralbenex.commonbase.base.act.DataBindingActivity
import databinding.SettingBinding
import app.audio.ToastUtil
import store.AccountResultStore

class SettingActivity : DataBindingActivity<SettingBinding>(), View.OnClickListener, ConfirmListener {

    private val viewModel: AccountViewModel by viewModels()
    /**
     * Holds the last bind status from getBindStatus; it stays null if that request fails or is
     * never made, and in that case every bind click goes ahead.
     */
    private var bindStatus: BindStatusData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.initWithActivity(this)
    }

    override fun isDataBindingEnabled(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_setting
    }

    private fun getBindText(ifBind: Boolean): String {
        // Maps a bind flag to a label, e.g. true gives the pl_bind_status1 string and false gives
        // bgas_unbind.
        return if (ifBind) getString(R.string.pl_bind_status1) else getString(R.string.bgas_unbind)
    }

    private fun updatePurchaseItemVisibility() {
        // The item is shown only when a purchase config exists; the track item below follows the
        // same rule with trackConfig.
        getBinding().purchaseItem.visibility = if (AccountConfig.instance.purchaseConfig == null) View.GONE else View.VISIBLE
    }

    private fun updateTrackItemVisibility() {
        getBinding().trackItem.visibility = if (AccountConfig.instance.trackConfig == null) View.GONE else View.VISIBLE
    }

    private fun bindClickListeners() {
        // Every item shares this activity as its click listener, and onClick tells them apart by
        // view id.
        getBinding().unregisterItem.setOnClickListener(this)
        getBinding().optionalItem.setOnClickListener(this)
        getBinding().purchaseItem.setOnClickListener(this)
        getBinding().trackItem.setOnClickListener(this)
        getBinding().thirdPartyItem.setOnClickListener(this)
        getBinding().accountItem.setOnClickListener(this)
        getBinding().policyItem.setOnClickListener(this)
        getBinding().agreementItem.setOnClickListener(this)
        getBinding().logoutItem.setOnClickListener(this)
        getBinding().backItem.setOnClickListener(this)
        getBinding().privacyItem.setOnClickListener(this)
        getBinding().restoreItem.setOnClickListener(this)
        getBinding().bindQqItem.setOnClickListener(this)
        getBinding().bindWechatItem.setOnClickListener(this)
        getBinding().bindHuaweiItem.setOnClickListener(this)
        getBinding().bindXiaomiItem.setOnClickListener(this)
    }

    private fun hideBindViews() {
        // Used when there is no token, so the items that need a logged-in account are hidden.
        getBinding().purchaseItem.visibility = View.GONE
        getBinding().trackItem.visibility = View.GONE
        getBinding().accountItem.visibility = View.GONE
        getBinding().thirdPartyItem.visibility = View.GONE
        getBinding().logoutItem.visibility = View.GONE
    }

    /**
     * As the ConfirmListener callback, sends the unregister request behind a loading indicator,
     * toasts the returned message and closes the screen only when the request succeeded.
     */
    override fun onConfirm() {
        showLoad()
        viewModel.unregister { result, msg ->
            hideLoad()
            toast(msg)
            if (result) {
                finish()
            }
        }
    }

    override fun initUi() {
        // A null token becomes an empty string, so the checks below treat a missing token and an
        // empty one the same.
        val token = AccountResultStore.getToken().orEmpty()

        if (AccountConfig.instance.isShowPrivacy) {
            // The callback updates the views only for a successful result with a non-null status;
            // otherwise the hints keep their initial state and bindStatus stays unchanged.
            viewModel.getBindStatus { result, status ->
                if (result && status != null) {
                    bindStatus = status

                    // The third-party row appears if at least one of the four accounts is bound;
                    // for example, a WeChat-only binding still shows it.
                    getBinding().thirdPartyItem.visibility =
                        if (status.isBindHuawei || status.isBindQQ || status.isBindWechat || status.isBindXiaomi)
                            View.VISIBLE else View.GONE

                    // Hints are hidden and the status labels shown in their place now that real
                    // data is available.
                    getBinding().huaweiHint.visibility = View.GONE
                    getBinding().mobileHint.visibility = View.GONE
                    getBinding().qqHint.visibility = View.GONE
                    getBinding().wechatHint.visibility = View.GONE
                    getBinding().xiaomiHint.visibility = View.GONE

                    getBinding().huaweiStatus.visibility = View.VISIBLE
                    getBinding().qqStatus.visibility = View.VISIBLE
                    getBinding().wechatStatus.visibility = View.VISIBLE
                    getBinding().xiaomiStatus.visibility = View.VISIBLE
                    getBinding().mobileText.visibility = View.VISIBLE

                    getBinding().huaweiStatus.text = getBindText(status.isBindHuawei)
                    getBinding().qqStatus.text = getBindText(status.isBindQQ)
                    getBinding().wechatStatus.text = getBindText(status.isBindWechat)
                    getBinding().xiaomiStatus.text = getBindText(status.isBindXiaomi)
                    getBinding().mobileText.text = status.mobile
                }
            }

            // This check runs right after the request is started, not after its result, so it
            // depends only on the token.
            if (token.isNotEmpty()) {
                updatePurchaseItemVisibility()
                updateTrackItemVisibility()

                // The selectedIds entries 0 and 1 switch on the unregister item and the optional
                // item respectively.
                if (AccountConfig.instance.selectedIds.contains(0)) {
                    getBinding().unregisterItem.visibility = View.VISIBLE
                }
                if (AccountConfig.instance.selectedIds.contains(1)) {
                    getBinding().optionalItem.visibility = View.VISIBLE
                }
            }
        }

        // This runs whether or not privacy is shown, so a missing token hides the bound items in
        // both cases.
        if (token.isEmpty()) {
            hideBindViews()
        }

        bindClickListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to the view model after the base class has handled them.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                finish()
            }

            R.id.update_phone -> {
                start(R.id.container, UpdatePhoneFragment())
            }

            R.id.restore_membership -> {
                // The result callback is empty, so restoring gives no feedback on this screen.
                viewModel.restoreMembership { _, _ -> }
            }

            R.id.unregister -> {
                // The message depends on config: with privacy shown, the server-side text is set
                // only when selectedIds contains 0; otherwise the plain text is used.
                val dialog = MessageDialogFragment()
                if (AccountConfig.instance.isShowPrivacy) {
                    if (AccountConfig.instance.selectedIds.contains(0)) {
                        dialog.setContent(getString(R.string.bgas_unregister_content_hw_server))
                    }
                } else {
                    dialog.setContent(getString(R.string.bgas_unregister_content_hw))
                }
                dialog.show(supportFragmentManager, "UnregisterWarningDialog")
            }

            R.id.bind_qq -> {
                // A bind starts only when the account is not known to be bound, and a null
                // bindStatus counts as not bound. The status label is then set from the result
                // either way. The Huawei, Xiaomi and WeChat branches below follow the same
                // pattern.
                if (bindStatus?.isBindQQ != true) {
                    showLoad()
                    viewModel.bindQq { result, msg ->
                        hideLoad()
                        toast(msg)
                        getBinding().qqStatus.text = getBindText(result)
                    }
                    // This toast is shown as soon as the request is started, independent of its
                    // outcome.
                    ToastUtil.show(this, "开始绑定QQ", Toast.LENGTH_SHORT)
                }
            }

            R.id.bind_huawei -> {
                if (bindStatus?.isBindHuawei != true) {
                    showLoad()
                    viewModel.bindHuawei { result, msg ->
                        hideLoad()
                        toast(msg)
                        getBinding().huaweiStatus.text = getBindText(result)
                    }
                    ToastUtil.show(this, "开始绑定华为", Toast.LENGTH_SHORT)
                }
            }

            R.id.bind_xiaomi -> {
                if (bindStatus?.isBindXiaomi != true) {
                    showLoad()
                    viewModel.bindXiaomi { result, msg ->
                        hideLoad()
                        toast(msg)
                        getBinding().xiaomiStatus.text = getBindText(result)
                    }
                    ToastUtil.show(this, "开始绑定小米", Toast.LENGTH_SHORT)
                }
            }

            R.id.bind_wechat -> {
                if (bindStatus?.isBindWechat != true) {
                    showLoad()
                    viewModel.bindWechat { result, msg ->
                        hideLoad()
                        toast(msg)
                        getBinding().wechatStatus.text = getBindText(result)
                    }
                    ToastUtil.show(this, "开始绑定微信", Toast.LENGTH_SHORT)
                }
            }

            R.id.child_policy -> {
                val url = AccountConfig.instance.childPolicyUrl
                // Each policy link opens its configured URL through an ACTION_VIEW intent.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }

            R.id.privacy_policy -> {
                val url = AccountConfig.instance.privacyUrl
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }

            R.id.agreement -> {
                val url = AccountConfig.instance.userAgreement
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }

            R.id.agreement_version -> {
                val url = AccountConfig.instance.personalInfoList
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }

            R.id.logout -> {
                // Logout closes the screen only on success and, unlike the other actions, shows no
                // loading indicator.
                viewModel.logout { result, msg ->
                    ToastUtil.show(this, msg, Toast.LENGTH_SHORT)
                    if (result) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Dismissing the confirm dialog needs no action.
     */
    override fun onCancel() {}
}
