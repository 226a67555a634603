/*
 * Binds named media rows, each with a play button, a more button and a tap target on the whole
 * row. Each position gets a MediaPlayer on its first bind, kept in players with an idle flag in
 * playStates at the same index. currentIndex and currentIcon track the row that last started, so
 * starting a different row pauses it and resets its icon. The more button reports the position to
 * the listener from the constructor. A row tap opens EditActivity for that row's path, first going
 * through a login check unless the app is premium. paths must hold an entry for every bound
 * position.
 */
package app.adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.audio.ToastUtil;

import com.ralbenex.accountservices.logic.Mem;
import com.ralbenex.accountservices.logic.PageLauncher;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.musicclip.BaseApp;
import com.example.musicclip.activity.EditActivity;
import com.example.musicclip.oss.TrailTimesAdUtils;
import com.quanzhan.musicclip.R;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists media rows, each position with its own MediaPlayer. The play button lets at most one row
 * play at a time.
 */
public class MediaListAdapter extends BaseQuickAdapter<VideoListAdapter.MediaItem, BaseViewHolder> {
    public ImageView playIcon;
    /**
     * Path for each position, read by index when a player is created and when a row is opened;
     * setPaths replaces the whole list.
     */
    public List<String> paths = new ArrayList();
    public List<String> extraPaths = new ArrayList();
    public List<String> tempPaths = new ArrayList();
    public int count = 0;
    public Boolean defaultFlag = Boolean.FALSE;
    public List<Boolean> playStates = new ArrayList();
    public List<MediaPlayer> players = new ArrayList();
    // 100 means no item is currently playing
    public int currentIndex = 100;
    /**
     * Play icon of the row named by currentIndex, reset to the play image when another row starts.
     */
    public ImageView currentIcon = null;
    public OnMoreClickListener clickListener;

    public interface OnMoreClickListener {
        void onMoreClick(int position);
    }

    public MediaListAdapter(List<VideoListAdapter.MediaItem> list, OnMoreClickListener onMoreClickListener) {
        super(R.layout.item_homerecycler, list);
        this.clickListener = onMoreClickListener;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, VideoListAdapter.MediaItem mediaItem) {
        // Row text comes from the item; paths only supply the audio source and the edit target.
        baseViewHolder.setText(R.id.tv_workname, mediaItem.name);
        baseViewHolder.setText(R.id.tv_worktime, mediaItem.duration);
    }

    public void setPaths(List paths) {
        this.paths = paths;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder baseViewHolder, final int i, List<Object> payloads) {
        super.onBindViewHolder(baseViewHolder, i, payloads);
        // players and playStates are indexed by position. A position's player is created and
        // prepared on its first bind and reused when the row is bound again. prepare() is
        // synchronous, so it runs on the binding thread.
        while (this.players.size() <= i) {
            // Example: binding position 3 first, with empty lists, adds four null players and four
            // true flags, so index 3 exists.
            this.players.add(null);
            // true means the row is not playing.
            this.playStates.add(true);
        }
        if (this.players.get(i) == null) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            // A player whose prepare throws still takes its slot, so later positions keep their
            // own players.
            this.players.set(i, mediaPlayer);
            try {
                mediaPlayer.setDataSource(this.paths.get(i));
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        baseViewHolder.itemView.findViewById(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshed on each tap so the icon changes below land on this row's button.
                MediaListAdapter.this.playIcon = (ImageView) baseViewHolder.itemView.findViewById(R.id.iv_play);
                Log.e("clickplay", MediaListAdapter.this.paths.get(i));
                if (MediaListAdapter.this.playStates.get(i).booleanValue()) {
                    MediaListAdapter.this.playStates.set(i, Boolean.FALSE);
                    // Example: row 0 playing and row 2 tapped: player 0 pauses, its flag returns
                    // to true and its icon shows play, then player 2 starts and currentIndex
                    // becomes 2. Tapping the playing row itself skips this branch.
                    if (MediaListAdapter.this.currentIndex != 100 && MediaListAdapter.this.currentIndex != i) {
                        MediaListAdapter.this.players.get(MediaListAdapter.this.currentIndex).pause();
                        MediaListAdapter.this.playStates.set(MediaListAdapter.this.currentIndex, Boolean.TRUE);
                        MediaListAdapter.this.currentIcon.setImageResource(R.mipmap.play_item);
                    }
                    // Starting a paused MediaPlayer resumes from where it stopped, since pause
                    // keeps the playback position.
                    MediaListAdapter.this.players.get(i).start();
                    // Set again on every start, replacing this player's earlier completion
                    // listener.
                    MediaListAdapter.this.players.get(i).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The finished row is idle again, so the next tap starts it; the icon
                            // reset is that of the row clicked last.
                            MediaListAdapter.this.playStates.set(i, Boolean.TRUE);
                            MediaListAdapter.this.playIcon.setImageResource(R.mipmap.play_item);
                        }
                    });
                    Log.e("clickplayp", "play");
                    Log.e("clickplayp", String.valueOf(MediaListAdapter.this.count));
                    MediaListAdapter.this.playIcon.setImageResource(R.mipmap.stop);
                    MediaListAdapter.this.currentIndex = i;
                    MediaListAdapter.this.currentIcon = MediaListAdapter.this.playIcon;
                    return;
                }
                // A second tap on a playing row pauses it; currentIndex and currentIcon still name
                // this row afterwards.
                MediaListAdapter.this.playStates.set(i, Boolean.TRUE);
                MediaListAdapter.this.players.get(i).pause();
                Log.e("clickplays", "stop");
                Log.e("clickplays", String.valueOf(MediaListAdapter.this.count));
                MediaListAdapter.this.playIcon.setImageResource(R.mipmap.play_item);
            }
        });
        baseViewHolder.itemView.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaListAdapter.this.clickListener.onMoreClick(i);
            }
        });
        baseViewHolder.itemView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
            // Both helpers return null to satisfy Unit-typed Kotlin callbacks. This one opens the
            // editor only while the saveCountSave trial check passes; otherwise it shows the
            // exhausted-trial message and calls PageLauncher.launch.
            private Unit startIfTrialLeft(Intent intent) {
                if (TrailTimesAdUtils.Companion.getFunctionTrailTimesBoolean("saveCountSave")) {
                    MediaListAdapter.this.getContext().startActivity(intent);
                    return null;
                }
                ToastUtil.showMessage(MediaListAdapter.this.getContext().getString(R.string.TryIsExhausted));
                PageLauncher.launch(MediaListAdapter.this.getContext());
                return null;
            }

            private Unit startDirectly(Intent intent) {
                MediaListAdapter.this.getContext().startActivity(intent);
                return null;
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaListAdapter.this.getContext(), EditActivity.class);
                // EditActivity receives a one-item list under the pathList key, holding this row's
                // path.
                ArrayList arrayList = new ArrayList();
                arrayList.add(MediaListAdapter.this.paths.get(i));
                intent.putExtra("pathList", arrayList);
                if (!BaseApp.Companion.isPremium()) {
                    // checkLogin is handed both starters, and which one runs is decided inside it;
                    // premium users skip the check.
                    Mem.Companion.checkLogin(MediaListAdapter.this.getContext(), () -> startIfTrialLeft(intent), () -> startDirectly(intent));
                } else {
                    MediaListAdapter.this.getContext().startActivity(intent);
                }
            }
        });
    }
}
