/*
 * Shows selectable video rows, each with one shared thumbnail, a text from the list given to
 * setPaths, and a checkbox. Each check change is stored by position in checkStates, which
 * getCheckStates hands to the caller, and each bind restores its row's checkbox from that list.
 * setPaths must be called before rows can appear, since getItemCount is zero while paths is null.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanzhan.musicclip.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectAdapter extends RecyclerView.Adapter<VideoSelectAdapter.VideoViewHolder> {
    public Context context;
    /**
     * One bitmap shown as the cover of every row.
     */
    public Bitmap thumbnail;
    public List<String> paths;
    public List<Boolean> checkStates = new ArrayList();
    /**
     * Last inflated row view; each new holder overwrites it.
     */
    public View currentView;

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView coverImage;
        public TextView timeText;

        public VideoViewHolder(View view) {
            super(view);
            this.timeText = (TextView) view.findViewById(R.id.tv_time);
            this.coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }

    public VideoSelectAdapter(Context context) {
        this.context = context;
    }

    public void setThumbnail(Bitmap bitmap) {
        this.thumbnail = bitmap;
    }

    @Override
    public int getItemCount() {
        return this.paths == null ? 0 : this.paths.size();
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder videoViewHolder, final int position) {
        // Pads checkStates with false entries so the lookup below has an index for this position.
        for (int i = 0; i < this.paths.size(); i++) {
            this.checkStates.add(Boolean.FALSE);
        }
        videoViewHolder.timeText.setText(this.paths.get(position));
        videoViewHolder.coverImage.setImageBitmap(this.thumbnail);
        // A recycled row shows this position's own check state.
        videoViewHolder.checkBox.setChecked(this.checkStates.get(position));
        videoViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles before its click listener runs, so isChecked already holds
                // the new state and is copied straight into checkStates.
                if (videoViewHolder.checkBox.isChecked()) {
                    VideoSelectAdapter.this.checkStates.set(position, Boolean.TRUE);
                    Log.e("pos00000", String.valueOf(position));
                    return;
                }
                VideoSelectAdapter.this.checkStates.set(position, Boolean.FALSE);
                Log.e("pos00000f", String.valueOf(position));
            }
        });
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_video, parent, false);
        this.currentView = itemView;
        return new VideoViewHolder(itemView);
    }

    /**
     * Only durations is stored, and each row shows its entry as the time text.
     */
    public void setPaths(List names, List<String> durations) {
        this.paths = durations;
    }

    /**
     * Returns the adapter's own list, so the caller sees later check changes.
     */
    public List getCheckStates() {
        return this.checkStates;
    }
}
