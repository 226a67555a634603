/*
 * First builder step returned by Album: it records the media types, then multipleChoice or
 * singleChoice turns it into a launchable wrapper.
 */
package com.melbeno.common_base.album

import androidx.activity.result.ActivityResult

class AlbumChoiceSelector(host: AlbumHost, vararg mediaType: Int) : AlbumWrapper<AlbumChoiceSelector>(host) {

    init {
        this.mediaType = mediaType.toTypedArray()
    }

    /**
     * The new wrapper copies only host and mediaType from this selector; other values set on the
     * selector are not carried over.
     */
    fun multipleChoice(): MultipleChoiceWrapper {
        return MultipleChoiceWrapper(this)
    }

    fun singleChoice(): SingleChoiceWrapper {
        return SingleChoiceWrapper(this)
    }


    override fun getThis(): AlbumChoiceSelector {
        return this
    }

    override fun parseResult(activityResult: ActivityResult) {

    }
}
