/*
 * Sets up a multiple-choice album launch and reads the chosen files back. The launch intent gets
 * the multiple mode flag after the parent's data, and the result array becomes a list.
 */
package com.melbeno.common_base.album

import android.content.Intent
import android.os.Build

import com.ralbenex.utils.album.data.MediaFile

class MultipleChoiceWrapper(wrapper: AlbumWrapper<*>) :
    ChoiceWrapper<MultipleChoiceWrapper, List<MediaFile>>(wrapper) {
    override fun writeLaunchIntentData(intent: Intent) {
        super.writeLaunchIntentData(intent)
        intent.putExtra(Album.KEY_INPUT_CHOICE_MODE, Album.MODE_MULTIPLE)
    }

    override fun parseResult(intent: Intent): List<MediaFile>? {
        return if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableArrayExtra(
                Album.KEY_RESULT_MULTIPLE,
                MediaFile::class.java
            )?.toList()
        } else {
            // Before API 33 the array is read untyped and non-MediaFile elements are dropped; a
            // missing extra gives null.
            intent.getParcelableArrayExtra(Album.KEY_RESULT_MULTIPLE)?.mapNotNull { it as? MediaFile }
        }
    }

    override fun getThis(): MultipleChoiceWrapper {
        return this
    }
}
