/*
 * Material picker screen that pairs a ViewPager2 driven by MaterialPageAdapter with a
 * MagicIndicator bar of four icon tabs, both kept in step through page-change callbacks. Tapping
 * an adapter item opens a recording or sound dialog, or the system video picker. The picked
 * video's media-store row is read, and its path is handed to the adapter and extracted to audio
 * twice: by FFmpeg into outputPath, and by the audio editor SDK on a new thread. The import button
 * sends the adapter's selected paths to EditActivity. outputPath is fixed once in onCreate, so
 * every FFmpeg extraction from one activity instance writes to the same file name.
 */
package com.example.musicclip.activity;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.MaterialPageAdapter;
import app.dialog.AddMoreDialog;
import app.dialog.AddMoreDialog2;
import app.dialog.RecordDialog;
import app.audio.MediaFileChecker;
import app.audio.ToastUtil;

import com.blankj.utilcode.util.AppUtils;
import com.example.musicclip.bean.VideoItemBean;
import com.google.gson.Gson;
import com.huawei.hms.audioeditor.sdk.AudioExtractCallBack;
import com.huawei.hms.audioeditor.sdk.HAEAudioExpansion;
import com.quanzhan.musicclip.R;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MaterialActivity extends AppCompatActivity implements MaterialPageAdapter.ItemClickListener {
    public Button importButton;
    /**
     * Created in onCreate; each picked video's path is appended in onActivityResult. The import
     * button sends the adapter's selection, not this list.
     */
    public ArrayList<String> pathList;
    /**
     * Set to true by the import button and passed to adapter.setSelection together with pageIndex.
     */
    public Boolean importClicked = false;
    /**
     * Updated by the page-change callback in onCreate; it stays 0 until the first selection event.
     */
    public int pageIndex;
    /**
     * Drawable resource ids stored as decimal strings; TitleAdapter turns them back into ints with
     * Integer.parseInt.
     */
    public List<String> iconIds;
    /**
     * Tab labels, read by the same index as iconIds.
     */
    public List<String> titles;
    public MaterialPageAdapter adapter = new MaterialPageAdapter();
    public List<VideoItemBean> videoItems = new ArrayList();
    /**
     * Filled with id, path, size and title from the most recently picked video.
     */
    public VideoItemBean currentVideo = new VideoItemBean();

    public ViewPager2 viewPager;
    /**
     * outputDir is the app-specific "DrawMusic" folder. timestamp follows the pattern
     * yyyyMMdd_HHmmss and is taken once per onCreate. outputPath is their join, without an
     * extension.
     */
    public String outputDir;
    public String outputPath;
    public String timestamp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pathList = new ArrayList<String>();
        Log.e("testlist", String.valueOf(pathList));
        setContentView(R.layout.activity_material);


        // Media is loaded before the adapter is attached to the pager further down.
        adapter.loadMedia();

        outputDir =getExternalFilesDir("DrawMusic").getAbsolutePath();;
        timestamp = (String) DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
        // Because the timestamp is fixed here, extractAudioWithFfmpeg appends ".m4a" to the same
        // base name on every pick.
        outputPath = outputDir + "/" + timestamp;
        iconIds = new ArrayList<>();
        iconIds.add(String.valueOf(R.mipmap.title_video0));
        iconIds.add(String.valueOf(R.mipmap.title_audio_rack0));
        iconIds.add(String.valueOf(R.mipmap.title_recording0));
        iconIds.add(String.valueOf(R.mipmap.title_sound0));
        titles = new ArrayList<>();
        titles.add("提取音乐");
        titles.add("录音");
        titles.add("音效");
        titles.add("音轨");

        getLayoutInflater();

        viewPager = findViewById(R.id.vp2_material);
        // This callback only records the page for the import button; bindIndicator registers a
        // second callback that drives the tab bar.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 在这里处理页面切换事件
                pageIndex = position;
            }
        });


        importButton = findViewById(R.id.btn_import);
        // The button marks the import, tells the adapter which page is current, and builds the
        // EditActivity intent. EditActivity starts whenever getSelectedPaths is non-null,
        // including an empty list.
        importButton.setOnClickListener(v -> {
            // 处理按钮点击事件
            importClicked = true;
            adapter.setSelection(importClicked, pageIndex);

            Intent intent = new Intent(MaterialActivity.this, EditActivity.class);
            // EditActivity reads the list under the key "pathList".
            intent.putStringArrayListExtra("pathList", adapter.getSelectedPaths());
            Log.e("getposm",String.valueOf(adapter.getSelectedPaths()));
            if (adapter.getSelectedPaths() != null){
                startActivity(intent);
            }
        });


        // The listener is set before the adapter is attached, and createIndicator runs after
        // setContentView because it looks up viewpagetab.
        adapter.setItemClickListener(this);
        viewPager.setAdapter(adapter);
        MagicIndicator magicIndicator = createIndicator();
        bindIndicator(magicIndicator, viewPager);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Runs FFmpeg with -y to overwrite an existing output, -i for the input path and -vn to drop
     * the video stream, writing audio to outputPath plus ".m4a". Results go to FFmpegCallback.
     */
    public final void extractAudioWithFfmpeg(String path){

        // each argument stays whole, so paths containing spaces are passed correctly
        String[] commands = {"ffmpeg", "-y", "-i", path, "-vn", outputPath + ".m4a"};
        Log.e("---outputPath---", outputPath);
        FFmpegCallback callback = new FFmpegCallback();
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(callback);
    }
    /**
     * All four handlers have empty bodies, so progress, completion, cancellation and errors of the
     * FFmpeg run are not reported anywhere.
     */
    public static class FFmpegCallback extends RxFFmpegSubscriber {

        @Override
        public void onFinish() {

        }

        @Override
        public void onProgress(int progress, long progressTime) {


        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(String message) {

        }

    }

    /**
     * Adjust mode spreads the tabs across the available width. The TitleAdapter builds one title
     * view per iconIds entry, and its null indicator leaves selection to show only through the
     * title listeners.
     */
    public final MagicIndicator createIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.viewpagetab);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        TitleAdapter titleAdapter = new TitleAdapter();
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(commonNavigator);
        return magicIndicator;
    }

    /**
     * Forwards the pager's scroll-state, scroll-offset and selection events to the indicator so
     * the tab bar follows swipes as well as taps. It is static and gets everything it uses through
     * its parameters.
     */
    public static void bindIndicator(final MagicIndicator indicator, final ViewPager2 pager) {
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                indicator.onPageSelected(position);
            }
        });
    }


    // 实现 ItemClickListener 接口的 onItemClick 方法
    @Override
    public void onItemClick(int position) {
        // 在这里处理按钮点击事件
        if (position==1){
            // Adapter item positions map to actions: 0 opens the system picker, 1 the recording
            // sheet, 2 AddMoreDialog2, 3 AddMoreDialog; any other position does nothing.
            RecordDialog recordBottomSheetDialog = new RecordDialog();
            recordBottomSheetDialog.show(getSupportFragmentManager(), "RecordBottomSheetDialog");
        } else if (position==2) {
            AddMoreDialog2 soundeffectBottomSheetDialog = new AddMoreDialog2();
            soundeffectBottomSheetDialog.show(getSupportFragmentManager(), "SoundeffectBottomSheetDialog");
        } else if (position==3) {
            AddMoreDialog audiotrackBottomSheetDialog = new AddMoreDialog();
            audiotrackBottomSheetDialog.show(getSupportFragmentManager(), "AudiotrackBottomSheetDialog");
        } else if (position==0){
            // Request code 1 is the value onActivityResult checks before reading the picked video.
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent,1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks and other request codes skip all of the handling below.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = intent.getData();
            // The system document picker answers with a document ("video:42") whose provider has
            // none of the media columns; the media store row with that id has them.
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // The part after the first ':' is parsed as the row id: "video:42" yields 42,
                // appended to the external video content URI.
                uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        Long.parseLong(documentId.substring(documentId.indexOf(':') + 1)));
            }
            // A null projection returns every column, which is what lets the DATA column's
            // presence be tested below.
            @SuppressLint("Recycle") Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            // Other providers give no file path, so such a pick is turned down like a non-video.
            if (cursor.getColumnIndex(MediaStore.Video.Media.DATA) < 0) {
                ToastUtil.showMessage(getResources().getString(R.string.PleaseSelectaVideo));
                return;
            }
            String path ;
            // The path comes from the DATA column, the file path column the FFmpeg and SDK calls
            // below are given.
            int number = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));


            currentVideo.id = number;
            currentVideo.path = path;
            currentVideo.size = size;
            currentVideo.name = name;


            MediaFileChecker mediaFileChecker = new MediaFileChecker();
            boolean isVideo = mediaFileChecker.isVideo(path);

            // Only a path that MediaFileChecker accepts as video reaches the adapter, pathList and
            // FFmpeg. Otherwise a toast is shown, but the preferences write and the SDK extraction
            // thread below still run.
            if (isVideo) {
                adapter.onPathChanged(path);
                pathList.add(path);
                extractAudioWithFfmpeg(path);
            }else {
                ToastUtil.showMessage(getResources().getString(R.string.PleaseSelectaVideo));
            }

            // videoItems is serialized with Gson to a JSON array string under "name" in the
            // private preferences file "key". apply writes it asynchronously.
            SharedPreferences sp = getSharedPreferences("key", Context.MODE_PRIVATE);
            SharedPreferences.Editor et = sp.edit();
            Gson  gson = new  Gson();
            et.putString("name", gson.toJson(videoItems ));
            et.apply();

            // path is assigned only once above, which keeps it effectively final so this local
            // class may capture it. The SDK writes into the app's files/Music folder on primary
            // external storage, and its callbacks only log.
            class ExtractAudioTask implements Runnable {
                @Override
                public void run() {
                    HAEAudioExpansion.getInstance().extractAudio(
                            MaterialActivity.this,
                            path,
                           "/storage/emulated/0/Android/data/" + AppUtils.getAppPackageName() +"/files/Music/",
                            String.valueOf(DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA))),
                            new AudioExtractCallBack() {
                                @Override
                                public void onSuccess(String audioPath) {
                                    Log.d("ContentValues", "ExtractAudio onSuccess : " + audioPath);
                                }

                                @Override
                                public void onProgress(int progress) {
                                    Log.d("ContentValues", "ExtractAudio onProgress : " + progress);
                                }


                                @Override
                                public void onFail(int errorCode) {
                                    Log.i("ContentValues", "ExtractAudio onFail : " + errorCode);
                                }

                                @Override
                                public void onCancel() {
                                    Log.d("ContentValues", "ExtractAudio onCancel.");
                                }
                            });
                }
            }
            // A new thread is started for each accepted pick and is not joined, so extraction
            // continues after onActivityResult returns.
            Thread extractAudioThread = new Thread(new ExtractAudioTask());
            extractAudioThread.start();



            Log.e("-----","number="+number);
            Log.e("-----","v_path="+path);
            Log.e("-----","v_size="+String.valueOf(size));
            Log.e("-----","v_na me="+String.valueOf(name));
            Log.e("-----","v_name="+ currentVideo.getDatalist().size());
        }
    }
    /**
     * Builds one tab view per entry in iconIds; getCount() returns 0 while iconIds is still null.
     */
    public class TitleAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            // toArray().length equals the list size, so there is one tab per icon id.
            return iconIds != null ? iconIds.toArray().length:0;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
            commonPagerTitleView.setContentView(R.layout.title_2);
            ImageView icon = commonPagerTitleView.findViewById(R.id.iv_title);
            TextView label = commonPagerTitleView.findViewById(R.id.tv_title);
            // The stored string is the decimal resource id, so parsing it gives back the drawable
            // id added in onCreate.
            String iconString = iconIds.get(index);
            icon.setImageResource(Integer.parseInt(iconString));
            label.setText(titles.get(index));
            // onDeselected restores grey text and the "0" icon variant; onSelected sets white text and the "1"
            // variant. Both pick the icon by index in the order video, recording, sound, audio
            // rack.
            commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    if (index==0){
                        icon.setImageResource(R.mipmap.title_video0);
                        label.setTextColor(0xff75767f);
                    }else if (index==1){
                        icon.setImageResource(R.mipmap.title_recording0);
                        label.setTextColor(0xff75767f);
                    }else if (index==2){
                        icon.setImageResource(R.mipmap.title_sound0);
                        label.setTextColor(0xff75767f);
                    }else {
                        icon.setImageResource(R.mipmap.title_audio_rack0);
                        label.setTextColor(0xff75767f);
                    }

                }

                @Override
                public void onSelected(int index, int totalCount) {
                    if (index==0){
                        icon.setImageResource(R.mipmap.title_video1);
                        label.setTextColor(0xffffffff);
                    }else if (index==1){
                        icon.setImageResource(R.mipmap.title_recording1);
                        label.setTextColor(0xffffffff);
                    }else if (index==2){
                        icon.setImageResource(R.mipmap.title_sound1);
                        label.setTextColor(0xffffffff);
                    }else {
                        icon.setImageResource(R.mipmap.title_audio_rack1);
                        label.setTextColor(0xffffffff);
                    }

                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                }
            });
            commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a tab moves the pager, and the pager callbacks then update pageIndex
                    // and the indicator.
                    viewPager.setCurrentItem(index);
                }
            });
            return commonPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Returning null leaves the navigator with no indicator view.
            return null;
        }

    }
}
