/*
 * Shows dashboard categories as sections of colored cards, each section header tinted with its
 * category color. A tap on a card is handed to the OnDashboardItemClickListener with the category
 * and the item. A lock marker is drawn on paid content unless locking has been switched off
 * through setShowLocker.
 */
package br.com.velranor.prescricoes.activities.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.velranor.prescricoes.R;
import br.com.velranor.prescricoes.entities.models.DashboardCategory;
import br.com.velranor.prescricoes.entities.models.DashboardItem;
import br.com.velranor.prescricoes.views.DashboardItemCardView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.List;

public class DashboardItemAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {
    /**
     * Kept as given, so changes the caller makes to this list show up after a refresh.
     */
    List<DashboardCategory> mCategories;
    OnDashboardItemClickListener mListener;
    /**
     * Starts true, so paid cards show the lock until the caller turns it off.
     */
    private boolean mShowLocker;

    public DashboardItemAdapter(List<DashboardCategory> categories, OnDashboardItemClickListener listener) {
        mCategories = categories;
        mListener = listener;
        mShowLocker = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_header, parent, false);
            holder = new SectionVH(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_item_cardview, parent, false);
            holder = new ItemVH(v);
        }
        return holder;
    }

    @Override
    public int getSectionCount() {
        return mCategories.size();
    }

    @Override
    public int getItemCount(int section) {
        return mCategories.get(section).getItems().size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        SectionVH sectionVh = (SectionVH) holder;
        DashboardCategory category = mCategories.get(section);
        sectionVh.mTextView.setText(category.getTitle());
        // The divider and the cards of this section share the category color.
        sectionVh.mDivider.setBackgroundColor(category.getColor());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        ItemVH item = (ItemVH) holder;
        final DashboardCategory category = mCategories.get(section);
        final DashboardItem di = category.getItems().get(relativePosition);
        item.mItem = di;
        item.mCard.setItem(di);
        item.mCard.setCardBackgroundColor(category.getColor());
        item.mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so it must be non-null by the time
                // a card is tapped.
                mListener.onDashboardItemClicked(category, di);
            }
        });
        // Either level can mark content as paid: a free category with a paid item still shows the
        // lock while mShowLocker is true. When mShowLocker is false, every card hides it.
        if ((category.isPaidContent() || di.isPaidContent()) && mShowLocker) {
            item.mCard.showLocker();
        } else {
            // This branch also clears a lock left on a recycled card from its previous item.
            item.mCard.hideLocker();
        }
    }

    public void setShowLocker(boolean showLocker) {
        // Only stores the flag. Cards that are already bound keep their lock state until the
        // caller refreshes the adapter.
        mShowLocker = showLocker;
    }

    class SectionVH extends RecyclerView.ViewHolder {
        TextView mTextView;

        View mDivider;

        public SectionVH(View itemView) {
            super(itemView);
            mDivider = itemView.findViewById(R.id.divider);
            mTextView = itemView.findViewById(R.id.section_text);
        }
    }

    class ItemVH extends RecyclerView.ViewHolder {
        DashboardItemCardView mCard;
        DashboardItem mItem;

        public ItemVH(View itemView) {
            super(itemView);
            // The layout's root view must be a DashboardItemCardView, since it is cast directly.
            mCard = (DashboardItemCardView) itemView;
            mCard.setUseCompatPadding(true);
        }
    }

    public interface OnDashboardItemClickListener {

        /**
         * Receives the tapped item together with the category of its section.
         */
        void onDashboardItemClicked(
                DashboardCategory category,
                DashboardItem dashboardItem
        );
    }

}
