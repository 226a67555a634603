/*
 * Manages the nonempty files in the app's external "Work" directory as a list with playing times,
 * supporting copy, rename, an options dialog and hand-off to DenoiseActivity. Each change to the
 * directory, and each onResume, goes through refreshList: it clears the parallel name, path and
 * duration lists, rescans via loadFiles, builds MediaItems and installs a new MediaListAdapter.
 * Positions passed in by the adapter index filePaths directly and go stale after a refresh.
 * Methods using binding require the view to be alive.
 */
package fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.AppUtils;
import com.example.musicclip.activity.DenoiseActivity;

import app.adapter.MediaListAdapter;
import app.adapter.VideoListAdapter;
import app.databinding.DraftsBinding;
import app.dialog.MoreDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class WorkFragment extends Fragment implements MediaListAdapter.OnMoreClickListener {


    public DraftsBinding binding;

    public MediaListAdapter adapter;

    /**
     * Index-aligned with fileNames and durations. loadFiles fills the three together and
     * refreshList empties them together, so each index denotes one file and one adapter row.
     */
    public List<String> filePaths = new ArrayList<>();

    public List<String> durations = new ArrayList<>();

    public List<String> fileNames = new ArrayList<>();

    public List<Uri>uris=new ArrayList<>();

    public Handler handler = new Handler();

    public List<VideoListAdapter.MediaItem> items = new ArrayList<>();

    /**
     * Row of the most recently opened options dialog; onMoreClick is its only writer.
     */
    public int selectedPosition;

    /**
     * Static reference to the fragment whose view was created last; replaced on each onCreateView
     * and never reset here.
     */
    public static WorkFragment instance;

    @Override



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DraftsBinding.inflate(inflater, container, false);

        instance=this;

        // Needs binding in place, so it follows inflation.
        initRecyclerView();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("fragment","distory");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, refreshList, copyFile and renameFile would meet a null binding until
        // onCreateView runs again.
        binding = null;
    }

    @Override
    public void onMoreClick(int position) {
            MoreDialog dialog = new MoreDialog();

            dialog.show(this.getActivity().getSupportFragmentManager(), "DraftsMoreBottomSheetDialog");


            // Looked up by position in the current filePaths, so the position must come from the
            // adapter of the latest refresh.
            dialog.setFilePath(filePaths.get(position));

            // Type 0 marks the request as coming from the Work list; the Drafts list passes 1.
            dialog.setType(0);

            selectedPosition=position;

    }
    @Override
    public void onPause() {
        super.onPause();
        Log.e("fragment","pause");
        Log.e("fragment","adapter.mediaPlayerList.size():"+adapter.players.size());
        Log.e("fragment","list.size():"+items.size());
        // The player at currentIndex in the current adapter is paused unless the index is 100;
        // adapters replaced by refreshList are not reached.
        int temp=adapter.currentIndex;
        if(temp!=100) {
            adapter.players.get(adapter.currentIndex).pause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("fragment","resume");
        // Rescans on each resume; on first display this repeats the scan just done by
        // initRecyclerView.
        refreshList();
    }






    /**
     * Writes a copy beside the original, named by the current milliseconds plus the old extension:
     * /w/mix.mp3 becomes /w/5678.mp3 when the clock reads 5678. A missing source is skipped, and
     * errors are only printed.
     */
    public void copyFile(int position) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File file = new File(filePaths.get(position));
            if (file.exists()) {
                // Both streams are closed when the copy ends or fails.
                try (InputStream inStream = new FileInputStream(filePaths.get(
                        position)); //读入原文件
                     FileOutputStream fs = new FileOutputStream(getParentPath(filePaths.get(
                        position)) + (System.currentTimeMillis()) + getExtension(filePaths.get(position)))) {
                    // Each read fills up to 1444 bytes, and only the count actually read is
                    // written.
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        // Refreshes regardless of success so the rows match the directory.
        refreshList();
    }


    /**
     * Adds every nonempty entry of path to the lists, appending without clearing, so callers must
     * clear first. The result is false when an exception escapes the duration handling for a file.
     */
    public boolean loadFiles(String path) {
        try {
            File file = new File(path);

            File[] files = file.listFiles();

            String fileName = file.getName();

            // A path that is not a readable directory makes listFiles return null; nothing is
            // added and true is returned.
            if (files != null) {
                for (File file1 : files) {

                    URI uri = new URI(path);

                    if(file1.getName()==null)
                    {}
                    else{
                        if(file1.getPath()==null)
                        {}
                        else{

                            // Empty files are left out of all three lists.
                            if(file1.length()==0){
                            }
                            else {
                                fileNames.add(file1.getName());
                                filePaths.add(file1.getPath());
                                Log.e("addedit",file1.getPath());

                                //下面是时长处理
                                try{
                                    MediaPlayer mediaPlayer =  new MediaPlayer();
                                    mediaPlayer.setDataSource(file1.getPath());
                                    // prepare() blocks while the file is opened, so scanning cost
                                    // grows with the number of files.
                                    mediaPlayer.prepare();
                                    int duration = mediaPlayer.getDuration();
                                    if(duration!=0){
                                        // 将毫秒转换为分钟和秒钟
                                        int minutes = (duration / 1000) / 60;
                                        int seconds = (duration / 1000) % 60;
                                        // Milliseconds truncated to seconds: 61500 ms gives 61 s,
                                        // shown as "01:01".
                                        durations.add(formatDuration(duration/1000));
                                        mediaPlayer.release();
                                    }
                                    else{
                                        // Zero lengths append "00:00", as does the IOException
                                        // branch, keeping the lists the same length.
                                        durations.add("00:00");
                                    }
                                }catch(IOException e){
                                    e.printStackTrace();
                                    durations.add("00:00");
                                }
                                //上面是时长处理
                            }
                        }
                    }

                }

            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void onStart() {
        Log.e("fragment","start");
        Log.e("fragment",String.valueOf(items.size()));
        super.onStart();
    }

    /**
     * Returns the tail from the last dot, including the dot: "/w/mix.mp3" gives ".mp3". Returns
     * null without a dot.
     */
    public String getExtension(String path) {
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex != -1) {
            return path.substring(dotIndex);
        } else {
            return null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("fragment","stop");

    }

    /**
     * "/w/mix.mp3" gives "mix"; a missing slash or dot gives null.
     */
    public String getFileNameWithoutExtension(String path) {
        int slashIndex = path.lastIndexOf("/");
        int dotIndex = path.lastIndexOf(".");
        if (slashIndex != -1 && dotIndex != -1) {
            return path.substring(slashIndex + 1, dotIndex);
        } else {
            return null;
        }
    }

    /**
     * Returns the directory with its trailing slash so names can be appended: "/w/mix.mp3" gives
     * "/w/".
     */
    public String getParentPath(String path) {
        int slashIndex = path.lastIndexOf("/");
        if (slashIndex != -1) {
            return path.substring(0, slashIndex + 1);
        } else {
            return null;
        }
    }

    /**
     * Keeps the passed list object itself through a raw type, then logs it.
     */
    public void setUris(List uris) {
        this.uris = uris;
        Log.e("geturi-----",String.valueOf(uris));
    }

    public final void initRecyclerView() {
        refreshList();
        binding.rvDrafts.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    public void openDenoiseActivity(int position){
        Intent intent=new Intent(getContext(), DenoiseActivity.class);
        intent.putExtra("path",filePaths.get(position));
        startActivity(intent);
    }

    /**
     * loadFiles only appends, so the clears here stop every refresh from doubling the rows.
     */
    public void refreshList(){
        items.clear();
        fileNames.clear();
        filePaths.clear();
        durations.clear();
        loadFiles(requireContext().getExternalFilesDir("Work").getAbsolutePath());
        for(int i=0;i<=fileNames.size()-1;i++){
            items.add(new VideoListAdapter.MediaItem(fileNames.get(i),filePaths.get(i),durations.get(i)));
        }
        // Registers this fragment as the adapter's more-click listener.
        adapter = new MediaListAdapter(items,this);
        binding.rvDrafts.setAdapter(adapter);
        adapter.setPaths(filePaths);
    }

    /**
     * Keeps folder and extension: name "final" for "/w/mix.mp3" targets "/w/final.mp3". Returns
     * null for an empty stored path; otherwise returns a File for the target after a refresh.
     */
    public File renameFile(String name, int position) {
        String newPath = getParentPath(filePaths.get(position)) + name + getExtension(filePaths.get(position));
        if (TextUtils.isEmpty(filePaths.get(position))) {
            return null;
        }
        if (TextUtils.isEmpty(newPath)) {
            return null;
        }
        File oldFiles = new File(filePaths.get(position));
        File newFiles = new File(newPath);
        oldFiles.renameTo(newFiles);
        File file = new File(newPath);
        refreshList();
        return file;
    }

    /**
     * Formats whole seconds as "MM:SS": 61 gives "01:01". Above 3600 s, minutes and seconds are
     * taken from the remainder after whole hours.
     */
    public String formatDuration(int duration) {
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        if (duration > 3600) {  // 时
            hours = duration / 3600;
            if (duration % 3600 != 0) {   //秒不为0
                if (duration % 3600 > 60) {   //分不为0
                    minutes = (duration % 3600) / 60;
                    if (duration % 60 != 0) { //秒不为0
                        seconds = (duration % 3600) % 60;
                    }
                } else {  //分为0
                    minutes = 0;
                    seconds = duration % 3600;
                    if (seconds == 0) {
                        seconds = 0;
                    }

                }
            } else {  //秒为0
                minutes = 0;
                seconds = 0;
            }
        } else {
            hours = 0;
            minutes = duration / 60;
            if (duration % 60 != 0) { //秒不为0
                seconds = duration % 60;
                if (seconds == 0) {
                    seconds = 0;
                }
            }
        }
        // Zero padding applies only below 10, so exactly 3600 s, which lands in the else branch,
        // prints "60:00".
        return (minutes<10 ? "0"+minutes : minutes) + ":" + (seconds<10 ? "0"+seconds : seconds);
    }



}
