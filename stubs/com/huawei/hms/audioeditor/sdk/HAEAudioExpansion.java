/*
 * Stand-in for the audio editor SDK's HAEAudioExpansion (com.huawei.hms.audioeditor.sdk): audio
 * extraction from a video, done by the machine's ffmpeg through ffmpeg.FfmpegRunner. It runs on
 * the calling thread (callers start one for it) and writes outAudioDir/outAudioName.mp3,
 * creating the folder. A failure passes ffmpeg's exit code (-1: ffmpeg did not start).
 */
package com.huawei.hms.audioeditor.sdk;

import android.content.Context;

import ffmpeg.FfmpegRunner;

import java.io.File;
import java.util.Arrays;

public class HAEAudioExpansion {
    private static final HAEAudioExpansion INSTANCE = new HAEAudioExpansion();

    public static HAEAudioExpansion getInstance() {
        return INSTANCE;
    }

    public void extractAudio(Context context, String inVideoPath, String outAudioDir, String outAudioName,
                             AudioExtractCallBack callback) {
        new File(outAudioDir).mkdirs();
        String outAudioPath = new File(outAudioDir, outAudioName + ".mp3").getPath();
        FfmpegRunner runner = new FfmpegRunner(
                Arrays.asList("-y", "-i", inVideoPath, "-vn", outAudioPath), false);
        int code = runner.run((percent, timeMs) -> callback.onProgress(percent));
        if (code == 0) {
            callback.onSuccess(outAudioPath);
        } else if (code == FfmpegRunner.CANCEL) {
            callback.onCancel();
        } else {
            callback.onFail(code);
        }
    }
}
