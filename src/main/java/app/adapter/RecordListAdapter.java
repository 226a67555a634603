package app.adapter;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.musicclip.activity.NewMaterialActivity;
import com.quanzhan.musicclip.R;

import java.util.ArrayList;
import java.util.List;

import app.audio.ToastUtil;

/**
 * Audio rows with a checkbox and a play button. Selection shares a limit of five with
 * VideoListAdapter through NewMaterialActivity.visibleCount, and each item position gets its own
 * MediaPlayer, made on its first bind.
 */
public class RecordListAdapter extends BaseQuickAdapter<VideoListAdapter.MediaItem, BaseViewHolder> {
    public List<VideoListAdapter.MediaItem> records;

    /**
     * Indexed by item position: true means the row is not playing, so a click starts it.
     */
    public List<Boolean> playStates=new ArrayList<>();
    public List<MediaPlayer> players=new ArrayList<>();
    // 100 marks that no item is playing
    public int playingPosition=100;
    public  ImageView currentPlayIcon;
    public ImageView lastPlayIcon=null;

    public RecordListAdapter(@Nullable List<VideoListAdapter.MediaItem> data) {
        super(R.layout.item_record, data);
        this.records = data;
    }
    public final  List<String> selectedPaths =new ArrayList<>();

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    @Override
    public void convert(BaseViewHolder holder, VideoListAdapter.MediaItem item) {
        // The import button is enabled only while this adapter holds at least one selected path.
        if (selectedPaths.size()== 0 ){
            NewMaterialActivity.instance.findViewById(R.id.btn_import).setEnabled(false);
        }else {
            NewMaterialActivity.instance.findViewById(R.id.btn_import).setEnabled(true);
        }
        holder.setText(R.id.tv_recordtime, item.duration);
        holder.setText(R.id.tv_recordname, item.name);

        ConstraintLayout  view = (ConstraintLayout) holder.getView(R.id.item_record);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox_select);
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
                    // The counter is shared, so checks made in VideoListAdapter count toward the
                    // same five.
                    if (NewMaterialActivity.visibleCount < 5){
                        selectedPaths.add(item.path);
                        NewMaterialActivity.visibleCount++;
                    } else {
                        // Unchecking here re-enters this listener with isChecked false. remove
                        // finds no path, so the counter is unchanged.
                        checkBox.setChecked(false);
                        ToastUtil.showMessage(getContext().getResources().getString(R.string.ChooseUpTo5Audios));
                    }
                } else {
                    // Decrement only when the path was actually in the list, keeping the shared
                    // count equal to the real selections.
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

        // players and playStates are indexed by item position: a position's player and play state
        // are made on its first bind and reused when the row is bound again. A player whose
        // prepare throws still takes its slot, so later positions keep their own players.
        int position = getItemPosition(item);
        while (players.size() <= position) {
            players.add(null);
            playStates.add(true);
        }
        if (players.get(position) == null) {
            MediaPlayer player=new MediaPlayer();
            players.set(position, player);
            try {
                player.setDataSource(records.get(position).path);
                player.prepare();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        currentPlayIcon = holder.getView(R.id.iv_play);
        currentPlayIcon.setImageResource(playStates.get(position) ? R.mipmap.play_item : R.mipmap.stop);

        currentPlayIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("Record", getItemPosition(item) + "");

                if(playStates.get(getItemPosition(item))){
                    playStates.set(getItemPosition(item),false);

                    //这里需要处理一下当前点击的音频是否为正在播放的音频

                    if(playingPosition!=100&&playingPosition!=getItemPosition(item)){
                        players.get(playingPosition).pause();
                        playStates.set(playingPosition,true);

                        lastPlayIcon.setImageResource(R.mipmap.play_item);

                    }

                    players.get(getItemPosition(item)).start();

                    players.get(getItemPosition(item)).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // A finished row is idle again, so the next tap starts it.
                            playStates.set(getItemPosition(item),true);
                            holder.setImageResource(R.id.iv_play,R.mipmap.play_item);
                        }
                    });

                    Log.e("clickplayp","play");
                    holder.setImageResource(R.id.iv_play, R.mipmap.stop);
                    playingPosition=getItemPosition(item);
                    lastPlayIcon= holder.getView(R.id.iv_play);

                }else {
                    playStates.set(getItemPosition(item),true);
                    players.get(getItemPosition(item)).pause();
                    Log.e("clickplays", "stop");
                    holder.setImageResource(R.id.iv_play,R.mipmap.play_item);

                }
            }
        });
    }


}
