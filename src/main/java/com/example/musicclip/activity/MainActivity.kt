/*
 * Home screen with a two-page ViewPager, drafts first and work library second, whose pages, items,
 * titles and pager live in the shared MainTabState holder. onCreate seeds placeholder paths and
 * asks for storage and recording permissions. initView then inflates the pages, fills both lists
 * with placeholder beans and attaches WorkLibraryAdapter and DraftsAdapter. The adapters call back
 * into this activity, which opens MoreDialog or MoreDialog2 and records positions in MainTabState;
 * tapping the home layout opens NewMaterialActivity.
 */
package com.example.musicclip.activity

import app.adapter.DraftsAdapter
import app.adapter.WorkLibraryAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.musicclip.bean.DraftsItemBean
import com.example.musicclip.bean.WorkLibrayItemBean
import com.google.android.material.tabs.TabLayout
import com.quanzhan.musicclip.R
import app.dialog.MoreDialog
import app.dialog.MoreDialog2

/**
 * Implements the callbacks of both list adapters and MoreDialog.ActionListener; initView passes
 * this activity to both adapter constructors and to setCutListener.
 */
class MainActivity : AppCompatActivity(), DraftsAdapter.OnDraftMoreListener, WorkLibraryAdapter.MoreClickListener,
    MoreDialog.ActionListener, WorkLibraryAdapter.CutListener {
    private var pagerAdapter: PagerAdapter? = null
    private var homeLayout: LinearLayout? = null
    private var workRecycler: RecyclerView? = null
    private var draftsRecycler: RecyclerView? = null
    /**
     * Titles follow the page order that initTabViews gives MainTabState.views: drafts, then work
     * library.
     */
    private val tabTitles= arrayOf("草稿箱","作品库")
    private var tabLayout: TabLayout? = null
    private var moreIcon: ImageView? = null

    private fun requestStoragePermissions() {
         val checkWritePermission=ContextCompat.checkSelfPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE")
         val checkReadPermission=ContextCompat.checkSelfPermission(this,"android.permission.READ_EXTERNAL_STORAGE")
         val checkRecordPermission=ContextCompat.checkSelfPermission(this,"android.permission.READ_EXTERNAL_STORAGE")
        if (checkWritePermission!=PackageManager.PERMISSION_GRANTED||
            checkReadPermission!=PackageManager.PERMISSION_GRANTED||
            checkRecordPermission!=PackageManager.PERMISSION_GRANTED){
            Toast.makeText(this,"正在请求权限",Toast.LENGTH_SHORT).show()
             // One request covers write, read and record-audio and uses request code 1; it is made
             // when any of the checks above fails.
             ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE",
                 "android.permission.READ_EXTERNAL_STORAGE",
                 "android.permission.RECORD_AUDIO"),1)
        }
    }

    private fun loadDrafts() {
        // Each draft bean pairs a path with the label at the same index, so paths may hold at most
        // three entries; onCreate adds exactly three.
        val time=arrayOf("time11","time22","time33")
        if (MainTabState.paths == null) {
            val ditem=DraftsItemBean(null, null, 2)
            MainTabState.draftItems.add(ditem)
        } else {
            for (i in MainTabState.paths.indices) {
                val ditem =DraftsItemBean(MainTabState.paths[i],time[i], 0)
                Log.e("list",MainTabState.paths[i])
                MainTabState.draftItems.add(ditem)
            }
        }
    }

    private fun loadWorkLibrary() {
        // Five placeholder work items, each given a one-element child list that holds a bean of
        // type 1.
        val workname=arrayOf("name1","name2","name3","name4","name5")
        val time=arrayOf("time1","time2","time3","time4","time5")
        for (workid in 0 until 5){
            val witem=WorkLibrayItemBean(workname[workid],time[workid],0)
            val list= mutableListOf<WorkLibrayItemBean>()
            val item=WorkLibrayItemBean(null,null,1)
            list.add(item)
            Log.e("list",workname[workid])
            witem.setChildList(list)
            MainTabState.workItems.add(witem)
        }
    }

    private fun initTabViews() {
        val inflater=layoutInflater
        tabLayout=findViewById(R.id.viewpagetab)
        MainTabState.viewPager = findViewById<ViewPager>(R.id.vp_homepage)
        val workView=inflater.inflate(R.layout.viewpage_worklibray,null)
        val draftsView=inflater.inflate(R.layout.viewpage_drafts,null)
        val itemview=inflater.inflate(R.layout.item_homerecycler,null)
        // Drafts is added first so that position 0 matches tabTitles[0]. Both pages are inflated
        // without a parent and attached later by the pager adapter.
        MainTabState.views.add(draftsView)
        MainTabState.views.add(workView)
        workRecycler =workView.findViewById(R.id.recyclerview_work)
        draftsRecycler=draftsView.findViewById(R.id.recyclerview_drafts)
        homeLayout=findViewById(R.id.ll_homepage)
        moreIcon=itemview.findViewById(R.id.iv_more)
    }

    private fun showDraftsMoreDialog() {
        val bottomSheetDialog = MoreDialog()
        bottomSheetDialog.show(supportFragmentManager, "DraftsMoreBottomSheetDialog")

    }

    private fun showWorkMoreDialog() {
        val bottomSheetDialog = MoreDialog2()
        bottomSheetDialog.show(supportFragmentManager, "WorkMoreBottomSheetDialog")
    }

    private fun setupViewPager() {
        // Each page is its own key: instantiateItem adds the stored View and returns it, and
        // isViewFromObject compares by identity, so destroyItem can remove it with a cast.
        pagerAdapter= object : PagerAdapter() {
            override fun getCount(): Int =MainTabState.views.size

            override fun isViewFromObject(view: View, `object`: Any): Boolean = view===`object`

            override fun getPageTitle(position: Int): CharSequence = tabTitles[position]

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(MainTabState.views[position])
                return MainTabState.views[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }.also {
            MainTabState.viewPager!!.adapter=it
        }
    }

    override fun onDraftMore(pos:Int) {
        // The position is kept in shared state because the dialog is created fresh and receives
        // nothing else.
        MainTabState.pageIndex = pos
        showDraftsMoreDialog()
    }

    //sent from listener in workadapter
    override fun onMoreClick(pos:Int) {
        showWorkMoreDialog()
    }

    //sent from listener in workadapter
    override fun onCut(pos:Int) {
        MainTabState.pageCount = pos
        Log.e("Mainposition",pos.toString())
    }

    private fun initView() {
        initTabViews()
        with(MainTabState.viewPager!!){
            adapter=pagerAdapter
        }
        val moredialog=MoreDialog().also {
            it.setListener(this)
        }
        // setupViewPager installs the adapter that is actually used, and setupWithViewPager then
        // builds the tabs from its page titles.
        setupViewPager()
        tabLayout!!.setupWithViewPager(MainTabState.viewPager)
        val worklayoutmanager=LinearLayoutManager(this@MainActivity)
        val draftslayoutmanager=LinearLayoutManager(this@MainActivity)
        with(workRecycler!!) { layoutManager=worklayoutmanager }
        with(draftsRecycler!!){layoutManager=draftslayoutmanager}
        // Items are loaded before the adapters are created, so the empty checks and both adapters
        // see the filled lists.
        loadWorkLibrary()
        loadDrafts()
        if (MainTabState.workItems.size==0){
            Toast.makeText(this@MainActivity,"没有对应数据",Toast.LENGTH_SHORT).show()
        }
        if (MainTabState.draftItems.size==0){
            Toast.makeText(this,"没有对应数据",Toast.LENGTH_SHORT).show()
        }
        val workadapter=WorkLibraryAdapter(MainTabState.workItems,this@MainActivity)
        val draftadapter=DraftsAdapter(MainTabState.draftItems,this@MainActivity)
        workadapter.setCutListener(this)
        workRecycler!!.adapter=workadapter
        draftsRecycler!!.adapter=draftadapter
        // post runs after the next layout pass, when the drafts list has a measured width to log.
        draftsRecycler!!.post {
            Log.e("ljs","ssss ${draftsRecycler!!.width}")
        }
        homeLayout!!.setOnClickListener {
            startActivity(Intent(this@MainActivity,NewMaterialActivity::class.java))
        }
        if (ContextCompat.checkSelfPermission(this,"android.permission.RECORD_AUDIO")!= PackageManager.PERMISSION_GRANTED) {
            // 请求录音权限
             ActivityCompat.requestPermissions(this, arrayOf("android.permission.RECORD_AUDIO"),1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        with(MainTabState.titles){
            add("草稿箱")
            add("作品库")
        }
        // The placeholder paths must be in place before initView, because loadDrafts reads them
        // there.
        MainTabState.paths.apply {
            add("name11")
            add("name22")
            add("name33")
        }
        // Permissions are requested before the views are built; initView asks again for recording
        // alone if it is still missing.
        requestStoragePermissions()
        initView()
    }

    /**
     * Empties MainTabState, so a recreated screen fills it afresh and the old views and pager go.
     */
    override fun onDestroy() {
        super.onDestroy()
        with(MainTabState) {
            views.clear(); titles.clear(); paths.clear(); workItems.clear(); draftItems.clear()
            viewPager = null
        }
    }
}
