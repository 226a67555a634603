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
    public ConstraintLayout itemLayout;
    public ImageView moreButton;
    public List<DraftsItemBean> drafts;
    public OnDraftMoreListener listener;

    public interface OnDraftMoreListener {
        void onDraftMore(int i);
    }

    public DraftsAdapter(List<DraftsItemBean> list, OnDraftMoreListener onDraftMoreListener) {
        this.drafts = list;
        this.listener = onDraftMoreListener;
    }

    @Override
    public int getItemCount() {
        // drafts must be non-null.
        return this.drafts.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The view type comes from each bean, but onCreateViewHolder inflates the same layout for
        // every type.
        return this.drafts.get(i).getViewType();
    }

    @Override
    public void onBindViewHolder(WorkViewHolder workViewHolder, int i) {
        DraftsItemBean draftsItemBean = this.drafts.get(i);
        workViewHolder.workName.setText(draftsItemBean.getName());
        workViewHolder.workTime.setText(draftsItemBean.getTime());
        workViewHolder.itemView.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it stays correct after inserts or
                // removals. It is -1 (NO_POSITION) if the row has already been removed.
                DraftsAdapter.this.listener.onDraftMore(workViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public WorkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout params are set explicitly below.
        View inflate = View.inflate(viewGroup.getContext(), R.layout.item_homerecycler, null);
        WorkViewHolder workViewHolder = new WorkViewHolder(inflate);
        // These fields only ever refer to the row created last.
        this.itemLayout = (ConstraintLayout) inflate.findViewById(R.id.item);
        this.moreButton = (ImageView) this.itemLayout.findViewById(R.id.iv_more);
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        this.itemLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return workViewHolder;
    }
}
