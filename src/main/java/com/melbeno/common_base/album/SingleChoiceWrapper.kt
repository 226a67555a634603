/*
 * Sets up a single-choice album launch by adding the single mode flag after the parent's intent
 * data, and reads the chosen file from the result intent.
 */
package com.melbeno.common_base.album

import android.content.Intent
import android.os.Build
import android.os.Parcelable

import com.ralbenex.utils.album.data.MediaFile

class SingleChoiceWrapper(wrapper: AlbumWrapper<*>) :
    ChoiceWrapper<SingleChoiceWrapper, MediaFile>(wrapper) {
    override fun writeLaunchIntentData(intent: Intent) {
        super.writeLaunchIntentData(intent)
        intent.putExtra(Album.KEY_INPUT_CHOICE_MODE, Album.MODE_SINGLE)
    }

    override fun parseResult(intent: Intent): MediaFile? {
        return if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(
                Album.KEY_RESULT_SINGLE,
                MediaFile::class.java
            )
        } else {
            // Before API 33 the extra is read untyped and cast; a missing or differently typed
            // extra gives null.
            intent.getParcelableExtra<Parcelable>(Album.KEY_RESULT_SINGLE) as? MediaFile
        }
    }

    override fun getThis(): SingleChoiceWrapper {
        return this
    }
}
