/*
 * Hosts a banner ad that is loaded once through the delegate held by AdsUtils and is sized to the
 * ad's aspect ratio. When the view is attached, it finds its ComponentActivity and the lifecycle
 * owner of its view tree, and registers itself as an observer. ON_CREATE starts the single load,
 * which puts adsFrameLayout inside this view and keeps the Size that the delegate returns.
 * onMeasure uses that Size to fit the free dimension to the ad's ratio. ON_RESUME checks the
 * delegate again and collapses the banner if it is gone or disabled.
 */
package com.belroro.ads

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import kotlin.math.abs

/**
 * Banner view that loads its ad through the delegate held by [AdsUtils] once its lifecycle owner is created.
 */
open class AdBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LifecycleEventObserver, AdsUtils.AdListener {
    /**
     * loadInto returns the ad's size, or null; a non-null value becomes bannerSize and drives
     * onMeasure.
     */
    interface BannerDelegate {
        fun getSize(adTag: Int): Size?
        fun loadInto(adTag: Int, activity: ComponentActivity, adsFrameLayout: FrameLayout, adListener: AdsUtils.AdListener): Size?
        fun isEnabled(): Boolean
        fun attachPlaceholder(adTag: Int, placeholder: View)
    }

    interface PlaceholderHolder {
        fun bindPlaceholder(placeholder: View)
    }

    interface BannerListener {
        fun hide()
        fun onReady()
    }

    private var adTag = 0
    private var bannerSize: Size? = null
    private var useFixedInitSize = false
    private var lifecycleOwner: LifecycleOwner? = null
    private var activity: ComponentActivity? = null
    /**
     * Set once the first load is attempted, so reattaching or a replayed ON_CREATE never adds
     * adsFrameLayout or loads a second time.
     */
    private var loadStarted = false

    var adsBannerViewListener: BannerListener? = null
    private var placeholderSet = false
    private var placeholderHolder: PlaceholderHolder? = null
    private var placeholderView: View? = null
    private val placeholderFrameLayer: FrameLayout by lazy {
        FrameLayout(context).apply {
            setBackgroundColor(Color.RED)
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
        }
    }

    /**
     * Lazy so that the same instance is handed to the delegate and added as a child.
     */
    val adsFrameLayout: FrameLayout by lazy {
        FrameLayout(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        }
    }
    var initSize: Size? = null

    /**
     * Walks the ContextWrapper chain through baseContext. ComponentActivity is checked first
     * because it is itself a ContextWrapper; a plain Context returns null.
     */
    fun getActivity(context: Context = this.context): ComponentActivity? {
        return if (context is ComponentActivity) {
            context
        } else if (context is ContextWrapper) {
            getActivity(context.baseContext)
        } else {
            null
        }
    }

    fun scheduleCollapse() {
        // Posted so the collapse runs after the current frame's work; visibility changes at once
        // in the caller.
        post {
            removeAllViews()
            layoutParams.height = 0
            requestLayout()
        }
    }

