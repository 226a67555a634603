/*
 * Uses the ffmpeg binary on the test machine, which must be on the PATH. It builds a one-second
 * clip, passes it through FfmpegUtils.extractAudio, and inspects the result with ffmpeg -i.
 */
package app.audio

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FfmpegUtilsTest {
    @get:Rule
    val dir = TemporaryFolder()

    private fun ffmpeg(vararg args: String): String {
        // stderr is merged into stdout because ffmpeg prints its stream listing there. -nostdin
        // stops it from waiting on input.
        val process = ProcessBuilder("ffmpeg", "-nostdin", *args).redirectErrorStream(true).start()
        // The output is read fully before waitFor, so a full pipe cannot stall the process.
        val output = process.inputStream.bufferedReader().readText()
        process.waitFor()
        return output
    }

    @Test
    fun extractAudioWritesTheSoundOfAVideo() {
        // a folder name with a space, as in many media folders
        val video = File(dir.newFolder("My Videos"), "clip.mp4")
        // Builds a one-second 160x120 test pattern with a one-second sine tone as its audio.
        ffmpeg("-f", "lavfi", "-i", "testsrc=d=1:s=160x120", "-f", "lavfi", "-i", "sine=d=1", video.path)
        val audio = File(video.parentFile, "clip.mp3")
        val result = ArrayBlockingQueue<Boolean>(1)

        FfmpegUtils.extractAudio(video.path, audio.path) { result.put(it) }

        // poll waits up to 60 seconds for the callback's flag. null on timeout fails the check.
        assertEquals(true, result.poll(60, TimeUnit.SECONDS))
        // ffmpeg -i with no output file still lists the streams. The file must show an mp3 audio
        // stream and no video stream.
        val streams = ffmpeg("-i", audio.path)
        assertTrue(streams, streams.contains("Audio: mp3"))
        assertFalse(streams, streams.contains("Video:"))
    }
}
