/*
 * Stand-in for ffmpeg-kit's FFmpegSession (com.arthenica.ffmpegkit): one ffmpeg run, with its
 * return code and all that ffmpeg printed.
 */
package com.arthenica.ffmpegkit;

import ffmpeg.FfmpegRunner;

import java.util.List;

public class FFmpegSession {
    private final FfmpegRunner runner;
    private volatile ReturnCode returnCode;

    FFmpegSession(List<String> arguments) {
        runner = new FfmpegRunner(arguments, true);
    }

    void run() {
        returnCode = new ReturnCode(runner.run(null));
    }

    /** null until ffmpeg has ended. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return runner.getOutput();
    }
}
