/*
 * Main screen of the app. On first launch it waits for privacy consent before building anything:
 * cancelling closes the activity, and confirming builds the pager, sets up accounts and shows the
 * rating prompt. On later launches it does the same work at once and may add a banner. The two
 * tabs list audio found through MediaStore, and the header buttons open the editor, settings or
 * login, each behind a shared debounce. The activity is registered on EventBus from onCreate to
 * onDestroy, so a sticky update event can open an update popup while it lives.
 */
package com.example.musicclip.activity

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.adapter.FragmentPagerAdapter
import app.audio.PrefsStore
import app.audio.ToastUtil
import app.databinding.MainBinding
import app.databinding.UpdateDialogBinding
import app.dialog.PrivacyDialog
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.logic.Mem
import com.ralbenex.accountservices.logic.PageLauncher
import com.blankj.utilcode.util.AppUtils
import com.example.musicclip.BaseApp
import com.example.musicclip.extensions.adBanner
import com.example.musicclip.grade.GradeUtil
import com.example.musicclip.oss.PopupWindowUtil
import com.example.musicclip.oss.TrailTimesAdUtils
import com.example.musicclip.oss.UpdateMessageEventBean
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanzhan.musicclip.R
import fragment.DraftsFragment
import fragment.WorkFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewMainActivity : AppCompatActivity() {
    lateinit var binding: MainBinding
    lateinit var adapter: FragmentPagerAdapter
    /**
     * Filled only by initViewPager, which later casts index 0 to DraftsFragment and index 1 to
     * WorkFragment, so this order must match tabTitles.
     */
    var fragments = ArrayList<Fragment>()
    /**
     * These defaults are replaced in onCreate by string resources before the pager can read them.
     */
    var tabTitles: List<String> = listOf(
        "草稿箱",
        "作品库"
    )
    var currentActivity: NewMainActivity? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With a sticky subscriber, registering here delivers any update event posted earlier at
        // once, so the popup can appear while onCreate is still running.
        EventBus.getDefault().register(this)
        // Must be set before initViewPager, because the tab mediator reads tabTitles by position.
        tabTitles = listOf(
            resources.getString(R.string.Draft),
            resources.getString(R.string.Library)
        )
        Log.e("isHuaweiChannel()", "isHuaweiChannel===" + BaseApp.isDisabled())
        binding.versionText.text = AppUtils.getAppName()
        initClickListeners();
        currentActivity = this
        // The consent flag decides the branch. Only the else branch adds the banner, so it does
        // not show on the launch where consent is first given.
        if (!PrefsStore.getPrivacy()) {
            val privacyDialog = PrivacyDialog()
            privacyDialog.setListener(object : PrivacyDialog.PrivacyListener {
                override fun onCancel() {
                    finish()
                }

                override fun onConfirm() {
                    initViewPager()
                    // Persisting consent makes the next launch take the else branch without the
                    // dialog.
                    PrefsStore.setPrivacy(true)
                    setupAccount()
                    BaseApp.app.initAccount()
                    GradeUtil.getInstance(
                        this@NewMainActivity,
                        "your-app-id"
                    ).showGrade()
                }

                override fun onPrivacyClick() {
                    val intent = Intent(
                        this@NewMainActivity,
                        WebActivity::class.java
                    )
                    intent.putExtra("title", "隐私政策")
                    startActivity(intent)
                }

                override fun onUserAgreementClick() {
                    val intent = Intent(
                        this@NewMainActivity,
                        WebActivity::class.java
                    )
                    intent.putExtra("title", "用户协议")
                    startActivity(intent)
                }
            })
            privacyDialog.show(supportFragmentManager, "")
        } else {
            initViewPager()
            setupAccount()
            if (!BaseApp.isEnabled()) {
                adBanner(binding.flBannerContent, "homeActivityBanner")
            }
            GradeUtil.getInstance(
                this@NewMainActivity,
                "your-app-id"
            ).showGrade()
        }


    }
    fun setupAccount() {
        TrailTimesAdUtils.init()
        // TrailTimesAdUtils.init() must stay above this return; when BaseApp.isEnabled() only it
        // runs, and account config, the update check and Mem are skipped.
        if (BaseApp.isEnabled()) return
        AccountConfig.getInstance().initWithActivity(this@NewMainActivity)
        // The update check runs only when BaseApp.isDisabled() is true, and its completion
        // callback does nothing.
        if (BaseApp.isDisabled()) AccountConfig.getInstance().checkUpdateApp(
            this@NewMainActivity,
            true
        ) { }
        Mem.startAutoMem(this)
    }

    fun initClickListeners() {
        // When this is true, the login button is hidden and the new-clip button skips the trial
        // path.
        val adEnabled = BaseApp.isEnabled()
        if (adEnabled) {
            binding.loginView.visibility = View.GONE
        }
        binding.newClipView.setOnClickListener { view ->
            if (!BaseApp.checkIntervalElapsed(500)) return@setOnClickListener
            val wtEnabled = BaseApp.isEnabled()
            if (!wtEnabled) {
                // First callback runs the trial check, second opens the editor directly
                JniLib.m(this@NewMainActivity, {
                    // When the "saveCountSave" trial check fails, the editor stays closed and the
                    // same page as the login button is opened.
                    if (TrailTimesAdUtils.getFunctionTrailTimesBoolean("saveCountSave")) {
                        startActivity(Intent(this@NewMainActivity, NewMaterialActivity::class.java))
                    } else {
                        ToastUtil.showMessage(resources.getString(R.string.TryIsExhausted))
                        PageLauncher.launch(this@NewMainActivity)
                    }
                }, {
                    startActivity(
                        Intent(
                            this@NewMainActivity,
                            NewMaterialActivity::class.java
                        )
                    )
                })
            } else {
                startActivity(Intent(this@NewMainActivity, NewMaterialActivity::class.java))
            }
        }
        binding.settingView.setOnClickListener { view ->
            if (!BaseApp.checkIntervalElapsed(500)) return@setOnClickListener
            startActivity(Intent(this@NewMainActivity, SettingActivity::class.java))
        }
        binding.loginView.setOnClickListener { view ->
            if (!BaseApp.checkIntervalElapsed(500)) return@setOnClickListener
            PageLauncher.launch(this@NewMainActivity)
        }
    }

    fun initViewPager() {
        // Appends rather than replaces, so fragments holds exactly two pages only if this runs
        // once. The two calls in onCreate are in exclusive branches.
        fragments.add(DraftsFragment())
        fragments.add(WorkFragment())
        adapter = FragmentPagerAdapter(this, fragments)
        binding.viewPager.adapter = adapter
        // Scrollable mode lets tabs keep their natural width instead of being stretched to fill
        // the bar.
        binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        // The two true arguments turn on auto-refresh when the adapter changes and smooth
        // scrolling on tab clicks. Tab text comes from tabTitles[position] for positions 0 and 1.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true, true) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
        // the pages the pager shows get the lists
        val draftsFragment = fragments[0] as DraftsFragment
        // The lists are handed over right after the fragments are constructed, before the pager
        // has necessarily attached them.
        draftsFragment.setUris(getAudioUris(this@NewMainActivity, "Works"))
        val workFragment = fragments[1] as WorkFragment
        workFragment.setUris(getAudioUris(this@NewMainActivity, "Works"))
    }

    /**
     * Returns content URIs for audio whose bucket display name equals dirName exactly. A row with
     * _ID 42 becomes EXTERNAL_CONTENT_URI with "/42" appended. The sort order is null, so rows
     * arrive in the provider's default order. A null cursor or any exception yields an empty list,
     * or whatever was collected so far.
     */
    fun getAudioUris(context: Context, dirName: String): List<Uri> {
        val uris = mutableListOf<Uri>()
        try {
            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val cursor: Cursor? = context.contentResolver?.query(
                uri, null,
                MediaStore.Audio.Media.BUCKET_DISPLAY_NAME + "=?", arrayOf(dirName), null
            )
            cursor?.let {
                // getColumnIndexOrThrow throws if _ID is missing, and the catch below then returns
                // the list unchanged.
                val idColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                while (it.moveToNext()) {
                    val id = it.getLong(idColumn)
                    val contentUri =
                        uri.buildUpon().appendPath(id.toString()).build()
                    uris.add(contentUri)
                }
                it.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return uris
    }

    /**
     * The handler runs on the main thread, and because it is sticky it also receives the last
     * event posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: UpdateMessageEventBean) {
        Log.d("收到了更新消息：", event.toString())
        showUpdateDialog(event);
    }
    /**
     * The popup view is inflated and shown first, then its fields are bound from the event. Cancel
     * closes this activity. Confirm opens a market page through GradeUtil if any market app is
     * installed, and otherwise shows the no_market toast.
     */
    fun showUpdateDialog(bean: UpdateMessageEventBean) {
        Log.d("方法内showCommentDialog", "")
        val util = PopupWindowUtil()
        var view= util.getP(this, R.layout.update_dialog_layout_oss)

        util.show()
        var dialogBinding = UpdateDialogBinding.bind(view)
        dialogBinding.tvVersion.text = bean.versionName;
        dialogBinding.tvAppName.text = AppUtils.getAppName();
        dialogBinding.tvSize.text = bean.size;
        dialogBinding.tvDetail.text = bean.updateMessage;
        dialogBinding.tvCancel.setOnClickListener {
            finish();
        }
        dialogBinding.tvConfirm.setOnClickListener {
            if (GradeUtil.hasAnyMarketInstalled(BaseApp.context)) {
                GradeUtil.toGrade(this);
            } else {
                ToastUtil.showMessage(getString(R.string.no_market))
            }
        }
    }

    override fun onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so EventBus keeps no
        // reference to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * onPause, onStart and onStop only log the lifecycle step after calling super.
     */
    override fun onPause() {
        super.onPause()
        Log.e("newmain","pause")
    }
    override fun onStart() {
        super.onStart()
        Log.e("newmain","start")
    }

    override fun onStop() {
        super.onStop()
        Log.e("newmain","stop")
    }

}
