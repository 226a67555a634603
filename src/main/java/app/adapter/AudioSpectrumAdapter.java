/*
 * Shows one row per audio path, each with a spectrum view and an add button. Binding a row hands
 * the path to the view in edit mode, then asks the shared WaveformDecoder for the file's frame
 * gains. On success it draws them in one of five colours, labelled with the file name. The add
 * button reads the start and end times chosen in the view and reports them, with the row position,
 * to the listener set through setClickListener, which must be set before any tap.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.DecodeCallback;
import app.audio.WaveformDecoder;

import com.example.musicclip.view.AudioSpectrumView;
import com.quanzhan.musicclip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per audio path. Each row's waveform is decoded every time the row is bound, on the
 * binding thread, so the decode ends before the holder can be recycled.
 */
public class AudioSpectrumAdapter extends RecyclerView.Adapter<AudioSpectrumAdapter.AudioViewHolder> {
    /**
     * Built in onCreateViewHolder, so it is null until the first holder exists; a holder is always
     * created before it is bound, so the decode callback can index it.
     */
    public int[] colors;
    public Context context;
    /**
     * timeEnd and timeStart hold the values from the most recent add-button tap, as the String
     * form of the view's numeric getters.
     */
    public String timeEnd;
    public String timeStart;
    public List<String> paths = new ArrayList();
    public LayoutInflater inflater;
    public OnItemClickListener clickListener;
    /**
     * Frame gains from the most recent successful decode of any row; each success overwrites it.
     */
    public int[] spectrumData = null;

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public ImageView addButton;
        public AudioSpectrumView spectrumView;

        public AudioViewHolder(View view) {
            super(view);
            this.spectrumView = (AudioSpectrumView) view.findViewById(R.id.AudioSpectrumView);
            this.addButton = (ImageView) view.findViewById(R.id.iv_add);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String timeStart, String timeEnd);
    }

    /**
     * The given list becomes the adapter's data, replacing the empty default list.
     */
    public AudioSpectrumAdapter(Context context, List<String> list) {
        this.context = context;
        this.paths = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.paths == null ? 0 : this.paths.size();
    }

    @Override
    public void onBindViewHolder(final AudioViewHolder audioViewHolder, @SuppressLint({"RecyclerView"}) final int position) {
        if (this.paths != null) {
            String path = this.paths.get(position);
            Log.d("pathStr", "pathStr==>" + path);
            audioViewHolder.spectrumView.setPath(path);
            audioViewHolder.spectrumView.setIsEditActivity(true);
        }
        audioViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Times are read when the button is tapped, not at bind time, so selections made
                // in the view after binding are what get sent.
                AudioSpectrumAdapter.this.timeStart = String.valueOf(audioViewHolder.spectrumView.getTimeStart());
                AudioSpectrumAdapter.this.timeEnd = String.valueOf(audioViewHolder.spectrumView.getTimeEnd());
                // Throws NullPointerException if setClickListener was never called.
                AudioSpectrumAdapter.this.clickListener.onItemClick(position, AudioSpectrumAdapter.this.timeStart, AudioSpectrumAdapter.this.timeEnd);
            }
        });
        // Only onSuccess acts, so a failed decode leaves the row without a waveform, and
        // isCancelled never asks the decoder to stop.
        WaveformDecoder.getInstance().loadAudioFile(this.paths.get(position), new DecodeCallback<WaveformDecoder.AudioVolumeInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(WaveformDecoder.AudioVolumeInfo audioVolumeInfo) {
                AudioSpectrumAdapter.this.spectrumData = audioVolumeInfo.getFrameGains();
                // The label is the text after the last slash: /sdcard/Music/song.mp3 gives
                // song.mp3, and a path without a slash is used whole.
                String[] split = AudioSpectrumAdapter.this.paths.get(position).split("/");
                // The five colours repeat from the sixth row on.
                audioViewHolder.spectrumView.setWaveform(AudioSpectrumAdapter.this.spectrumData, AudioSpectrumAdapter.this.colors[position % AudioSpectrumAdapter.this.colors.length], split[split.length - 1]);
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        });
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AudioViewHolder audioViewHolder = new AudioViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_atlas, parent, false));
        // Every created holder rebuilds the same five-colour array from resources.
        this.colors = new int[]{this.context.getColor(R.color.oscillogram_1), this.context.getColor(R.color.oscillogram_2), this.context.getColor(R.color.oscillogram_3), this.context.getColor(R.color.oscillogram_4), this.context.getColor(R.color.oscillogram_5)};
        return audioViewHolder;
    }

    public void setClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }
}
