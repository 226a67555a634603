/*
 * Entry point for the media picker: each factory wraps the caller (activity, fragment or plain
 * context) in the matching AlbumHost and returns an AlbumChoiceSelector preset with media type
 * codes. The KEY_ constants name the Intent extras passed to and from the picker screen.
 * disposeFunction is shared process-wide state: whoever can close the gallery screen stores that
 * action here, and checkFinishGalleryActivity or finishGalleryActivity run it once and clear it.
 */
package com.melbeno.common_base.album

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import android.content.Context

object Album {

    const val MODE_MULTIPLE = 1

    const val MODE_SINGLE = 2

    /**
     * 传入表示：选择的模式是多选还是单选，目前只支持单选和多选
     */
    internal const val KEY_INPUT_CHOICE_MODE = "KEY_INPUT_CHOICE_MODE"

    /**
     * 传入表示：支持选择的类型
     */
    internal const val KEY_INPUT_MEDIA_TYPE = "KEY_INPUT_MEDIA_TYPE"

    /**
     * 传入表示：支持缓存策略以满足用户按需定制策略
     */
    internal const val KEY_STRATEGY_TYPE = "KEY_STRATEGY_TYPE"

    /**
     * 传入表示：主题颜色
     */
    internal const val KEY_SET_THEME_COLOR = "KEY_SET_THEME_COLOR"

    /**
     * 传入表示：缓存策略需要的参数
     */
    internal const val KEY_STRATEGY_PARAMETER = "KEY_STRATEGY_PARAMETER"

    const val KEY_RESULT_MULTIPLE = "KEY_RESULT_MULTIPLE"

    const val KEY_RESULT_SINGLE = "KEY_RESULT_SINGLE"

    internal const val KEY_MAX_SELECT = "KEY_MAX_SELECT"

    internal const val KEY_TARGET_INTENTION_AFTER_SELECTION = "KEY_TARGET_INTENTION_AFTER_SELECTION"

    internal const val KEY_SELECTED_AFTER_FINISH = "KEY_SELECTED_AFTER_FINISH"

    // Media type codes: 1 as used by image(), 2 as used by video(), plus 0
    fun getAllMediaType(): IntArray {
        return arrayOf(1, 2, 0).toIntArray()
    }

    @JvmStatic
    fun album(activity: ComponentActivity): AlbumChoiceSelector {
        // The spread operator passes every code from getAllMediaType as separate vararg values.
        return AlbumChoiceSelector(AlbumHost.ActivityHost(activity), *getAllMediaType())
    }

    @JvmStatic
    fun image(activity: ComponentActivity): AlbumChoiceSelector {
        return AlbumChoiceSelector(AlbumHost.ActivityHost(activity), 1)
    }

    @JvmStatic
    fun video(activity: ComponentActivity): AlbumChoiceSelector {
        return AlbumChoiceSelector(AlbumHost.ActivityHost(activity), 2)
    }

    @JvmStatic
    fun album(fragment: Fragment): AlbumChoiceSelector {
        return AlbumChoiceSelector(AlbumHost.FragmentHost(fragment), *getAllMediaType())
    }

    @JvmStatic
    fun image(fragment: Fragment): AlbumChoiceSelector {
        return AlbumChoiceSelector(AlbumHost.FragmentHost(fragment), 1)
    }

    @JvmStatic
    fun video(fragment: Fragment): AlbumChoiceSelector {
        return AlbumChoiceSelector(AlbumHost.FragmentHost(fragment), 2)
    }

    @JvmStatic
    fun album(context: Context): AlbumChoiceSelector {
        return AlbumChoiceSelector(AlbumHost.ContextHost(context), *getAllMediaType())
    }

    @JvmStatic
    fun image(context: Context): AlbumChoiceSelector {
        return AlbumChoiceSelector(AlbumHost.ContextHost(context), 1)
    }

    @JvmStatic
    fun video(context: Context): AlbumChoiceSelector {
        return AlbumChoiceSelector(AlbumHost.ContextHost(context), 2)
    }

    /**
     * Holds at most one close action at a time; assigning again replaces any earlier one without
     * running it.
     */
    var disposeFunction: (() -> Unit)? = null

    internal const val TARGET_INTENTION_REQUEST_CODE = 20240126

    /**
     * Does nothing when no close action is stored; otherwise hands block a callback that closes
     * the gallery, so the caller decides when, or whether, to call it.
     */
    fun checkFinishGalleryActivity(block: (() -> Unit) -> Unit) {
        if (disposeFunction == null) {
            return
        }
        block { finishGalleryActivity() }
    }

    fun finishGalleryActivity() {
        try {
            disposeFunction?.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared even when the action threw, so a stored action runs at most once and later calls
        // are no-ops.
        disposeFunction = null
    }

}
