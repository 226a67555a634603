package app.audio

import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode

class FfmpegUtils {
    companion object {
        const val TAG = "RxFFmpegUtils"

        // Extracts the audio track of a video
        fun extractAudio(
            inputVideoPath: String,
            outputAudioPath: String,
            onSuccess: (Boolean) -> Unit
        ) {
            // FFmpeg arguments to extract audio; each path stays one argument, spaces and all
            val cmd = arrayOf("-i", inputVideoPath, "-q:a", "0", "-map", "a", outputAudioPath)

            // Check if the video contains an audio stream before extracting
            probeStreams(inputVideoPath) { hasAudio ->
                if (hasAudio) {
                    // Execute FFmpeg command
                    FFmpegKit.executeWithArgumentsAsync(cmd) { session ->
                        if (ReturnCode.isSuccess(session.returnCode)) {
                            Log.d("FFmpeg", "Audio extraction successful.")
                            onSuccess(true)
                        } else if (ReturnCode.isCancel(session.returnCode)) {
                            Log.d("FFmpeg", "Audio extraction canceled.")
                            onSuccess(false)
                        } else {
                            Log.d(
                                "FFmpeg",
                                "Audio extraction failed with code: ${session.returnCode}"
                            )
                            onSuccess(false)
                        }
                    }
                } else {
                    onSuccess(false)  // No audio stream found
                }
            }
        }

        // Runs FFmpeg on the file to read its stream info and reports whether it has an audio stream
        fun probeStreams(filePath: String, callback: (Boolean) -> Unit) {
            val command = arrayOf("-hide_banner", "-i", filePath)  // This will provide details about all streams
            FFmpegKit.executeWithArgumentsAsync(
                command
            ) { session ->
                // Use regex to check if the file contains an audio stream
                parseStreamInfo(callback, session)
            }
        }

        // Reports whether the FFmpeg output lists an audio stream
        fun parseStreamInfo(callback: (Boolean) -> Unit, session: FFmpegSession) {
            val output = session.output

            // Check if there's any audio stream
            val hasAudio = Regex("Stream #\\d+:\\d+.*: Audio:").containsMatchIn(output)

            // Callback with the presence of a valid audio stream
            callback(hasAudio)
        }
    }
}
