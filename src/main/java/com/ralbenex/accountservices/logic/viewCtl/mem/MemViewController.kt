/*
 * Runs a membership purchase screen by wiring a MemView's widgets to a product adapter and two
 * view models. Each time the activity resumes, it builds a ProductRequest and passes it to
 * purchaseViewModel.loadProducts. The product list LiveData then fills the adapter, picks a
 * default selection and refreshes the buy area through updateProductView. A buy click goes through
 * onBuyClick to pay, which builds a PurchaseReq off the main thread, may suspend on a pay-method
 * dialog, and hands the request to PurchaseLauncher. init must be called once the binding exists,
 * because it registers the lifecycle observer and every listener.
 */
package com.ralbenex.accountservices.logic.viewCtl.mem

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.LoginLauncher
import com.ralbenex.accountservices.logic.Mem
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.manager.AccountManagerDispatcher
import com.ralbenex.accountservices.moudle.ProductData
import com.ralbenex.accountservices.proxy.PurchaseCallback
import com.ralbenex.accountservices.proxy.PurchaseResult
import com.ralbenex.accountservices.proxy.req.PurchaseReq
import com.ralbenex.accountservices.proxy.req.ProductRequest
import com.ralbenex.analytics.buriedpoint.PurchaseBuriedPoint
import com.ralbenex.commonbase.base.act.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.musicclip.activity.vip.PurchaseAgreementActivity
import androidx.core.text.HtmlCompat
import dialog.ChooseDialog
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import purchase.PurchaseLauncher
import account.viewmodel.AccountViewModel
import viewmodel.ControllerView

/**
 * Holds no views until init supplies the MemView, so updateProductView and the agreement check do
 * nothing useful before then.
 */
