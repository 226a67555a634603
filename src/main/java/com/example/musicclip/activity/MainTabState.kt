package com.example.musicclip.activity

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.example.musicclip.bean.DraftsItemBean
import com.example.musicclip.bean.WorkLibrayItemBean

/**
 * A process-wide singleton: every screen shares these lists and counters. MainActivity empties
 * the lists and drops the pager when it is destroyed.
 */
object MainTabState {
   public val views = mutableListOf<View>()
   public val titles = mutableListOf<String>()
   public val paths = mutableListOf<String>()
   public var viewPager: ViewPager? = null
   public var pageIndex = 0
   public var pageCount = 0
   public val workItems: MutableList<WorkLibrayItemBean> = mutableListOf()
   public val draftItems: MutableList<DraftsItemBean> = mutableListOf()

}
