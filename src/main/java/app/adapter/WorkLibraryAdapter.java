/*
 * Shows a flat list where group rows (view type 0) can expand to show their child entries inline
 * (view type 1), and each child row offers cut, ringing, denoise, move and share actions.
 * Expanding and collapsing change the shared items list directly: a group's children are inserted
 * right after it or removed from there, with one notification per row. Context and inflater are
 * taken from the parent in onCreateViewHolder, and the child click handlers use that context to
 * start activities. A tap on a group's more icon goes to the MoreClickListener passed to the
 * constructor. The cut button goes to the CutListener given through setCutListener, after
 * CutActivity is started.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.musicclip.activity.CutActivity;
import com.example.musicclip.activity.DenoiseActivity;
import com.example.musicclip.bean.WorkLibrayItemBean;
import com.ralsato.common_ui.selection.SelTextView;
import com.quanzhan.musicclip.R;

import java.util.List;

public class WorkLibraryAdapter extends RecyclerView.Adapter {
    public CutListener cutListener;
    /**
     * Flat list of groups plus any expanded children; the constructor keeps the caller's reference
     * and expand/collapse inserts and removes entries in it, so positions are indexes into this
     * mixed list.
     */
    public List<WorkLibrayItemBean> items;
    public MoreClickListener  moreListener;
    /**
     * Reassigned from the parent each time a holder is created; the cut and denoise handlers need
     * it to start activities.
     */
    public Context context;
    /**
     * Created once, on the first onCreateViewHolder call, and reused for every later inflation.
     */
    public LayoutInflater inflater;
    public WorkLibraryAdapter(List<WorkLibrayItemBean> items,MoreClickListener moreListener){
        this.moreListener=moreListener;
        this.items=items;
    }
    public void setCutListener(CutListener cutListener) {
        this.cutListener = cutListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean decides the row type; onCreateViewHolder maps 0 to the group layout and 1 to
        // the child layout.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof HomeViewHolder){
            //定义一个数据项变量，方便使用
            final WorkLibrayItemBean item=items.get(position);
            HomeViewHolder homeHolder=(HomeViewHolder)holder;
            homeHolder.nameText.setText(item.getName());
            homeHolder.timeText.setText(item.getTime());
            //更多点击事件
            homeHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                // Reads the position at click time rather than the bound one, because rows
                // inserted or removed above this group shift it.
                @Override
                public void onClick(View v) {
                    // 获取当前位置
                    int position = holder.getAdapterPosition();
                    // 调用回调方法
                    moreListener.onMoreClick(position);
                }
            });
            //根据数据加载项点击事件
            homeHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取当前位置
                    int position=holder.getAdapterPosition();
                    //获取当前数据项对象
                    WorkLibrayItemBean tempItem = items.get(position);
                    //获取列表
                    List<WorkLibrayItemBean> childList = tempItem.getChildList();
                    //若列表大小为0，则直接返回
                    if (childList.size() == 0) {
                        // A group with no children does nothing, and its expand flag is left
                        // unchanged.
                        return;
                    }
                    //判断当前数据项是否展开，若已展开则删除子列表，否则添加子列表。
                    if (tempItem.isExpand()) {
                        // Each removal at position + 1 pulls the next child up into that slot, so
                        // removing that index childList.size() times deletes exactly the children.
                        // Example: a group at 2 with three children at 3, 4, 5 gets three removals
                        // at 3. This relies on the children still lying directly below the group.
                        for (int i = 1; i <= childList.size(); i++) {
                            items.remove(position + 1);
                            notifyItemRemoved(position + 1);
                        }
                        tempItem.setExpand(false);
                    } else {
                        // Inserting at position + 1 in reverse order keeps the children's order:
                        // for children A, B, C the inserts go C, then B before it, then A, giving
                        // A, B, C at position + 1 to + 3.
                        for (int i = childList.size() - 1; i >= 0; i--) {
                            WorkLibrayItemBean childItem = childList.get(i);
                            items.add(position + 1, childItem);
                            // One notification per change, sent right after it, so the
                            // RecyclerView's row count matches items at each step.
                            notifyItemInserted(position + 1);
                        }
                        tempItem.setExpand(true);
                    }
                }
            });
        }else if(holder instanceof ChildViewHolder){
            //定义一个数据项变量，方便使用
            WorkLibrayItemBean item=items.get(position);
            final ChildViewHolder childHolder=(ChildViewHolder) holder;
            // The cut handler reads the position at click time, an index into the flat list that
            // counts expanded children, since groups above may have expanded or collapsed after
            // this holder was bound. The others only log the position captured at bind time.
            childHolder.cutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    Log.e("child view click","cut"+String.valueOf(position));
                    //打开剪切界面
                    Intent intent = new Intent(context, CutActivity.class);
                    // The receiving screen gets the flat-list position, which counts group rows as
                    // well as children.
                    intent.putExtra("getposition", position);
                    Log.e("getposition111", String.valueOf(position));
                    context.startActivity(intent);
                    //通知剪切回调
                    cutListener.onCut(position);
                }
            });
            childHolder.ringingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("child view click","ringing"+String.valueOf(position));
                }
            });
            childHolder.denoiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("child view click","denose"+String.valueOf(position));
                    // Starts the denoise screen with no extras, so it gets no information about
                    // which row was tapped.
                    Intent intent=new Intent(context, DenoiseActivity.class);
                    context.startActivity(intent);
                }
            });
            childHolder.moveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("child view click","move"+String.valueOf(position));
                }
            });
            childHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("child view click","share"+String.valueOf(position));
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the RecyclerView, so activities are started from whatever context hosts the
        // list.
        context=parent.getContext();
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        //根据视图类型绑定布局
        switch (viewType){
            case 0:
                // 绑定首页布局，创建HomeViewHolder实例
                View homeView = inflater.inflate(R.layout.item_homerecycler, parent, false);
                return new HomeViewHolder(homeView);
            case 1:
                // 绑定子数据布局，创建ChildViewHolder实例
                View childView = inflater.inflate(R.layout.item_workchild, parent, false);
                return new ChildViewHolder(childView);
        }
        // Reached only for a view type other than 0 or 1.
        return null;
    }
    /**
     * Receives the adapter position of the group row whose more icon was tapped.
     */
    public interface MoreClickListener{
        void onMoreClick(int position);
    }
    public interface CutListener{
        void onCut(int position);
    }
    /**
     * Holds the views of a group row; itemLayout is the whole-row area that toggles expansion.
     */
    public static class HomeViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText,timeText;
        public ImageView moreButton;
        public ConstraintLayout itemLayout;
        public HomeViewHolder(View view) {
            super(view);
            nameText=view.findViewById(R.id.tv_workname);
            timeText=view.findViewById(R.id.tv_worktime);
            itemLayout = view.findViewById(R.id.item);
            moreButton=view.findViewById(R.id.iv_more);
        }
    }
    /**
     * Holds the five action buttons of an expanded child row, looked up once per inflated view.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder{
        public SelTextView cutButton,ringingButton,denoiseButton,moveButton,shareButton;
        public ChildViewHolder(View view) {
            super(view);
            cutButton=view.findViewById(R.id.cut);
            ringingButton=view.findViewById(R.id.ringing);
            denoiseButton=view.findViewById(R.id.denoise);
            moveButton=view.findViewById(R.id.move);
            shareButton=view.findViewById(R.id.share);
        }
    }
}
