package com.ralbenex.accountservices.logic.viewCtl.login

import android.view.ViewGroup

/**
 * 视图控制器接口
 */
interface ViewController {

    // 生命周期方法
    fun onInit()    // 初始化方法
    fun onShow()    // 显示方法
    fun onHide()    // 隐藏方法

    /**
     * These resource ids are nullable, so callers must handle null before resolving them.
     */
    val titleResId: Int?    // 标题资源ID
    val hintResId: Int?     // 提示文本资源ID
    val errorResId: Int?    // 错误文本资源ID
    val buttonResId: Int?   // 按钮文本资源ID

    val containerView: ViewGroup // 容器视图
}