class MemViewController(
    val activity: BaseActivity,
    private val productAdapter: BaseMemAdapter<*>,
    private val accountViewModel: AccountViewModel,
    private val purchaseViewModel: ControllerView
): DefaultLifecycleObserver {

    private val TAG = "MemViewController"

    /**
     * Reuses the activity's lifecycle scope, so the coroutines launched by pay and by restore are
     * cancelled when the activity is destroyed.
     */
    val lifecycleScope: LifecycleCoroutineScope by lazy {
        activity.lifecycleScope
    }

    /**
     * Set only in init. While null, updateProductView changes nothing and onBuyClick treats the
     * agreement checkbox as unchecked.
     */
    private var memView: MemView? = null
    /**
     * Optional hook used in two places: on every product list before it reaches the adapter, and
     * on each ProductRequest before loading. It affects only lists and loads that happen after it
     * is set.
     */
    private var productInfoUpdater: ProductInfoUpdater? = null

    /**
     * Created in init from buriedPointConfig and left null if the config returns null. Every
     * analytics call goes through ?., so the screen works without it.
     */
    private var purchaseBuriedPoint: PurchaseBuriedPoint? = null
    /**
     * When this returns true, onBackClick keeps the activity open; a null value counts as false.
     */
    private var canGoBack: (()->Boolean)? = null

    private var resultCallback: (PurchaseResult)->Unit = {}

    /**
     * Label that onDestroy passes to pageExit. It starts as the swipe-back value and is
     * overwritten with "BtnBack" or "LoginBack" just before those paths call finish.
     */
    private var backSource = "SideslipBack"

    /**
     * Read once at construction. On this channel the agreement checkbox is hidden and not
     * required, the service description is hidden, restore is shown, and a purchase success closes
     * the screen.
     */
    private val isGoogleChannel = AccountConfig.getInstance().purchaseFlags.isGoogle()

    fun setBackSource(source: String) {
        backSource = source
    }

    fun setProductInfoUpdater(factory: ProductInfoUpdater) {
        this.productInfoUpdater = factory
    }

    /**
     * A null product leaves the views as they are. The checkbox is reset to unchecked on every
     * call, so switching products means agreeing again before a subscription purchase.
     */
    fun updateProductView(product: ProductData?) {
        product?.let {
            memView?.apply {
                getBuyView().text = if (it.isSub()) {
                    activity.getString(R.string.mem_subscribe_now)
                } else {
                    activity.getString(R.string.mem_buy_now)
                }
                getCheckLayout().visibility = if (it.isSub()
                    && !isGoogleChannel) View.VISIBLE else View.GONE
                getCheckBox().isChecked = false
                // A product without a discount sets null text, which the TextView shows as empty.
                getDiscountView().text = it.discount?.getDiscountDesc()
            }
        }
    }

    /**
     * Reports the exit with whatever backSource was last set, so a path that finishes the activity
     * must set it first.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        purchaseBuriedPoint?.pageExit(backSource)
        super.onDestroy(owner)
    }

    /**
     * Ignores the position argument and reads the adapter's current selection, so the adapter must
     * already have updated its selection for the clicked item.
     */
    private fun onProductSelected(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val productData = productAdapter.getSelectedProduct()?.also {
            purchaseBuriedPoint?.productSelected(it.subject ?: "null")
        }
        updateProductView(productData)
    }

    /**
     * Only a cancelled pay-method dialog abandons the purchase. The early return@apply exits still
     * yield a request with no pay method set, and that request is still launched.
     */
    fun pay(productData: ProductData) {
        lifecycleScope.launch {
            val req = withContext(Dispatchers.IO) {
                PurchaseReq().apply {
                    this.setShowLoadDialog(true)
                    this.setShowToast(true)
                    this.setProductData(productData)
                    productData.orderProductId?.let { this.setProductId(it) }
                    this.setProductName("${productData.subject}-${productData.title}")
                    this.setPriceType(productData.priceType)
                    // Only priceType 0 carries an explicit price on the request.
                    if (productData.priceType == 0) {
                        this.setProductPrice(productData.getPrice())
                    }
                    // Google, Amazon and Huawei are checked in that order, and each fixes a single
                    // method. Only other channels look at priceType and the payment flags.
                    AccountConfig.getInstance().purchaseFlags.run {
                        when {
                            isGoogle() -> {
                                this@apply.setPayMethod(9)
                            }
                            isAmazon() -> {
                                this@apply.setPayMethod(7)
                            }
                            isHuawei() -> {
                                this@apply.setPayMethod(3)
                            }
                            else -> {
                                when (productData.priceType) {
                                    0 -> {
                                        if (!isPayEnabled()) {
                                            // return@apply leaves only the apply block, so the
                                            // request continues without a pay method.
                                            return@apply
                                        }
                                        if (isAliPayOnly()) {
                                            this@apply.setPayMethod(4)
                                        } else if (isWechatPayOnly()) {
                                            this@apply.setPayMethod(5)
                                        } else {
                                            this@apply.setPayMethod(1)
                                        }
                                    }
                                    else->{
                                        // isAliSub products get their method before the
                                        // pay-enabled check, so that flag does not block them.
                                        if (productData.isAliSub) {
                                            this@apply.setPayMethod(8)
                                        } else {
                                            if (!isPayEnabled()) {
                                                return@apply
                                            }
                                            // With both payments enabled, the IO coroutine
                                            // suspends here until the user picks a method or
                                            // cancels the dialog.
                                            if (isAliPayEnabled() && isWechatPayEnabled()) {
                                                val method = payMethodAlertDialogShow2(productData)
                                                if (method == 0) {
                                                    AppLogger.warn("no choose method")
                                                    // The null from withContext reaches ?: return@launch
                                                    // below, so neither the click event nor the purchase
                                                    // happens.
                                                    return@withContext null
                                                }
                                                this@apply.setPayMethod(method)
                                            } else {
                                                // The "only" flags are checked before the plain
                                                // enabled flags. If none of them is true, no pay
                                                // method is set.
                                                if (isAliPayOnly()) {
                                                    this@apply.setPayMethod(4)
                                                } else if (isWechatPayOnly()) {
                                                    this@apply.setPayMethod(5)
                                                } else if (isAliPayEnabled()) {
                                                    this@apply.setPayMethod(1)
                                                } else if (isWechatPayEnabled()) {
                                                    this@apply.setPayMethod(2)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } ?: return@launch
            AppLogger.debugAll("req.setPayMethod: ", req.getPayMethod().toString(), req.getPurchaseClass().toString(), req.getProductName())

            // Recorded only after a request is built, so a cancelled method choice is never
            // counted as a purchase click.
            this@MemViewController.purchaseBuriedPoint?.purchaseClick(productData.subject ?: "null")
            withContext(Dispatchers.Main) {
                // The callback object overrides nothing. In this class, a purchase outcome is
                // handled only by the getPurchaseSuccess observer set up in init.
                PurchaseLauncher.startPurchase(activity, req, object : PurchaseCallback {})
            }
        }
    }

    /**
     * One dialog is created lazily and reused for every payment, so its product and listeners are
     * replaced each time it is shown.
     */
    val chooseDialog: ChooseDialog by lazy {
        ChooseDialog(activity)
    }

    // Resolves to the chosen pay method, or 0 when the dialog is cancelled.
    suspend fun payMethodAlertDialogShow2(
        productData: ProductData,
    ): Int {
        // Whichever listener fires first completes the deferred; CompletableDeferred ignores any
        // later completion. The dialog is touched on Main because the caller runs on IO, and await
        // suspends that caller until a result arrives.
        return CompletableDeferred<Int>().also { deferred ->
            withContext(Dispatchers.Main) {
                chooseDialog.setProductData(productData)
                chooseDialog.show()
                chooseDialog.setOnCancel {
                    deferred.complete(0)
                }
                chooseDialog.setOnChoose {
                    deferred.complete(it)
                }
            }
        }.await()
    }

    /**
     * Debounced by isFastClick. With no selected product the click does nothing. A subscription
     * bought outside the Google channel needs the checkbox ticked, otherwise only a toast is
     * shown.
     */
    private fun onBuyClick(view: View) {
        if (!BaseActivity.isFastClick()) {
            val req = productAdapter.getSelectedProduct()?: return
            if (req.isSub() && !(memView?.getCheckBox()?.isChecked?:false)
                && !isGoogleChannel
            ) {
                activity.toast(R.string.mem_agree_agreement_first)
                return
            }
            pay(req)
        }
    }

    /**
     * Replaces the result code 1 set in init with 2. The reason is recorded as "BtnBack" so that
     * onDestroy reports it.
     */
    private fun onBackClick(view: View) {
        if (!BaseActivity.isFastClick()) {
            val res = canGoBack?.invoke()?:false

            if (!res) {
                activity.setResult(2)
                backSource = "BtnBack"
                AppLogger.debug("CheckFastClick!!")
                activity.finish()
            }
        }
    }

    /**
     * A tap anywhere in the check layout flips the checkbox, not only a tap on the box itself.
     */
    private fun onCheckToggle(binding: MemView) {
        binding.getCheckBox().isChecked = !binding.getCheckBox().isChecked
    }

    /**
     * A configured subAgreementAction replaces the default screen. Without one, the purchase
     * agreement activity opens.
     */
    private fun onAgreementClick(view: View) {
        if (!BaseActivity.isFastClick()) {
            AccountConfig.getInstance()
                .agreementConfig.subAgreementAction?.let { it() } ?: run {
                activity.startActivity(PurchaseAgreementActivity::class.java)
            }
        }
    }

    private fun onServiceDescClick(view: View) {
        if (!BaseActivity.isFastClick()) {
            activity.startActivity(PurchaseAgreementActivity::class.java)
        }
    }

    /**
     * Restore runs in the lifecycle scope. Success shows a fixed toast, and failure shows the
     * message that restoreMem returned.
     */
    private fun onRestoreClick(view: View) {
        if (!BaseActivity.isFastClick()) {
            lifecycleScope.launch {
                AccountManagerDispatcher.getInstance().restoreMem().let {
                    if (it.ifSuccess) {
                        activity.toast(R.string.mem_restore_success)
                    } else {
                        AppLogger.debug("getRestoreVipView: ${it.message}")
                        activity.toast(it.message)
                    }
                }
            }
        }
    }

    /**
     * Steps run in this order: register the observer, create analytics, set the default result,
     * bind views and listeners, attach the LiveData observers, then start the load that repeats on
     * each resume.
     */
    fun init(binding: MemView) {
        activity.lifecycle.addObserver(this)

        AccountConfig.getInstance()
            .buriedPointConfig.createPurchaseBuriedPoint(activity)?.let { purchaseBuriedPoint = it }
        purchaseBuriedPoint?.setSource(Mem.getInstance().sourcePage)
        // Result 1 is the default; only the back button changes it to 2.
        activity.setResult(1)

        memView = binding
        binding.getRecyclerView().apply {
            // Uses the binding's own layout manager if it supplies one, otherwise a horizontal,
            // non-reversed list.
            layoutManager = binding.getLayoutManager() ?: LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = productAdapter
        }
        productAdapter.setOnItemClickListener(this::onProductSelected)

        binding.getBuyView().setOnClickListener { onBuyClick(it) }
        // The back button follows remote config when that config exists, and is visible otherwise.
        AccountConfig.getInstance().remoteConfig?.let {
            binding.getBackView().isVisible = it.getMemBackBtnVisible()
        } ?: run {
            binding.getBackView().isVisible = true
        }
        binding.getBackView().setOnClickListener { onBackClick(it) }
        binding.getCheckLayout().setOnClickListener {
            onCheckToggle(binding)
        }
        binding.getAgreementView().apply {
            text = HtmlCompat.fromHtml(activity.getString(R.string.mem_sub_agreement), HtmlCompat.FROM_HTML_MODE_LEGACY)
            setOnClickListener {
                onAgreementClick(it)
            }
        }
        binding.getServiceDescView().apply {
            isVisible = !isGoogleChannel
            text = HtmlCompat.fromHtml(activity.getString(R.string.mem_service_desc), HtmlCompat.FROM_HTML_MODE_LEGACY)
            setOnClickListener {
                onServiceDescClick(it)
            }
        }

        // The restore view is optional. Underlined text is applied only when the view is a
        // TextView, and the view is visible only on the Google channel.
        binding.getRestoreVipView()?.apply {
            if (this is TextView) {
                val data = activity.getString(R.string.mem_restore_purchase)
                text = Html.fromHtml("<u>$data</u>", Html.FROM_HTML_MODE_LEGACY)
            }
            isVisible = isGoogleChannel
            setOnClickListener { onRestoreClick(it) }
        }


        // The list is set before the empty check, so an empty list clears the adapter and stops
        // there. A selection made earlier survives reloads; only the -1 state selects index 0.
        // That default selection is reported twice, once plain and once with a prefixed label.
        purchaseViewModel.getProductList()
            .observe(activity) { productlist ->
                productAdapter.apply {
                    productlist?.let { list ->
                        setList(productInfoUpdater?.updateProducts(list.toMutableList()) ?: list.toMutableList())
                        if (list.isEmpty()) {
                            return@observe
                        }
                        if (isSelectedPosition(-1)) {
                            setSelectedPosition(0)
                            updateProductView(getSelectedProduct()?.also {
                                purchaseBuriedPoint?.productSelected(it.subject ?: "null")
                                purchaseBuriedPoint?.productSelected("默认-${it.subject ?: "null"}")
                            })
                        }
                    }
                }
            }
        // Only the Google channel closes the screen on success; other channels stay on the page.
        purchaseViewModel.getPurchaseSuccess()
            .observe(activity) {
                if (isGoogleChannel) {
                    AppLogger.debug("activity.finish() isGoogle")
                    activity.finish()
                }
            }

        // The block restarts each time the activity reaches RESUMED and is cancelled when it drops
        // below that state. User info and products are therefore reloaded after returning from
        // login or another screen.
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                accountViewModel.queryUserInfo {}
                // The callback shows the login-first toast and starts login. Any result other than
                // 888 closes the screen with "LoginBack" as the exit reason. The try covers only
                // starting the coroutine, not the login inside it.
                val req = ProductRequest.create().setCallback {
                    try {
                        activity.toast(R.string.mem_login_first)
                        activity.lifecycleScope.launch {
                            val result = LoginLauncher.login(activity, activity, activity.activityResultRegistry)
                            if (result != 888) {
                                setBackSource("LoginBack")
                                AppLogger.debug("activity.finish() LoginBack")
                                activity.finish()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                req.apply {
                    // Classes 64 and 2 turn on toasts. Class 16 copies the three config ID lists
                    // into the request, but only when isForceRefresh is set, and skips any list
                    // that is null.
                    when (getPurchaseClass()) {
                        64, 2 -> {
                            setShowToast(true)
                        }
                        16 -> {
                            val pbc = AccountConfig.getInstance().buriedPointConfig
                            if (pbc.isForceRefresh) {
                                pbc.featureList?.let {
                                    setHwSubProductIDs(it.toMutableList())
                                }
                                pbc.privacyItems?.let {
                                    setHwPreProductIDs(it.toMutableList())
                                }
                                pbc.benefitList?.let {
                                    setReqProductIDs(it.toMutableList())
                                }
                            }
                        }
                        else -> {}
                    }
                    setShowLoadDialog(AccountConfig.getInstance().buriedPointConfig.isShowBanner)
                    // The updater gets the last edit of the request; the tip below reads the
                    // purchase class after that edit.
                    productInfoUpdater?.updateRequest(this)
                    val purchaseClass = getPurchaseClass()
                    // Classes 32, 4, 16 and 64 show their tip. Any other class leaves the tip view
                    // as the layout set it, and nothing here hides it again.
                    if (purchaseClass == 32) {
                        binding.getTipView().apply {
                            visibility = View.VISIBLE
                            setText(R.string.mem_tip_refund)
                        }
                    } else if (purchaseClass == 4) {
                        binding.getTipView().apply {
                            visibility = View.VISIBLE
                            setText(R.string.mem_tip_referrer)
                        }
                    } else if (purchaseClass == 16) {
                        binding.getTipView().apply {
                            visibility = View.VISIBLE
                            setText(R.string.mem_tip_intention)
                        }
                    } else if (purchaseClass == 64) {
                        binding.getTipView().apply {
                            visibility = View.VISIBLE
                            setText(R.string.mem_tip_topical)
                        }
                    }
                }
                purchaseViewModel.loadProducts(req)
            }
        }
    }

}
