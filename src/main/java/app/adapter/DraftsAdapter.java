/*
 * Lists draft entries by name and time, and reports taps on a row's more button to the listener
 * given at construction, with the row's current adapter position. Rows of every view type use the
 * same layout, since onCreateViewHolder ignores viewType. The view type for each position still
 * comes from the draft bean.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.musicclip.bean.DraftsItemBean;
import com.quanzhan.musicclip.R;

import java.util.List;

public class DraftsAdapter extends RecyclerView.Adapter<WorkViewHolder> {
    /**
     * itemLayout and moreButton refer to the most recently created row, because each new holder
     * overwrites them.
     */
    public ConstraintLayout itemLayout;
    public ImageView moreButton;
    public List<DraftsItemBean> drafts;
    public OnDraftMoreListener listener;

    public interface OnDraftMoreListener {
        void onDraftMore(int position);
    }

    public DraftsAdapter(List<DraftsItemBean> drafts, OnDraftMoreListener listener) {
        this.drafts = drafts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // drafts must not be null.
        return this.drafts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.drafts.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(WorkViewHolder workViewHolder, int position) {
        DraftsItemBean draftsItemBean = this.drafts.get(position);
        workViewHolder.workName.setText(draftsItemBean.getName());
        workViewHolder.workTime.setText(draftsItemBean.getTime());
        workViewHolder.itemView.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition gives the row's position at tap time, not at bind time, so
                // the report stays right after items shift.
                DraftsAdapter.this.listener.onDraftMore(workViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public WorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root gets no RecyclerView layout params; the params
        // set below give it full width and wrapped height.
        View itemView = View.inflate(parent.getContext(), R.layout.item_homerecycler, null);
        WorkViewHolder workViewHolder = new WorkViewHolder(itemView);
        this.itemLayout = itemView.findViewById(R.id.item);
        this.moreButton = this.itemLayout.findViewById(R.id.iv_more);
        this.itemLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return workViewHolder;
    }
}
