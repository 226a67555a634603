/*
 * Stand-in for the audio editor SDK's HAENoiseReductionFile (com.huawei.hms.audioeditor.sdk):
 * file noise reduction, done by the machine's ffmpeg (its afftdn filter) through
 * ffmpeg.FfmpegRunner on a thread of its own. The output is outAudioDir/outAudioName with the
 * input's extension. The callback is told on the main thread; a failure passes ffmpeg's exit code
 * (-1: ffmpeg did not start).
 */
package com.huawei.hms.audioeditor.sdk;

import android.os.Handler;
import android.os.Looper;

import ffmpeg.FfmpegRunner;

import java.util.Arrays;

public class HAENoiseReductionFile {

    public void applyAudioFile(String inAudioPath, String outAudioDir, String outAudioName,
                               ChangeSoundCallback callback) {
        int dot = inAudioPath.lastIndexOf('.');
        String outAudioPath = outAudioDir + "/" + outAudioName + (dot > inAudioPath.lastIndexOf('/') ? inAudioPath.substring(dot) : "");
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            FfmpegRunner runner = new FfmpegRunner(
                    Arrays.asList("-y", "-i", inAudioPath, "-af", "afftdn", outAudioPath), false);
            int code = runner.run((percent, timeMs) -> main.post(() -> callback.onProgress(percent)));
            main.post(() -> {
                if (code == 0) {
                    callback.onSuccess(outAudioPath);
                } else if (code == FfmpegRunner.CANCEL) {
                    callback.onCancel();
                } else {
                    callback.onFail(code);
                }
            });
        }).start();
    }
}
