/*
 * Drives a four-page pager of media material. Page 0 lists files from the draw folder through a
 * VideoSelectAdapter, page 1 lists files from the music folder through the inner RecordAdapter,
 * and pages 2 and 3 only wire an add button. Each bind with payloads rescans both app folders into
 * parallel name, path and duration lists and pushes them to the inner lists. Music checkbox states
 * live in checkedMusic, while draw states are read from videoAdapter. getSelectedPaths maps these
 * states back to file paths for the tab held in selectedTab, which binds and setSelection
 * overwrite. Taps on any add button report the page position to the ItemClickListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.example.musicclip.activity.MaterialActivity;
import com.quanzhan.musicclip.R;

import app.audio.MediaFileChecker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MaterialPageAdapter extends RecyclerView.Adapter<MaterialPageAdapter.PageViewHolder> {

    /**
     * Stays null until page 0 is first bound and is replaced on every later bind of that page; the
     * payload bind and tab 0 of getSelectedPaths read it.
     */
    public VideoSelectAdapter videoAdapter;
    public RecordAdapter recordAdapter;
    public ItemClickListener itemClickListener;
    /**
     * Set from the parent in onCreateViewHolder; RecordAdapter inflation, page 1's layout manager
     * and the VideoSelectAdapter all use it.
     */
    public Context context;
    /**
     * Read only when page 0 is bound, where it feeds getVideoThumbnail.
     */
    public String mediaPath;
    /**
     * The three music lists share indexes, so entry i of each describes the same file; they stay
     * null until scanMusicFolder first runs.
     */
    public List<String> musicNames = null;
    public List<String> musicPaths = null;
    public List<String> musicDurations = null;
    /**
     * The draw lists follow the same index rule as the music lists and are filled by
     * scanDrawFolder.
     */
    public List<String> drawNames = null;
    public List<String> drawPaths = null;
    public List<String> drawDurations = null;
    public boolean selectAll;
    public int selectedTab;
    public String separator = "/";
    /**
     * Index i is the checked state of musicPaths entry i; RecordAdapter binds append to it and its
     * checkbox clicks set entries.
     */
    public List<Boolean> checkedMusic = new ArrayList<>();
    /**
     * getSelectedPaths replaces this whole list with videoAdapter's states before reading it.
     */
    public List<Boolean> checkedDraw = new ArrayList<>();

    public MediaFileChecker fileFilter = new MediaFileChecker();
    public List<String> selectedPaths;

    public MaterialPageAdapter(){

    }

    /**
     * The body is empty, so a call has no effect.
     */
    public void onPathChanged(String path) {}

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * selectAll is a boxed Boolean, so passing null throws a NullPointerException when it is
     * unboxed into the field.
     */
    public void setSelection(Boolean selectAll, int selectedTab) {
        this.selectAll = selectAll;
        this.selectedTab = selectedTab;
    }

    /**
     * MediaMetadataRetriever.setDataSource throws for a path it cannot open, and nothing here
     * catches that, so the exception reaches the caller.
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        if (filePath != null) {
            media.setDataSource(filePath);
        }
        return media.getFrameAtTime();
    }

    /**
     * Rebuilds the music lists from one folder. Each file that fileFilter accepts adds its name,
     * its path and a duration string, in the order that listFiles returns them.
     */
    public void scanMusicFolder(String musicPath) {
        try {
            // The lists are replaced before any disk access, so earlier results are dropped even
            // when the scan then fails.
            musicNames = new ArrayList<>();
            musicPaths = new ArrayList<>();
            musicDurations = new ArrayList<>();

            File musicFolder = new File(musicPath);
            // listFiles returns null when the path is not a readable directory; in that case the
            // lists stay empty.
            File[] files = musicFolder.listFiles();
            musicFolder.getName();
            String filePath_temp;
            if (files != null) {
                for (File file : files) {
                    filePath_temp = file.getPath();
                    if (fileFilter.isMediaFile(filePath_temp)) {
                        musicNames.add(file.getName());
                        musicPaths.add(file.getPath());

                        // A per-file try lets one unreadable file be listed without stopping the
                        // scan.
                        try {
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(file.getPath());
                            mediaPlayer.prepare();
                            int duration = mediaPlayer.getDuration();
                            if(duration != 0) {
                                // Milliseconds become whole seconds and then minutes:seconds
                                // without zero padding; for example, 125000 ms gives 125 s, shown
                                // as "2:5".
                                int second = duration / 1000;
                                String minuteSecond = second / 60 + ":" + second % 60;
                                musicDurations.add(minuteSecond);
                                mediaPlayer.release();
                            } else {
                                musicDurations.add("00:00");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An unreadable file still gets "00:00", so the three lists stay
                            // aligned.
                            musicDurations.add("00:00");
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors scanMusicFolder for the draw folder and fills the draw lists; the parameter name
     * aside, it touches no music field.
     */
    public void scanDrawFolder(String musicPath) {
        try {
            drawNames = new ArrayList<>();
            drawPaths = new ArrayList<>();
            drawDurations = new ArrayList<>();

            File musicFolder = new File(musicPath);
            File[] files = musicFolder.listFiles();
            musicFolder.getName();
            String filePath_temp;
            if (files != null) {
                for (File file : files) {
                    filePath_temp = file.getPath();
                    if (fileFilter.isMediaFile(filePath_temp)) {
                        drawNames.add(file.getName());
                        drawPaths.add(file.getPath());

                        try {
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(file.getPath());
                            mediaPlayer.prepare();
                            int duration = mediaPlayer.getDuration();
                            if(duration != 0) {
                                int second = duration / 1000;
                                String minuteSecond = second / 60 + ":" + second % 60;
                                drawDurations.add(minuteSecond);
                                mediaPlayer.release();
                            } else {
                                drawDurations.add("00:00");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            drawDurations.add("00:00");
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the checked states of the tab in selectedTab into file paths. Tab 1 reads checkedMusic
     * against musicPaths, tab 0 reads videoAdapter's states against drawPaths, and any other tab
     * returns null. The result is also kept in selectedPaths.
     */
    public ArrayList<String> getSelectedPaths() {

        Log.e("--**p", String.valueOf(selectedTab));
        if (selectedTab ==1){
            selectedPaths = new ArrayList<>();
            // The loop runs over the length of the state list, and index i picks musicPaths entry
            // i; for example, states [false, true] select only the second music path.
            for (int i = 0, j = checkedMusic.size(); i < j; i++) {
                if (checkedMusic.get(i)) {
                    selectedPaths.add(musicPaths.get(i));
                }
            }

            Log.e("--**1", String.valueOf(selectedPaths));

            return (ArrayList<String>) selectedPaths;
        } else if (selectedTab == 0){

            // Page 0's states are taken fresh from videoAdapter here, so this call needs page 0 to
            // have been bound.
            checkedDraw = videoAdapter.getCheckStates();

            selectedPaths = new ArrayList<>();
            for (int i = 0, j = checkedDraw.size(); i < j; i++) {
                if (checkedDraw.get(i)) {
                    selectedPaths.add(drawPaths.get(i));
                }
            }

            Log.e("--**0", String.valueOf(selectedPaths));

            return (ArrayList<String>) selectedPaths;
        } else {
            return null;
        }

    }

    /**
     * Both folders sit under the app's external files directory, built from its package name, in
     * the Music and DrawMusic subfolders.
     */
    public void loadMedia() {

        scanMusicFolder("/storage/emulated/0/Android/data/" + AppUtils.getAppPackageName() + "/files/Music");
        scanDrawFolder("/storage/emulated/0/Android/data/" + AppUtils.getAppPackageName() + "/files/DrawMusic");

    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        // Each page wires only the views its own layout holds; the other PageViewHolder fields are
        // null for that page.
        if (position == 0) {
            holder.addVideoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not at bind time, so it follows
                    // the holder if it moves; itemClickListener must already be set through
                    // setItemClickListener.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(position);
                }
            });
            holder.videoList.setLayoutManager(new GridLayoutManager(new MaterialActivity(), 3));
            // A new adapter is made on each bind, and the field keeps only the newest one, which
            // later payload binds refresh.
            videoAdapter = new VideoSelectAdapter(context);
            holder.videoList.setAdapter(videoAdapter);
            // The thumbnail comes from mediaPath and the rows come from the draw lists as scanned
            // at this point.
            Bitmap bitmap = getVideoThumbnail(mediaPath);
            videoAdapter.setThumbnail(bitmap);
            videoAdapter.setPaths(drawNames, drawDurations);
            // selectedTab records the page bound last, which getSelectedPaths then reads unless
            // setSelection sets it afterwards.
            selectedTab = 0;
        }
        if (position == 1) {
            // Page 1's list reads the outer music lists directly through the inner RecordAdapter,
            // so it is handed no data here.
            recordAdapter = new RecordAdapter();
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recordList.setLayoutManager(manager);
            holder.recordList.setAdapter(recordAdapter);
            holder.addRecordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(position);
                }
            });
            selectedTab = 1;
        }
        if (position == 2) {
            // Pages 2 and 3 only forward their add-button taps; their lists get no adapter.
            holder.addSoundEffectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(position);

                }
            });
            selectedTab = 2;
        }
        if (position == 3) {
            holder.addAudioTrackText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(position);

                }
            });
            selectedTab = 3;
        }
    }

    /**
     * RecyclerView calls this overload for every bind. super forwards to the two-argument version,
     * then both folders are rescanned from disk, page 0's list is handed the new draw lists, and the
     * inner lists are told to redraw.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        loadMedia();
        if (videoAdapter != null) {
            videoAdapter.setPaths(drawNames, drawDurations);
            videoAdapter.notifyDataSetChanged();
        }
        if (recordAdapter != null) {
            recordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the parent's context for the inner adapters, then inflates one layout for each view
     * type from 0 to 3; any other type yields null.
     */
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == 0) {
            return new PageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.materialpage_video, parent, false));
        }
        if (viewType == 1) {
            return new PageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.materialpage_record, parent, false));
        }
        if (viewType == 2) {
            return new PageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.materialpage_soundeffect, parent, false));
        }
        if (viewType == 3) {
            return new PageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.materialpage_audiotrack, parent, false));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The page count is fixed at four, whatever the folder contents.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the position, so each page gets its own layout in
        // onCreateViewHolder.
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        if (position == 2) {
            return 2;
        }
        if (position == 3) {
            return 3;
        }
        return position;
    }

    /**
     * This is an inner, non-static class, so it reads the outer musicNames, musicDurations,
     * checkedMusic and context, and reflects the latest scan.
     */
    public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

        public View itemView;

        @Override
        public void onBindViewHolder(@NonNull RecordViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // This appends one false for each listed file, so checkedMusic is at least as long as
            // the list before get(position) reads it.
            for (int i = 0, j = musicDurations.size(); i < j; i++) {
                checkedMusic.add(false);
            }

            holder.nameText.setText(musicNames.get(position));

            holder.timeText.setText(musicDurations.get(position));
            // A recycled row shows this file's own selection.
            holder.selectBox.setChecked(checkedMusic.get(position));

            // The click handler captures the bind-time position and writes the box's new state
            // into that slot of checkedMusic.
            holder.selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.selectBox.isChecked()) {
                        checkedMusic.set(position, true);
                    } else {
                        checkedMusic.set(position, false);
                    }
                }
            });

        }

        @NonNull
        @Override
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
            return new RecordViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // The list shows zero rows before the first scan, while musicDurations is still null.
            return musicDurations == null ? 0 : musicDurations.size();
        }

        public class RecordViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public CheckBox selectBox;
            public TextView timeText;

            public RecordViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_recordname);
                selectBox = itemView.findViewById(R.id.checkbox_select);
                timeText = itemView.findViewById(R.id.tv_recordtime);
            }
        }
    }

    /**
     * One holder type serves all four page layouts, and findViewById returns null for IDs that are
     * missing from the inflated layout.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView videoList;
        public RecyclerView recordList;
        public RecyclerView soundEffectList;
        public RecyclerView audioTrackList;
        public TextView addRecordText;
        public TextView addSoundEffectText;
        public TextView addAudioTrackText;
        public TextView addVideoText;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);

            videoList = itemView.findViewById(R.id.recyclerview_video);
            recordList = itemView.findViewById(R.id.record_recyclerview);
            soundEffectList = itemView.findViewById(R.id.soundeffect_recyclerview);
            audioTrackList = itemView.findViewById(R.id.audiotrack_recyclerview);
            addRecordText = itemView.findViewById(R.id.tv_addrecord);
            addSoundEffectText = itemView.findViewById(R.id.tv_addsoundeffect);
            addAudioTrackText = itemView.findViewById(R.id.tv_addaudiotrack);
            addVideoText = itemView.findViewById(R.id.tv_addvideo);
        }
    }


}
