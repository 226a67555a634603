/*
 * Stand-in for the audio editor SDK's ChangeSoundCallback (com.huawei.hms.audioeditor.sdk): the
 * outcome of HAENoiseReductionFile.applyAudioFile.
 */
package com.huawei.hms.audioeditor.sdk;

public interface ChangeSoundCallback {
    void onSuccess(String outAudioPath);

    void onProgress(int progress);

    void onFail(int errorCode);

    void onCancel();
}
