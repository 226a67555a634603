/*
 * Stand-in for ffmpeg-kit's ReturnCode (com.arthenica.ffmpegkit): ffmpeg's exit code; 0 is
 * success and 255 (ffmpeg stopped by a signal) is cancel.
 */
package com.arthenica.ffmpegkit;

import ffmpeg.FfmpegRunner;

public class ReturnCode {
    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == 0;
    }

    public static boolean isCancel(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == FfmpegRunner.CANCEL;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
