/*
 * Decodes the first audio track of a file with MediaExtractor and MediaCodec into 16-bit PCM and
 * turns it into waveform heights. loadAudioFile checks the file. decodeAudio fills an
 * AudioVolumeInfo with the PCM, sample count, bit rate and one gain per 320-sample frame.
 * computeZoomData smooths and normalises those gains into five zoom levels, and loadHeightsForZoom
 * copies the chosen level out. Everything travels in the AudioVolumeInfo that onSuccess receives,
 * and the work runs on the calling thread.
 */
package app.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * Loads audio file and music data.
 */

public class WaveformDecoder {
    public static WaveformDecoder sharedInstance;

    public static WaveformDecoder getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new WaveformDecoder();
        }
        return sharedInstance;
    }

    /**
     * Requires computeZoomData to have filled lenByZoomLevel and valuesByZoomLevel, and zoomLevel
     * to be between 0 and 4; heightsAtThisZoomLevel is replaced with a fresh copy of that level.
     */
    public final void loadHeightsForZoom(AudioVolumeInfo audioVolumeInfo) {
        audioVolumeInfo.heightsAtThisZoomLevel = new double[audioVolumeInfo.lenByZoomLevel[audioVolumeInfo.zoomLevel]];
        for (int i = 0; i < audioVolumeInfo.lenByZoomLevel[audioVolumeInfo.zoomLevel]; i++) {
            audioVolumeInfo.heightsAtThisZoomLevel[i] =
                    audioVolumeInfo.valuesByZoomLevel[audioVolumeInfo.zoomLevel][i];
        }
    }

    public void loadAudioFile(String path, DecodeCallback<AudioVolumeInfo> callback) {
        File mInputFile = new File(path);
        // Missing, empty or directory paths are rejected through onError before onStart is ever
        // called.
        if (mInputFile.exists() && mInputFile.length() != 0 && !mInputFile.isDirectory()) {
            decodeAudio(mInputFile, callback);
        } else {
            if (callback != null) {
                callback.onError("文件异常");
            }
        }
    }

    public final void computeZoomData(AudioVolumeInfo audioVolumeInfo) {
        // Heights are built in steps: a moving average of the frame gains, scaling into 0 to 255,
        // trimming the quietest 5% and loudest 1% through a histogram, and finally normalising to
        // 0..1 and squaring.
        int ns = audioVolumeInfo.getNumFrames();
        int[] frameGains = audioVolumeInfo.getFrameGains();
        double[] smoothedGains = new double[ns];
        if (ns == 1) {
            smoothedGains[0] = frameGains[0];
        } else if (ns == 2) {
            smoothedGains[0] = frameGains[0];
            smoothedGains[1] = frameGains[1];
        } else if (ns > 2) {
            // With three or more frames, inner values average three neighbours and the ends
            // average two: gains 3, 6, 9 become 4.5, 6, 7.5. With zero frames, every array below
            // is empty.
            smoothedGains[0] = (frameGains[0] / 2.0) +
                    (frameGains[1] / 2.0);
            for (int i = 1; i < ns - 1; i++) {
                smoothedGains[i] = (frameGains[i - 1] / 3.0) +
                        (frameGains[i] / 3.0) +
                        (frameGains[i + 1] / 3.0);
            }
            smoothedGains[ns - 1] = (frameGains[ns - 2] / 2.0) +
                    (frameGains[ns - 1] / 2.0);
        }
        // Make sure the range is no more than 0 - 255
        double maxGain = 1.0;
        // The peak starts at 1.0, so scaling applies only when a smoothed gain exceeds 255: a peak
        // of 510 gives a factor of 0.5.
        for (int i = 0; i < ns; i++) {
            if (smoothedGains[i] > maxGain) {
                maxGain = smoothedGains[i];
            }
        }
        double scaleFactor = 1.0;
        if (maxGain > 255.0) {
            scaleFactor = 255 / maxGain;
        }
        // Build histogram of 256 bins and figure out the new scaled max
        maxGain = 0;
        int[] gainHist = new int[256];
        for (int i = 0; i < ns; i++) {
            // Each scaled value is clamped into a bin from 0 to 255, and maxGain ends as the
            // highest occupied bin.
            int smoothedGain = (int) (smoothedGains[i] * scaleFactor);
            if (smoothedGain < 0) {
                smoothedGain = 0;
            }
            if (smoothedGain > 255) {
                smoothedGain = 255;
            }
            if (smoothedGain > maxGain) {
                maxGain = smoothedGain;
            }
            gainHist[smoothedGain]++;
        }
        // Re-calibrate the min to be 5%
        double minGain = 0;
        int sum = 0;
        // minGain climbs past the lowest bins until they hold at least ns/20 frames. With 1000
        // frames it stops once 50 are counted, one past the last bin added; with fewer than 20
        // frames it stays 0.
        while (minGain < 255 && sum < ns / 20) {
            sum += gainHist[(int) minGain];
            minGain++;
        }
        // Re-calibrate the max to be 99%
        sum = 0;
        // maxGain steps down from the top bin until ns/100 frames are passed, and only steps while
        // it is above 2.
        while (maxGain > 2 && sum < ns / 100) {
            sum += gainHist[(int) maxGain];
            maxGain--;
        }
        // Compute the heights
        double quality = maxGain <= 50 ? 80 : (maxGain > 50 && maxGain < 120) ? 142 : maxGain + 10;
        double[] heights = new double[ns];
        double range = quality - minGain;
        for (int i = 0; i < ns; i++) {
            // Example: minGain 10, ceiling 80 and a scaled gain of 45 give (45 - 10) / 70 = 0.5,
            // squared to 0.25; values outside 0..1 are clamped before squaring.
            double value = (smoothedGains[i] * scaleFactor - minGain) / range;
            if (value < 0.0)
                value = 0.0;
            if (value > 1.0)
                value = 1.0;
            heights[i] = value * value;
        }
        audioVolumeInfo.numZoomLevels = 5;
        audioVolumeInfo.lenByZoomLevel = new int[5];
        double[] zoomFactorByZoomLevel = new double[5];
        audioVolumeInfo.valuesByZoomLevel = new double[5][];
        // Level 0 is doubled, with interpolated values
        audioVolumeInfo.lenByZoomLevel[0] = ns * 2;
        System.out.println("ssnum"+ns);
        // Level 0 interleaves midpoints: each height is preceded by its average with the previous
        // one, and the first by half of itself, so heights 0.4, 0.8 become 0.2, 0.4, 0.6, 0.8.
        zoomFactorByZoomLevel[0] = 2.0;
        audioVolumeInfo.valuesByZoomLevel[0] = new double[audioVolumeInfo.lenByZoomLevel[0]];
        if (ns > 0) {
            audioVolumeInfo.valuesByZoomLevel[0][0] = 0.5 * heights[0];
            audioVolumeInfo.valuesByZoomLevel[0][1] = heights[0];
        }
        for (int i = 1; i < ns; i++) {
            audioVolumeInfo.valuesByZoomLevel[0][2 * i] = 0.5 * (heights[i - 1] + heights[i]);
            audioVolumeInfo.valuesByZoomLevel[0][2 * i + 1] = heights[i];
        }
        // Level 1 is normal
        audioVolumeInfo.lenByZoomLevel[1] = ns;
        audioVolumeInfo.valuesByZoomLevel[1] = new double[audioVolumeInfo.lenByZoomLevel[1]];
        zoomFactorByZoomLevel[1] = 1.0;
        for (int i = 0; i < audioVolumeInfo.lenByZoomLevel[1]; i++) {
            audioVolumeInfo.valuesByZoomLevel[1][i] = heights[i];
        }
        // Levels 2-4 are nested halvings of the normal level
        for (int i = 2; i < 5; i++) {
            // Each level averages adjacent pairs of the level before, and integer division drops
            // an odd last value: 1001 frames give lengths 2002, 1001, 500, 250 and 125.
            audioVolumeInfo.lenByZoomLevel[i] = audioVolumeInfo.lenByZoomLevel[i - 1] / 2;
            audioVolumeInfo.valuesByZoomLevel[i] = new double[audioVolumeInfo.lenByZoomLevel[i]];
            zoomFactorByZoomLevel[i] = zoomFactorByZoomLevel[i - 1] / 2.0;
            for (int j = 0; j < audioVolumeInfo.lenByZoomLevel[i]; j++) {
                audioVolumeInfo.valuesByZoomLevel[i][j] =
                        0.5 * (audioVolumeInfo.valuesByZoomLevel[i - 1][2 * j] +
                                audioVolumeInfo.valuesByZoomLevel[i - 1][2 * j + 1]);
            }
        }

        //应该根据帧数来确定显示的大小，不要一把梭
        if (ns > 5000) {
            // The starting level follows the frame count: above 5000 uses level 3, above 1000
            // level 2, above 300 level 1, and otherwise level 0. For example, 2000 frames give
            // level 2 with 1000 heights.
            audioVolumeInfo.zoomLevel = 3;
        } else if (ns > 1000) {
            audioVolumeInfo.zoomLevel = 2;
        } else if (ns > 300) {
            audioVolumeInfo.zoomLevel = 1;
        } else {
            audioVolumeInfo.zoomLevel = 0;
        }
        loadHeightsForZoom(audioVolumeInfo);
    }

    /**
     * Decodes the first audio track to 16-bit PCM, computes frame gains and zoom data, then calls
     * onSuccess. An exception is printed and reported through onError. The finally block releases
     * whatever is still non-null.
     */
    public final void decodeAudio(File mInputFile, DecodeCallback<AudioVolumeInfo> callback) {
        if (callback != null) {
            callback.onStart();
        }
        // A fresh info object for each call; the callback receives it only after every field is
        // filled.
        AudioVolumeInfo audioVolumeInfo = new AudioVolumeInfo();
        MediaExtractor extractor = null;
        MediaCodec codec = null;
        try {
            extractor = new MediaExtractor();
            //存储该文件的格式
            String fileNames = mInputFile.getPath();
            String[] parts = fileNames.split("\\.");
            // fileType is the text after the last dot of the whole path, or the whole path when it
            // has no dot.
            audioVolumeInfo.fileType =parts[parts.length-1];
            // The file length is cast to int; it later drives progress, buffer growth and bit
            // rate.
            audioVolumeInfo.fileSize = (int) mInputFile.length();
            extractor.setDataSource(mInputFile.getAbsolutePath());
            //获取音频格式
            MediaFormat format = null;
            int i;
            int trackNum = extractor.getTrackCount();
            for (i = 0; i < trackNum; i++) {
                format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    break;
                }
            }
            // Reaching i == trackNum means no track's MIME type starts with audio/, even though
            // format then holds the last track's format. The extractor is released and nulled so
            // the finally block skips it.
            if (format == null || i == trackNum) {
                if (callback != null) {
                    callback.onError("文件中找不到音频");
                }
                extractor.release();
                extractor = null;
                return;
            }
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            long estimatedSamples = format.getLong(MediaFormat.KEY_DURATION);
            // expectedSamples comes from the track duration and sample rate, rounded by adding
            // 0.5, and is used only as a stop bound in the decode loop.
            float total = estimatedSamples / 100f * sampleRate + 0.5f;
            int expectedSamples = (int) total;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Decoded PCM accumulates here, starting at 1 MiB and replaced by a larger copy when
            // full.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1 << 20);//输出的数据
            byte[] chunk = null;
            int chunkSize = 0;
            boolean sawEOS = false;
            // numSamplesLeft is 1 only before the first input buffer is handled and becomes 0
            // after it, so the AAC check below applies only to the first sample read.
            int numSamplesLeft = 1;
            int fileSize = 0;
            while (true) {
                //获取输入缓冲的的索引号
                int inputBufIndex = codec.dequeueInputBuffer(100);
                // Both dequeue calls wait 100 microseconds; input is fed until end of stream,
                // while output is drained on every pass.
                if (!sawEOS && inputBufIndex >= 0) {
                    ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
                    int sampleSize = extractor.readSampleData(dstBuf, 0);
                    // A first AAC sample of exactly 2 bytes is skipped instead of queued, though
                    // its size still counts toward fileSize.
                    if (numSamplesLeft != 0 &&
                            format.getString(MediaFormat.KEY_MIME).
                                    equals(MediaFormat.MIMETYPE_AUDIO_AAC) &&
                            sampleSize == 2) {
                        //排除输出两次空buff的情况
                        extractor.advance();
                        fileSize += sampleSize;
                    } else if (sampleSize < 0) {
                        // A negative size means the extractor has no more data, so an empty buffer
                        // flagged end of stream is queued and no more input is read.
                        codec.queueInputBuffer(inputBufIndex, 0, 0, -1,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        sawEOS = true;
                    } else {
                        codec.queueInputBuffer(inputBufIndex, 0, sampleSize,
                                extractor.getSampleTime(), 0);
                        extractor.advance();
                        fileSize += sampleSize;
                        if (callback != null && !callback.isCancelled()) {
                            // Progress is bytes read over file length, capped at 100: 250,000 of
                            // 1,000,000 bytes gives 25. isCancelled only suppresses onProgress,
                            // and decoding carries on.
                            int percent = (int) (fileSize * 1.0f / audioVolumeInfo.fileSize * 100);
                            if (percent > 100) {
                                percent = 100;
                            }
                            callback.onProgress(percent);
                        }
                    }
                    numSamplesLeft = 0;
                }
                int outputBufIndex = codec.dequeueOutputBuffer(info, 100);
                if (outputBufIndex >= 0 && info.size > 0) {
                    if (chunkSize < info.size) {
                        chunkSize = info.size;
                        chunk = new byte[chunkSize];
                    }
                    codecOutputBuffers[outputBufIndex].get(chunk, 0, info.size);
                    codecOutputBuffers[outputBufIndex].clear();
                    if (byteBuffer.remaining() < info.size) {
                        int position = byteBuffer.position();
                        // Growth estimates the final size from the share of the file read so far,
                        // plus 20%, with at least 5 MiB beyond the current data: 2 MiB decoded
                        // from a quarter of the file gives 2 × 4 × 1.2 = 9.6 MiB.
                        int newSize =
                                (int) (position * (1.0 * audioVolumeInfo.fileSize / fileSize) * 1.2);
                        if (newSize - position <
                                info.size + 5 * (1 << 20)) {
                            newSize = position + info.size + 5 * (1 << 20);
                        }
                        ByteBuffer newDecodedBytes = null;
                        int retry = 10;
                        // Allocation is tried up to 10 times on OutOfMemoryError. If all fail, the
                        // decode loop ends and the chunk in hand is not stored, leaving the PCM
                        // collected so far.
                        while (retry > 0) {
                            try {
                                newDecodedBytes = ByteBuffer.allocate(newSize);
                                break;
                            } catch (OutOfMemoryError oome) {
                                retry--;
                            }
                        }
                        if (retry == 0) {
                            break;
                        } else {
                            // Rewinding copies the old buffer from its start through its limit
                            // into the new one; the write position is then restored so new data
                            // follows the old.
                            byteBuffer.rewind();
                            newDecodedBytes.put(byteBuffer);
                            newDecodedBytes.position(position);
                            byteBuffer = newDecodedBytes;
                        }
                    }
                    byteBuffer.put(chunk, 0, info.size);
                    codec.releaseOutputBuffer(outputBufIndex, false);
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    codecOutputBuffers = codec.getOutputBuffers();
                }
                // info keeps its last values when no output is dequeued, so an end-of-stream flag
                // is still seen. The loop also stops once decoded frames, which are bytes over
                // channels × 2, reach expectedSamples.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                        || byteBuffer.position() / (channels * 2) >= expectedSamples) {
                    break;
                }
            }
            // Each 16-bit sample takes 2 bytes per channel, so numSamples counts per-channel
            // frames: 1,764,000 stereo bytes give 441,000.
            audioVolumeInfo.numSamples = byteBuffer.position() / (channels * 2);
            byteBuffer.rewind();
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Taken after rewinding and switching to little-endian, so the view starts at byte 0
            // and reads values low byte first. The bit rate that follows is file bits per second
            // of audio, in kbps: 1,000,000 bytes over 441,000 samples at 44,100 Hz is 10 s, giving
            // 800.
            audioVolumeInfo.decodedSamples = byteBuffer.asShortBuffer();
            //平均码率
            audioVolumeInfo.avgBitRate = (int) ((audioVolumeInfo.fileSize * 8) *
                    ((float) sampleRate / audioVolumeInfo.numSamples) / 1000);
            extractor.release();
            extractor = null;
            // Extractor and codec are released here and nulled so the finally block does not
            // release them again.
            codec.stop();
            codec.release();
            codec = null;
            //电平图划分
            audioVolumeInfo.numFrames = audioVolumeInfo.numSamples /
                    audioVolumeInfo.getSamplesPerFrame();
            audioVolumeInfo.numFramesFloat = 1.0f*audioVolumeInfo.numSamples /
                    audioVolumeInfo.getSamplesPerFrame();
            System.out.println(audioVolumeInfo.numSamples+"sstest"+audioVolumeInfo.getSamplesPerFrame()+"--"+audioVolumeInfo.numFramesFloat);
            // A partial last frame counts as a whole one: 441,000 samples / 320 is 1378.125, which
            // gives 1379 frames.
            if (audioVolumeInfo.numSamples %
                    audioVolumeInfo.getSamplesPerFrame() != 0) {
                audioVolumeInfo.numFrames++;
            }
            audioVolumeInfo.frameGains = new int[audioVolumeInfo.numFrames];
            int[] mFrameLens = new int[audioVolumeInfo.numFrames];
            int[] mFrameOffsets = new int[audioVolumeInfo.numFrames];
            int j;
            int gain, value;
            int frameLens = (int) ((audioVolumeInfo.avgBitRate * 1000 / 8) *
                    ((float) audioVolumeInfo.getSamplesPerFrame() / sampleRate));
            for (i = 0; i < audioVolumeInfo.numFrames; i++) {
                // A frame's gain is the largest channel-averaged absolute sample over its 320
                // positions, then square-rooted: a peak of 10,000 gives 100. Reads stop when the
                // buffer is empty, so missing samples add 0.
                gain = -1;
                for (j = 0; j < audioVolumeInfo.getSamplesPerFrame(); j++) {
                    value = 0;
                    for (int k = 0; k < channels; k++) {
                        if (audioVolumeInfo.decodedSamples.remaining() > 0) {
                            value += Math.abs(audioVolumeInfo.decodedSamples.get());
                        }
                    }
                    value /= channels;
                    if (gain < value) {
                        gain = value;
                    }
                }
                audioVolumeInfo.frameGains[i] =
                        (int) Math.sqrt(gain);  // here's where we scale it
                mFrameLens[i] = frameLens;
                mFrameOffsets[i] = (int) ((audioVolumeInfo.avgBitRate * 1000 / 8) *
                        i * ((float) audioVolumeInfo.getSamplesPerFrame() / sampleRate));
            }
            // Rewound so whoever receives decodedSamples reads the PCM from its start.
            audioVolumeInfo.decodedSamples.rewind();
            computeZoomData(audioVolumeInfo);
            if (callback != null) {
                callback.onSuccess(audioVolumeInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.toString());
            }
        } finally {
            if (extractor != null) {
                extractor.release();
            }
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        }
    }


    /**
     * Mutable result holder: decodeAudio fills the file, PCM and frame-gain fields, and
     * computeZoomData fills the zoom fields.
     */
    public static class AudioVolumeInfo {
        public int fileSize;
        public String fileType;

        /**
         * Interleaved 16-bit little-endian PCM for all channels; numSamples counts per channel.
         */
        public ShortBuffer decodedSamples;
        public int numSamples;


        public int numFrames;
        public float numFramesFloat;
        /**
         * One gain per 320-sample frame, the square root of that frame's peak.
         */
        public int[] frameGains;
        public int avgBitRate;

        //zoom part
        // The number of zoom levels available
        public int numZoomLevels;
        // The current zoom level
        public int zoomLevel;
        // Values at each zoom level
        public double[][] valuesByZoomLevel;
        // Number of values at each zoom level
        public int[] lenByZoomLevel;
        // At the current zoom level
        public double[] heightsAtThisZoomLevel;

        /**
         * Fixed frame size used for frame counts, gains and the per-frame byte estimates.
         */
        public int getSamplesPerFrame() {
            return 320;
        }

        public int[] getFrameGains() {
            return frameGains;
        }

        public int getNumFrames() {
            return numFrames;
        }

        @Override
        public String toString() {
            return "AudioVolumeInfo{" +
                    "mFileType='" + fileType + '\'' +
                    ", mFileSize=" + fileSize +
                    ", mNumSamples=" + numSamples +
                    ", mDecodedSamples=" + decodedSamples +
                    ", mAvgBitRate=" + avgBitRate +
                    ", mNumFramesFloat=" + numFramesFloat +
                    ", mNumFrames=" + numFrames +
                    ", mFrameGains=" + Arrays.toString(frameGains) +
                    ", mNumZoomLevels=" + numZoomLevels +
                    ", mZoomLevel=" + zoomLevel +
                    ", mValuesByZoomLevel=" + Arrays.toString(valuesByZoomLevel) +
                    ", mLenByZoomLevel=" + Arrays.toString(lenByZoomLevel) +
                    ", mHeightsAtThisZoomLevel=" + Arrays.toString(heightsAtThisZoomLevel) +
                    '}';
        }
    }
}
