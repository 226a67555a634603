/*
 * Lists the direct children of a directory, keeps those that MediaFileChecker accepts, and builds
 * a VideoListAdapter.MediaItem for each one with its name, path and a "mm:ss" duration. The
 * duration comes from preparing a MediaPlayer on the file, and formatDuration turns it into text.
 * Both loaders do the scanning on the IO dispatcher inside the owner's lifecycleScope, then hand
 * the finished list to the callback on the main thread. The two loaders differ only in how they
 * treat a file whose duration cannot be read.
 */
package app.audio

import android.media.MediaPlayer
import android.util.Log
import androidx.core.util.Consumer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.adapter.VideoListAdapter
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaScanner {
    fun loadMusicData(lifecycleOwner: LifecycleOwner, filePath: String, callback: Consumer<ArrayList<VideoListAdapter.MediaItem>>) {
        // prepare() blocks and the listing touches the disk, so the work runs on IO; being in
        // lifecycleScope, it is cancelled when the owner is destroyed.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val arrayList = ArrayList<VideoListAdapter.MediaItem>()
            val mediaFileChecker = MediaFileChecker()
            try {
                // listFiles() returns null when the path is not a readable directory; the callback
                // then still fires, with an empty list.
                File(filePath).listFiles()?.forEach { file: File ->
                    if (mediaFileChecker.isMediaFile(file.path)) {
                        val mediaItem = VideoListAdapter.MediaItem()
                        mediaItem.name = file.name
                        mediaItem.path = file.path
                        try {
                            var mediaPlayer = MediaPlayer()
                            mediaPlayer.setDataSource(file.path)
                            mediaPlayer.prepare()
                            // The duration is in milliseconds, and integer division drops the
                            // fraction: 125900 ms becomes 125 s, which formats as "02:05".
                            val duration = mediaPlayer.duration
                            if (duration != 0) {
                                mediaItem.duration = formatDuration(duration / 1000)
                                mediaPlayer.release()
                            } else {
                                // When the player reports a length of zero, the fixed text "00:00"
                                // is used instead of calling formatDuration.
                                mediaItem.duration = "00:00"
                            }
                            // This add sits inside the try, so a file whose setDataSource or
                            // prepare throws IOException is left out of the music list.
                            arrayList.add(mediaItem)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            Log.e("test", "" + e.message)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any other exception ends the scan early, but the items gathered so far still
                // reach the callback.
                e.printStackTrace()
            }
            // The callback runs on the main thread, so it can update views directly.
            withContext(Dispatchers.Main) {
                callback.accept(arrayList)
            }
        }
    }

    fun loadVideoData(lifecycleOwner: LifecycleOwner, filePath: String, callback: Consumer<ArrayList<VideoListAdapter.MediaItem>>) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val arrayList = ArrayList<VideoListAdapter.MediaItem>()
            val mediaFileChecker = MediaFileChecker()
            try {
                File(filePath).listFiles()?.forEach { file: File ->
                    if (mediaFileChecker.isMediaFile(file.path)) {

                        val mediaItem = VideoListAdapter.MediaItem()
                        mediaItem.name = file.name
                        mediaItem.path = file.path

                        try {
                            val mediaPlayer = MediaPlayer()
                            mediaPlayer.setDataSource(file.path)
                            mediaPlayer.prepare()
                            val duration = mediaPlayer.duration
                            if (duration != 0) {
                                mediaItem.duration = formatDuration(duration / 1000)
                                mediaPlayer.release()
                            } else {
                                mediaItem.duration = "00:00"
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        // This add sits after the try, so unlike the music scan, a file whose
                        // duration failed to load is still listed, with its duration left unset.
                        arrayList.add(mediaItem)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                callback.accept(arrayList)
            }
        }
    }

    // Formats a length in seconds as "mm:ss"; whole hours are left out
    fun formatDuration(duration: Int): String {
        var minutes = 0;
        var seconds = duration % 3600;

        // Above one hour, only the remainder after whole hours counts: 3725 gives 125, which is 2
        // minutes 5 seconds, "02:05". A remainder of 60 or less keeps minutes at 0, so 3630 gives
        // "00:30".
        if (duration > 3600) {
            val minute = duration / 3600;
            if ((duration % 3600) != 0) {
                var second = duration % 3600;
                if (second > 60) {
                    minutes = second / 60;
                    seconds = second % 60;
                    if (seconds == 0) {
                        seconds = 0;
                    }
                }
            } else {
                seconds = 0;
            }
        } else {
            // Values up to and including 3600 are split directly, so 3600 gives "60:00".
            minutes = duration / 60;
            seconds = duration % 60;
            if (seconds == 0) {
                seconds = 0;
            }
        }

        val formattedTime: String

        // Minutes and seconds below 10 get a leading zero; minutes of 100 or more print in full.
        formattedTime = if (minutes < 10) {
            "0$minutes:${if (seconds < 10) "0$seconds" else seconds}"
        } else {
            "$minutes:${if (seconds < 10) "0$seconds" else seconds}"
        }

        return formattedTime;
    }
}
