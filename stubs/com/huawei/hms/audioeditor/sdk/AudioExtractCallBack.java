/*
 * Stand-in for the audio editor SDK's AudioExtractCallBack (com.huawei.hms.audioeditor.sdk): the
 * outcome of HAEAudioExpansion.extractAudio.
 */
package com.huawei.hms.audioeditor.sdk;

public interface AudioExtractCallBack {
    void onSuccess(String audioPath);

    void onProgress(int progress);

    void onFail(int errorCode);

    void onCancel();
}
