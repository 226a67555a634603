/*
 * Records microphone audio in a bottom sheet, with a progress control that starts and ends a take,
 * a reset button and a confirm button. startRecording opens an AudioRecord and a writer thread
 * that copies captured 16-bit mono PCM at 44100 Hz into a timestamped .pcm file while the volatile
 * recording flag stays true. stopRecording clears the flag, waits for the thread and releases the
 * recorder. It then either converts the .pcm into a .wav of the same name or deletes it on reset.
 * After a kept take the listener receives the .wav path, and dismissal frees any recorder still
 * open.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.PcmToWavConverter;
import com.example.musicclip.view.MyProgressBar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanzhan.musicclip.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class RecordDialog extends BottomSheetDialogFragment {

    public View rootView;
    public Dialog dialog;
    public MyProgressBar progressBar;

    public TextView resetView;
    public ImageView yesView;

    public AudioRecord audioRecord = null;
    /**
     * Minimum buffer size for the capture format, also the size of each read and write chunk.
     */
    public int bufferSize = 0;
    /**
     * Written on the UI thread and read by the writer loop; volatile makes a false value visible
     * to the writer so it leaves the loop.
     */
    public volatile boolean recording;
    public Thread writer;

    /**
     * Null until startRecording and again after a reset, so the finish paths report a wav path
     * only for a recording that was kept.
     */
    public File pcmFile;
    public File wavFile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);

        super.onCreate(savedInstanceState);
    }

    public final void bindViews(View view) {
        progressBar = view.findViewById(R.id.countdownview);
        resetView = view.findViewById(R.id.iv_reset);
        yesView = view.findViewById(R.id.iv_yes);

        // Hidden until a take starts, so there is nothing to reset before recording.
        resetView.setVisibility(View.GONE);

        progressBar.setListener(new MyProgressBar.OnToggleListener() {
            @Override
            public void onToggle() {

                // The control's state has already flipped when this runs: playing means a take is
                // beginning, and not playing means the user ended it.
                if (progressBar.isPlaying()) {
                    startRecording();
                    // Back presses cannot dismiss the sheet during a take; reset sets this back to
                    // true.
                    dialog.setCancelable(false);
                    resetView.setVisibility(View.VISIBLE);
                } else {
                    // Passing false keeps the take and converts it; the listener is called only
                    // when a .pcm was created and not reset away.
                    stopRecording(false);
                    if (pcmFile != null) {
                        recordListener.onRecordFinished(wavFile.getAbsolutePath());
                    }
                    dismiss();
                }
            }
        });

        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same finish path as the toggle. With no take started, audioRecord and pcmFile
                // are null, so this only closes the sheet.
                stopRecording(false);
                if (pcmFile != null) {
                    recordListener.onRecordFinished(wavFile.getAbsolutePath());
                }
                dismiss();
            }
        });

        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.setCancelable(true);

                // Deletes the .pcm and clears pcmFile, then returns the control to its start so a
                // new take can begin.
                stopRecording(true);
                progressBar.reset();
            }
        });
    }

    /**
     * Set it before a take is finished; both finish paths call it directly whenever pcmFile is
     * set.
     */
    public OnRecordFinishListener recordListener;

    public interface OnRecordFinishListener {
        void onRecordFinished(String tempWavFile);
    }

    public void setRecordListener(OnRecordFinishListener listener) {
        this.recordListener = listener;
    }

    @SuppressLint("MissingPermission")
    public final void startRecording() {
        // The same rate, channel count and sample size are passed to the converter in
        // stopRecording, so the .wav header matches the captured data.
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

        // Base name from the pattern yyyyMMdd_HHmmss, shared by the .pcm and .wav. Two takes
        // started in the same second get the same names, and the later one overwrites the earlier
        // files.
        String fileName = String.valueOf(DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)));
        pcmFile = new File(requireContext().getExternalFilesDir("Music"), fileName + ".pcm");
        wavFile = new File(requireContext().getExternalFilesDir("Music"), fileName + ".wav");

        byte[] data = new byte[bufferSize];

        audioRecord.startRecording();
        recording = true;
        // Writes the captured PCM data to the file until recording stops
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    if (pcmFile.exists()) {
                        pcmFile.createNewFile();
                    }

                    fos = new FileOutputStream(pcmFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (null != fos) {
                    while (recording) {
                        int read = audioRecord.read(data, 0, bufferSize);

                        if (AudioRecord.ERROR_INVALID_OPERATION != read) {
                            try {
                                fos.write(data);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        // Closed after the loop ends, so the join in stopRecording returns only
                        // once the file is complete.
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        writer.start();
    }

    public final void stopRecording(boolean reset) {
        // Cleared first so the writer's loop exits. With no recorder open, such as a confirm
        // before any take, the hardware steps are skipped.
        recording = false;

        if (null != audioRecord) {
            audioRecord.stop();
            // The writer finishes its last read and closes the .pcm before the recorder goes and
            // the file is converted.
            try {
                writer.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            audioRecord.release();
            audioRecord = null;
        }

        if (!reset) {
            if (pcmFile != null) {
                PcmToWavConverter.convert(pcmFile.getAbsolutePath(), wavFile.getAbsolutePath(), 44100, 1, 16);
            }
        } else if (pcmFile != null) {
            // Nulled with the file, so a confirm after the reset reports no recording.
            pcmFile.delete();
            pcmFile = null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_addrecord_dialog, null);
        dialog.setContentView(rootView);

        // Outside taps never close the sheet; back-press dismissal is controlled separately with
        // setCancelable.
        dialog.setCanceledOnTouchOutside(false);

        bindViews(rootView);

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Dismissal frees the recorder if it is still open; no wav conversion happens here. The
        // writer ends its loop before the recorder it reads from is released.
        if (null != audioRecord) {
            recording = false;
            audioRecord.stop();
            try {
                writer.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            audioRecord.release();
            audioRecord = null;
        }
    }
}
