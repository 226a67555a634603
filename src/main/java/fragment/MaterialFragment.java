/*
 * Shows one of two media lists, chosen by the "type" argument. Type 0 is a three-column grid of
 * audio extracted from picked videos into the external "DrawMusic" directory. Type 1 is a vertical
 * list of recordings in the external "Music" directory. onCreateView reads the type, builds the
 * matching adapter, starts a MediaScanner load and wires the add button to either the video import
 * flow or the recording dialog. Both flows call showLoading on the host, then reload, and each
 * load callback swaps in a new adapter and calls hideLoading. getCurrentList exposes the active
 * adapter's selected paths.
 */
package fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenex.permissions.PermissionConfig;
import com.ralbenex.permissions.PermissionRequester;
import com.ralbenex.utils.album.data.MediaFile;
import com.blankj.utilcode.util.UriUtils;
import com.example.musicclip.BaseApp;
import com.example.musicclip.activity.MaterialActivity;
import com.example.musicclip.activity.NewMaterialActivity;
import com.melbeno.common_base.album.Album;
import com.quanzhan.musicclip.R;

import app.adapter.RecordListAdapter;
import app.adapter.VideoListAdapter;
import app.audio.ContextHolder;
import app.audio.FfmpegUtils;
import app.audio.MediaScanner;
import app.audio.ToastUtil;
import audio.WaveformUtils;
import app.databinding.MaterialBinding;
import app.dialog.RecordDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MaterialFragment extends Fragment {
    public MaterialBinding binding;
    public MediaScanner audioImporter;
    /**
     * 0 selects the video list and 1 the recordings; every type-specific branch tests for these
     * two values and does nothing for others.
     */
    public int type;
    public RecordListAdapter recordAdapter;
    public List<VideoListAdapter.MediaItem> recordItems = new ArrayList<>();
    public VideoListAdapter videoAdapter;
    public List<VideoListAdapter.MediaItem> videoItems = new ArrayList<>();
    public RecordDialog recordDialog;
    /**
     * Assigned only when the host is a NewMaterialActivity; the import flows and load callbacks
     * call showLoading and hideLoading on it.
     */
    public NewMaterialActivity activity;

    /**
     * Keeping type in the arguments Bundle instead of a field lets the framework restore it when
     * it recreates the fragment.
     */
    public static MaterialFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MaterialFragment fragment = new MaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MaterialBinding.inflate(inflater, container, false);
        // Falls back to 0, the video list, when no type was supplied.
        type = getArguments().getInt("type", 0);

        audioImporter = new MediaScanner();

        setupRecyclerView(type);
        setupClickListener(type);
        if(this.getActivity() instanceof NewMaterialActivity){
            activity=(NewMaterialActivity)this.getActivity();
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only the recording list owns players, and recordAdapter stays null for type 0, so the
        // type check must come first.
        if(type==1){
            int temp=recordAdapter.playingPosition;
            // A playingPosition of 100 skips the pause; pauseRecordPlayback repeats this check.
            if(temp!=100) {
                pauseRecordPlayback();
            }
        }
        Log.d("onPauseMF","");
    }

    public final void setupRecyclerView(int type) {
        if (type == 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(new MaterialActivity(), 3);
            binding.rvMaterial.setLayoutManager(layoutManager);
            videoAdapter = new VideoListAdapter(videoItems);
            binding.rvMaterial.setAdapter(videoAdapter);
            // The adapter is set before loading because the load callback only replaces items when
            // videoAdapter is non-null.
            loadVideos();
            binding.tvAdd.setText(getString(R.string.add_video));
        } else if (type == 1) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            binding.rvMaterial.setLayoutManager(layoutManager);
            recordAdapter = new RecordListAdapter(recordItems);
            binding.rvMaterial.setAdapter(recordAdapter);
            // Same ordering as the video branch: loadRecordings' callback only rebuilds the list
            // when recordAdapter already exists.
            loadRecordings();
            binding.tvAdd.setText(getString(R.string.add_record));
        }
    }


    public final void setupClickListener(int type) {

        if (type == 0) {
            binding.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps for which checkIntervalElapsed(500) reports false are dropped, before
                    // permissions are requested.
                    boolean click = BaseApp.Companion.checkIntervalElapsed(500);
                    if(!click){
                        return ;
                    }
                    // The picker opens only when the callback reports a grant; a denial ends the
                    // flow with nothing shown.
                    PermissionRequester.requestMediaPermissions(requireActivity(), false, true, true, true, new String[0], new Function1<Boolean, Unit>(){
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            if(aBoolean){
                                // singleChoice yields one MediaFile per pick; a null result is
                                // ignored below.
                                Album.video(requireContext()).singleChoice().onResult(new androidx.core.util.Consumer<MediaFile>() {
                                    @Override
                                    public void accept(MediaFile mediaFile) {
                                        if (mediaFile != null) {
                                            Uri uri = mediaFile.getUri() ;
                                            ContextHolder contextHolder = new ContextHolder(requireContext());
                                            // The Uri becomes a file path because extraction and
                                            // waveform creation below both take paths.
                                            String path = UriUtils.uri2File(uri).getAbsolutePath();
                                            Log.e("888999777",path);
                                            File file=new File(path);
                                            Log.e("ppp",(new StringBuilder()).append("file.canRead(): ").append(file.canRead()).append(" file.exists(): ").append(file.exists()).toString());

                                            // This timestamp is the shared base name of the
                                            // extracted .wav and its .png waveform, so the pair
                                            // can be matched by name.
                                            String newfilename = String.valueOf(DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(
                                                    Locale.CHINA)
                                            ));
                                            String drawMusicDir=requireActivity().getExternalFilesDir("DrawMusic").getAbsolutePath()+"/";
                                            // This loading indicator is dismissed either by
                                            // loadVideos' callback after success or by the failure
                                            // branch.
                                            activity.showLoading();
                                            FfmpegUtils.Companion.extractAudio(path, drawMusicDir+newfilename+".wav", (success) -> {
                                                if (success) {
                                                    // 处理成功
                                                    WaveformUtils.saveWaveform(WaveformUtils.createWaveform(path),drawMusicDir+newfilename+".png");
                                                    // Rescans DrawMusic so the newly extracted audio
                                                    // appears as a grid item.
                                                    loadVideos();
                                                } else {
                                                    Log.e("test_", "音频获取失败");
                                                    // 处理失败
                                                    requireActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.hideLoading();
                                                            ToastUtil.showMessage(getResources().getString(R.string.ImportFailedHaventAudio));
                                                        }
                                                    });
                                                }
                                                // Null is returned to satisfy the Kotlin
                                                // Unit-returning callback type.
                                                return null;
                                            });
                                        }
                                    }
                                }).start();
                            }
                            return null;
                        }
                    });

                }
            });
        } else if (type == 1) {
            binding.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean click=BaseApp.Companion.checkIntervalElapsed(500);
                    if(click){
                        // Stops any playing recording before the recorder dialog opens.
                        pauseRecordPlayback();
                        recordDialog = new RecordDialog();
                        // Attached before the dialog is shown. On finish it shows loading and
                        // rescans, and loadRecordings' callback hides the indicator again.
                        recordDialog.setRecordListener(new RecordDialog.OnRecordFinishListener() {
                            @Override
                            public void onRecordFinished(String path) {
                                activity.showLoading();
                                loadRecordings();
                            }
                        });

                        // Registers the label the permission requester uses for RECORD_AUDIO
                        // before making the request.
                        PermissionConfig.Companion.putLabel("android.permission.RECORD_AUDIO", R.string.permissions_record);

                        PermissionRequester.requestPermissions(requireActivity(), true, new String[]{"android.permission.RECORD_AUDIO"}, new Function1<Boolean, Unit>() {
                                    @Override
                                    public Unit invoke(Boolean aBoolean) {
                                        if (aBoolean) {
                                            // The recorder is shown only after RECORD_AUDIO is
                                            // granted.
                                            recordDialog.show(requireActivity().getSupportFragmentManager(), "RecordBottomSheetDialog");
                                        }
                                        return null;
                                    }
                                }
                        );
                    }

                }
            });
        }

    }

    /**
     * Pauses the player at playingPosition and resets that row's icon to the play image. It does
     * so only when the position is not 100 and lastPlayIcon is set. Needs recordAdapter, so it is
     * meaningful only for type 1.
     */
    public final void pauseRecordPlayback() {
        int temp=recordAdapter.playingPosition;
        if(temp!=100) {
            if(recordAdapter.lastPlayIcon!=null) {
                recordAdapter.players.get(recordAdapter.playingPosition).pause();
                recordAdapter.lastPlayIcon.setImageResource(R.mipmap.play_item);
            }
        }
    }

    public void loadRecordings() {

        // getViewLifecycleOwner throws when the fragment has no view, so this may only be called
        // while the view exists; the owner ties the load to the view's lifecycle.
        audioImporter.loadMusicData(getViewLifecycleOwner(), getContext().getExternalFilesDir("Music").getAbsolutePath(), new androidx.core.util.Consumer<ArrayList<VideoListAdapter.MediaItem>>() {
            @Override
            public void accept(ArrayList<VideoListAdapter.MediaItem> mediaItems) {
                // The scanned items replace recordItems, a new adapter is built over them, and
                // NewMaterialActivity.visibleCount is reset to 0 for each new list.
                if(recordAdapter!=null){
                    recordItems.clear();
                    recordItems.addAll(mediaItems);
                    recordAdapter = new RecordListAdapter(recordItems);
                    binding.rvMaterial.setAdapter(recordAdapter);
                    NewMaterialActivity.visibleCount = 0;

                }
                // Called even when no adapter exists, so the indicator shown by the record
                // listener is still dismissed.
                activity.hideLoading();
            }
        });
    }


    public void loadVideos() {
        audioImporter.loadVideoData(getViewLifecycleOwner(), getContext().getExternalFilesDir("DrawMusic").getAbsolutePath(), new androidx.core.util.Consumer<ArrayList<VideoListAdapter.MediaItem>>() {
            @Override
            public void accept(ArrayList<VideoListAdapter.MediaItem> mediaItems) {
                // Mirrors the recording callback: the grid is rebuilt from the DrawMusic scan only
                // once videoAdapter exists.
                if(videoAdapter!=null){
                    videoItems.clear();
                    videoItems.addAll(mediaItems);
                    videoAdapter = new VideoListAdapter(videoItems);
                    binding.rvMaterial.setAdapter(videoAdapter);
                    NewMaterialActivity.visibleCount = 0;
                }
                activity.hideLoading();
            }
        });
    }

    /**
     * Returns the active adapter's selected paths. Returns null when type is neither 0 nor 1, or
     * when the matching adapter was never built.
     */
    public List<String> getCurrentList(){
        if(type==0){
            if(videoAdapter!=null) {
                return videoAdapter.getSelectedPaths();
            }
        }
        else if(type==1){
            if(recordAdapter!=null){
                return recordAdapter.getSelectedPaths();
            }
        }
        return null;
    }
}