    fun checkAdAvailability() {
        // Does nothing before a load has started, so an early ON_RESUME cannot hide a banner that
        // has not been tried yet.
        if (loadStarted) {
            val bannerDelegate = AdsUtils.bannerDelegate
            if (bannerDelegate == null) {
                AdsUtils.logAd("AdBannerView====>Banner代理为空， bannerView隐藏")
                adsBannerViewListener?.hide()
                scheduleCollapse()
                visibility = View.GONE
                return
            }
            if (!bannerDelegate.isEnabled()) {
                adsBannerViewListener?.hide()
                scheduleCollapse()
                visibility = View.GONE
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without an activity, no observer is registered, so ON_CREATE never arrives and the
        // banner never loads.
        activity = getActivity()
        if (activity == null) {
            AdsUtils.logAd("onAttachedToWindow  compatActivity is null")
            return
        }
        lifecycleOwner = findViewTreeLifecycleOwner()
        // A newly added lifecycle observer is sent the events up to the owner's current state, so
        // ON_CREATE is still delivered when the view attaches after the activity is created.
        lifecycleOwner?.lifecycle?.addObserver(this)
        AdsUtils.logAd("onAttachedToWindow", lifecycleOwner.toString())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reattaching registers again, but loadStarted keeps the load from repeating.
        lifecycleOwner?.lifecycle?.removeObserver(this)
    }

    override fun onMeasure(orgWidthMeasureSpec: Int, orgHeightMeasureSpec: Int) {
        super.onMeasure(orgWidthMeasureSpec, orgHeightMeasureSpec)
        // Before the delegate reports a size, the normal FrameLayout measurement stands.
        val bannerSize = bannerSize ?: return
        if (bannerSize.width <= 0 || bannerSize.height <= 0) return

        val aspectRatio = bannerSize.width.toFloat() / bannerSize.height

        val widthMode = MeasureSpec.getMode(orgWidthMeasureSpec)
        val heightMode = MeasureSpec.getMode(orgHeightMeasureSpec)
        val widthNotExact = widthMode != MeasureSpec.EXACTLY
        val heightNotExact = heightMode != MeasureSpec.EXACTLY
        // With both dimensions fixed by the parent, there is nothing left to fit.
        if (!widthNotExact && !heightNotExact) return

        val width = resolveMeasureSpec(measuredWidth, measuredWidth, orgWidthMeasureSpec)
        val height = resolveMeasureSpec(measuredHeight, measuredHeight, orgHeightMeasureSpec)
        val widthPadding = paddingLeft + paddingRight
        val heightPadding = paddingTop + paddingBottom
        // Example: with a 320x50 ad (ratio 6.4), width EXACTLY 1080, height AT_MOST 2000, super
        // height 300 and no padding, this gives 3.6, so the height is fitted below.
        val currentAspect = (width - widthPadding).toFloat() / (height - heightPadding)
        if (abs(currentAspect - aspectRatio) < 1e-07) {
            return
        }

        var finalWidth = width
        var finalHeight = height
        // Set once the width has been fitted to the aspect ratio; the height is only fitted otherwise
        var changed = false

        if (widthNotExact) {
            // The width is derived from the height. Example: height EXACTLY 150 gives 960; it is
            // accepted only if it does not exceed the width allowed.
            val newWidth = ((height - heightPadding) * aspectRatio).toInt() + widthPadding
            if (!heightNotExact) {
                finalWidth = resolveMeasureSpec(newWidth, measuredWidth, orgWidthMeasureSpec)
            }
            if (newWidth <= finalWidth) {
                finalWidth = newWidth
                changed = true
            }
        }

        if (!changed && heightNotExact) {
            // Continuing the 1080 example: 1080 / 6.4 = 168.75, which truncates to 168. Because
            // maxSize is measuredHeight, the result never grows past what super measured. A larger
            // value fails the check below and leaves the capped height.
            val newHeight = ((finalWidth - widthPadding) / aspectRatio).toInt() + heightPadding
            if (!widthNotExact) {
                finalHeight = resolveMeasureSpec(newHeight, measuredHeight, orgHeightMeasureSpec)
            }
            if (newHeight <= finalHeight) {
                finalHeight = newHeight
            }
        }

        setMeasuredDimension(finalWidth, finalHeight)
    }

    /**
     * UNSPECIFIED caps at maxSize, AT_MOST also caps at the spec size, and EXACTLY ignores both
     * sizes and returns the spec size.
     */
    fun resolveMeasureSpec(desiredSize: Int, maxSize: Int, measureSpec: Int): Int {
        val specSize = MeasureSpec.getSize(measureSpec)
        return when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.UNSPECIFIED -> desiredSize.coerceAtMost(maxSize)
            MeasureSpec.AT_MOST -> desiredSize.coerceAtMost(specSize).coerceAtMost(maxSize)
            MeasureSpec.EXACTLY -> specSize
            else -> desiredSize
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            AdsUtils.logAd("AdBannerView====>开始加载banner广告--$adTag ${AdsUtils.bannerDelegate}")
            try {
                val bannerDelegate = AdsUtils.bannerDelegate
                // Without a delegate, the view is hidden before any load; it is not collapsed,
                // because nothing was added yet.
                if (bannerDelegate == null) {
                    AdsUtils.logAd("AdBannerView====>Banner代理为空， bannerView隐藏")
                    adsBannerViewListener?.hide()
                    visibility = View.GONE
                    return
                }

                if (bannerDelegate.isEnabled()) {
                    AdsUtils.logAd("AdBannerView====>Banner开关已打开")
                    if (useFixedInitSize) {
                        AdsUtils.logAd("AdBannerView====>Banner使用固定初始化尺寸")
                        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                AdsUtils.logAd("AdBannerView====>onGlobalLayout, ${this@AdBannerView.width} ${this@AdBannerView.height}")
                                if (this@AdBannerView.height != 0) {
                                    this@AdBannerView.adsBannerViewListener?.onReady()
                                    this@AdBannerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                }
                            }
                        })

                        AdsUtils.logAd("AdBannerView====>Banner开始设置尺寸")
                        AdsUtils.logAd("AdBannerView====>Banner初始化尺寸：${initSize ?: "null"}")
                        val delegate = AdsUtils.bannerDelegate
                        val size: Size?
                        if (delegate != null) {
                            val delegateSize = delegate.getSize(adTag)
                            AdsUtils.logAd("AdBannerView====>Banner代理尺寸：${delegateSize ?: "null"}")
                            size = delegateSize ?: initSize
                        } else {
                            size = initSize
                        }
                        if (size != null) {
                            // 动态设置高度
                            layoutParams.height = dpToPx(context, size.height.toFloat())
                            requestLayout()
                        }
                    }

                    if (!loadStarted) {
                        loadStarted = true
                        // Falls back to the lifecycle source when the attach step found no
                        // activity. If neither is a ComponentActivity, loadStarted stays true and
                        // no load is tried again.
                        val activity = this.activity ?: source as? ComponentActivity
                        if (activity != null) {
                            loadBanner(activity, bannerDelegate)
                            visibility = View.VISIBLE
                        }
                    }
                } else if (loadStarted) {
                    adsBannerViewListener?.hide()
                    visibility = View.INVISIBLE
                } else {
                    adsBannerViewListener?.hide()
                }
            } catch (e: Exception) {
                adsBannerViewListener?.hide()
            }

        } else if (event == Lifecycle.Event.ON_RESUME) {
            // Resume is where a delegate that was removed or turned off after loading gets
            // noticed.
            checkAdAvailability()
        }
    }

    open fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Rounds to nearest: 50dp at density 2.75 gives 137.5 + 0.5, which becomes 138.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 加载 banner 广告
     * @param activity 组件Activity
     * @param delegate 代理
     */
    open fun loadBanner(activity: ComponentActivity, delegate: BannerDelegate) {
        // Added before loadInto so the delegate receives a container that is already in the
        // hierarchy. A second call would add a child that already has a parent.
        addView(adsFrameLayout)
        val size = delegate.loadInto(adTag, activity, adsFrameLayout, this)
        // A null size keeps any earlier bannerSize, so onMeasure keeps using it.
        if (size != null) {
            bannerSize = size
        }
    }

    fun setPlaceholder(view: View) {
        // The holder, the delegate and the placeholder layer each receive the same view;
        // placeholderView is stored for a holder that is set later.
        placeholderSet = true
        placeholderHolder?.bindPlaceholder(view)
        AdsUtils.bannerDelegate?.attachPlaceholder(adTag, view)
        placeholderView = view
        // Clears any earlier placeholder, so the layer holds only the latest one.
        placeholderFrameLayer.removeAllViews()
        placeholderFrameLayer.addView(view)
    }

    fun setPlaceholderViewHolder(placeholderViewHolder: PlaceholderHolder) {
        placeholderHolder = placeholderViewHolder
        // Binds a placeholder set earlier, so setPlaceholder and this call work in either order.
        placeholderView?.let(placeholderViewHolder::bindPlaceholder)
    }
}
