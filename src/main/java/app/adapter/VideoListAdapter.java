/*
 * Shows media items as grid rows with a cover image, a duration and a checkbox, using
 * BaseQuickAdapter's convert for each row. Checking a row adds its path to selectedPaths. The
 * static NewMaterialActivity.visibleCount is shared with RecordListAdapter and caps the combined
 * selection at five. After each change, the import button on NewMaterialActivity.instance is
 * enabled only while this adapter's own selection is non-empty. MediaItem carries the name, path
 * and duration strings that rows display.
 */
package app.adapter;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.musicclip.activity.NewMaterialActivity;
import com.quanzhan.musicclip.R;

import java.util.ArrayList;
import java.util.List;

import app.audio.ToastUtil;

public class VideoListAdapter extends BaseQuickAdapter<VideoListAdapter.MediaItem, BaseViewHolder> {
    public VideoListAdapter(@Nullable List<MediaItem> data) {
        super(R.layout.item_video, data);
    }
    /**
     * Holds each selected path at most once, because the cap check and the checkbox state keep a
     * path from being added twice.
     */
    public final  List<String> selectedPaths =new ArrayList<>();
    public List<String> getSelectedPaths() {
        return selectedPaths;
    }
    @Override
    public void convert(BaseViewHolder holder, MediaItem item) {

        // At bind time the button follows the shared count across both lists, whereas the checkbox
        // listener below follows this adapter's own selection.
        if (NewMaterialActivity.visibleCount == 0 ){
            NewMaterialActivity.instance.findViewById(R.id.btn_import).setEnabled(false);
        }else {
            NewMaterialActivity.instance.findViewById(R.id.btn_import).setEnabled(true);
        }
        holder.setText(R.id.tv_time,item.duration);


        // the cover image sits beside the audio file with a png extension
        String pic = item.path.replace("wav","png");
        // Every "wav" in the path is replaced; for example, "a.wav" becomes "a.png", and a path
        // with no "wav" and no "png" gets no cover set.
        if (!TextUtils.isEmpty(pic)){
            if(pic.contains("png")){
                holder.setImageBitmap(R.id.iv_cover,BitmapFactory.decodeFile(pic));
            }
        }


        ConstraintLayout  view = (ConstraintLayout) holder.getView(R.id.item_video);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
        // A recycled row shows this item's selection; the old listener is dropped first so that
        // restoring the state does not select or unselect the row's previous item.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedPaths.contains(item.path));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // At the cap, the box is unchecked again. That re-fires this listener with
                    // false, and because the path was never added, remove returns false and the
                    // count stays unchanged.
                    if (NewMaterialActivity.visibleCount < 5){
                        selectedPaths.add(item.path);
                        NewMaterialActivity.visibleCount++;
                    } else {
                        checkBox.setChecked(false);
                        ToastUtil.showMessage(getContext().getResources().getString(R.string.ChooseUpTo5Audios));
                    }
                } else {
                    // The count drops only when a path was actually removed, so each selection is
                    // counted once.
                    if(selectedPaths.remove(item.path)) {
                        NewMaterialActivity.visibleCount--;
                    }
                }
                if (selectedPaths.size()== 0 ){
                    NewMaterialActivity.instance.findViewById(R.id.btn_import).setEnabled(false);
                }else {
                    NewMaterialActivity.instance.findViewById(R.id.btn_import).setEnabled(true);
                }
            }
        });
    }

    /**
     * A plain holder for one row's name, path and duration strings; both adapters read its path as
     * the selection key.
     */
    public static class MediaItem {
        public String name;
        public String duration;
        public String path;

        public MediaItem(){

        }
        public MediaItem(String name, String path,String duration){
            this.name = name;
            this.path = path;
            this.duration = duration;
        }

    }

}
