/*
 * Shared base for every picker builder: it holds the launch options, offers chainable setters and
 * turns them into Intent extras for AlbumAct. The self type T lets each setter return the concrete
 * subclass so calls chain without casts. The host launches this wrapper as an ActivityInput;
 * createIntent builds the AlbumAct Intent and delegates to writeLaunchIntentData, which subclasses
 * extend to add their own extras.
 */
package com.melbeno.common_base.album

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.melbeno.common_base.album.Album.KEY_INPUT_MEDIA_TYPE
import com.melbeno.common_base.album.Album.KEY_MAX_SELECT
import com.melbeno.common_base.album.Album.KEY_SELECTED_AFTER_FINISH
import com.melbeno.common_base.album.Album.KEY_SET_THEME_COLOR
import com.melbeno.common_base.album.Album.KEY_STRATEGY_PARAMETER
import com.melbeno.common_base.album.Album.KEY_TARGET_INTENTION_AFTER_SELECTION

abstract class AlbumWrapper<T : AlbumWrapper<T>>(val host: AlbumHost) : ActivityInput {

    /**
     * Copies only the host and media types from another wrapper; every other option starts at its
     * default.
     */
    constructor(wrapper: AlbumWrapper<*>) : this(wrapper.host) {
        this.mediaType = wrapper.mediaType
    }

    var mediaType: Array<Int> = arrayOf(1)

    var strategyParameter: Parcelable? = null

    var maxSelectedNum: Int = 9

    private var targetIntentionAfterSelection: Intent? = null

    private var selectedAfterFinish: Boolean = true

    private var themeColor: Int = Color.parseColor("#3D73FF")

    fun setStrategyParameter(strategyParameter: Parcelable?): T {
        val wrapper = getThis()
        this.strategyParameter = strategyParameter
        return wrapper
    }

    fun setMaxSelectedNum(maxSelectedNum: Int): T {
        val wrapper = getThis()
        this.maxSelectedNum = maxSelectedNum
        return wrapper
    }

    /**
     * @param selectedAfterFinish  是否在打开targetIntention 之后，finish Gallery Activity
     * ,When Gallery Activity is finished, the file information selected by the user
     * cannot be accessed normally
     * */
    fun setTargetIntentionAfterSelection(targetIntentionAfterSelection: Intent,
                                         selectedAfterFinish: Boolean): T {
        val wrapper = getThis()
        this.targetIntentionAfterSelection = targetIntentionAfterSelection
        this.selectedAfterFinish = selectedAfterFinish
        return wrapper
    }

    fun setThemeColor(@ColorRes colorRes: Int): T {
        val wrapper = getThis()
        // Resolves the resource through host.context, so for a FragmentHost the fragment must
        // already be attached.
        this.themeColor = ContextCompat.getColor(host.context, colorRes)
        return wrapper
    }

    fun setThemeColor(color: Color): T {
        val wrapper = getThis()
        // Color components are floats from 0 to 1, which Color.argb packs back into a single ARGB
        // int.
        this.themeColor = Color.argb(
            color.alpha(),
            color.red(), color.green(), color.blue()
        )
        return wrapper
    }

    fun setThemeColor(themeColor: String): T {
        val wrapper = getThis()
        // Color.parseColor throws IllegalArgumentException for unknown formats; a six-digit
        // "#3D73FF" gets full alpha, giving 0xFF3D73FF.
        this.themeColor = Color.parseColor(themeColor)
        return wrapper
    }

    abstract fun getThis(): T

    internal abstract fun parseResult(activityResult: ActivityResult)

    override fun createIntent(context: Context): Intent {
        val intent = Intent(context, AlbumAct::class.java)
        writeLaunchIntentData(intent)
        return intent
    }

    /**
     * extended Selector need Override this
     * , write your TaskParameters or public data
     * */
    open fun writeLaunchIntentData(intent: Intent) {
        // Stored as a primitive IntArray because the Intent extra takes int[], not a boxed array.
        intent.putExtra(KEY_INPUT_MEDIA_TYPE, mediaType.toIntArray())
        // Null values for the optional parameter and target intent are still written as extras.
        intent.putExtra(KEY_STRATEGY_PARAMETER, strategyParameter)
        intent.putExtra(KEY_MAX_SELECT, maxSelectedNum)
        intent.putExtra(KEY_TARGET_INTENTION_AFTER_SELECTION, targetIntentionAfterSelection)
        intent.putExtra(KEY_SELECTED_AFTER_FINISH, selectedAfterFinish)
        intent.putExtra(KEY_SET_THEME_COLOR, themeColor)
    }

    /**
     * Runs block for side effects, then returns the wrapper so a chain can continue.
     */
    fun withThis(block: () -> Unit): T {
        val wrapper = getThis()
        block()
        return wrapper
    }

}
