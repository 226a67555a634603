/*
 * Drives WaveformDecoder and AudioSpectrumAdapter on Robolectric's shadow MediaExtractor and
 * MediaCodec. Each test registers synthetic PCM as a file's track, plus a decoder that copies
 * input to output, so the decoded samples equal the bytes given. The callback records progress,
 * success or error, and it is read right after loadAudioFile returns. Registered codecs are
 * cleared after each test so they do not carry over.
 */
package app.audio

import android.media.MediaFormat
import android.widget.FrameLayout
import app.adapter.AudioSpectrumAdapter
import com.quanzhan.musicclip.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class WaveformDecoderTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun clearCodecs() = ShadowMediaCodec.clearCodecs()

    /** Mono 16-bit PCM: each frame of 320 samples peaks at the given value. */
    private fun pcm(vararg peaks: Short): ByteArray {
        // Each frame takes 320 samples of 2 bytes. Its first sample is the peak and the other 319
        // are half of it, so pcm(10000, 0) has frame peaks 10000 and 0.
        val buffer = ByteBuffer.allocate(peaks.size * 320 * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (peak in peaks) {
            buffer.putShort(peak)
            repeat(319) { buffer.putShort((peak / 2).toShort()) }
        }
        return buffer.array()
    }

    @Test
    fun decodedFrameGainsBecomeHeightsAndZoomLevels() {
        val file = tmp.newFile("clip.mp3").apply { writeBytes(ByteArray(4096)) }
        // At 8000 Hz mono, 4 frames × 320 = 1280 samples last 160 ms, which is the 160_000 µs
        // duration. A missing duration is what the error test leaves out.
        val format = MediaFormat.createAudioFormat("audio/mpeg", 8000, 1)
        format.setLong(MediaFormat.KEY_DURATION, 160_000L)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath), format, pcm(10000, 0, 2500, 400))
        // The codec buffers take 1024 bytes, and each output is a copy of its input.
        ShadowMediaCodec.addDecoder("audio/mpeg", ShadowMediaCodec.CodecConfig(1024, 1024) { input, output -> output.put(input) })

        val progress = ArrayList<Int>()
        var result: WaveformDecoder.AudioVolumeInfo? = null
        WaveformDecoder().loadAudioFile(file.path, object : DecodeCallback<WaveformDecoder.AudioVolumeInfo> {
            override fun onStart() {}
            override fun onSuccess(info: WaveformDecoder.AudioVolumeInfo) { result = info }
            override fun onProgress(percent: Int) { progress.add(percent) }
            override fun isCancelled() = false
            override fun onError(message: String) = throw AssertionError(message)
        })

        val info = result!!
        assertEquals("mp3", info.fileType)
        // The expected gains are the square roots of the frame peaks: 10000 gives 100, 2500 gives
        // 50, 400 gives 20, and 0 gives 0.
        assertArrayEquals(intArrayOf(100, 0, 50, 20), info.frameGains)
        // Smoothed gains 50, 50, 23.3, 35 over a range of 80, squared.
        val expected = doubleArrayOf(50.0, 50.0, 70 / 3.0, 35.0).map { (it / 80) * (it / 80) }
        // Each smoothed gain is the mean of a frame and its neighbours: (100+0)/2, (100+0+50)/3,
        // (0+50+20)/3 and (50+20)/2.
        assertArrayEquals(expected.toDoubleArray(), info.valuesByZoomLevel[1], 1e-9)
        assertEquals(0, info.zoomLevel)
        // Zoom level 0 holds 8 heights for 4 frames, the first half of the level-1 value. Level
        // 2's first value averages the first two level-1 values.
        assertEquals(8, info.heightsAtThisZoomLevel.size)
        assertEquals(expected[0] / 2, info.heightsAtThisZoomLevel[0], 1e-9)
        assertEquals((expected[0] + expected[1]) / 2, info.valuesByZoomLevel[2][0], 1e-9)
        // At least one progress report is required, and every report must lie in 0 to 100.
        assertTrue(progress.isNotEmpty() && progress.all { it in 0..100 })
    }

    @Test
    fun aTrackTheDecoderCannotReadEndsInAnError() {
        val file = tmp.newFile("broken.mp3").apply { writeBytes(ByteArray(4096)) }
        // no duration in the track's format: reading it throws
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath), MediaFormat.createAudioFormat("audio/mpeg", 8000, 1), pcm(100))

        var error: String? = null
        // onSuccess throws, so only the error path can pass.
        WaveformDecoder().loadAudioFile(file.path, object : DecodeCallback<WaveformDecoder.AudioVolumeInfo> {
            override fun onStart() {}
            override fun onSuccess(info: WaveformDecoder.AudioVolumeInfo) = throw AssertionError("decoded")
            override fun onProgress(percent: Int) {}
            override fun isCancelled() = false
            override fun onError(message: String) { error = message }
        })

        assertNotNull(error)
    }

    @Test
    fun theSixthAtlasRowDrawsItsWaveformInTheFirstColourAgain() {
        val app = RuntimeEnvironment.getApplication()
        val format = MediaFormat.createAudioFormat("audio/mpeg", 8000, 1)
        // One frame of 320 samples at 8000 Hz is 40 ms, which is the 40_000 µs duration.
        format.setLong(MediaFormat.KEY_DURATION, 40_000L)
        ShadowMediaCodec.addDecoder("audio/mpeg", ShadowMediaCodec.CodecConfig(1024, 1024) { input, output -> output.put(input) })
        val paths = (1..6).map { n ->
            val file = tmp.newFile("clip$n.mp3").apply { writeBytes(ByteArray(4096)) }
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath), format, pcm(10000))
            file.path
        }
        val adapter = AudioSpectrumAdapter(app, paths)
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        // Binding position 5, the sixth row, must show clip6.mp3 and reuse the first waveform
        // colour.
        adapter.onBindViewHolder(holder, 5)
        assertEquals("clip6.mp3", holder.spectrumView.waveformLabel)
        assertEquals(app.getColor(R.color.oscillogram_1), holder.spectrumView.waveformPaint.color)
    }
}
