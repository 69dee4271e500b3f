/*
 * Lists favorite contents grouped by dashboard item, one section per item with its favorites
 * beneath, filtered live by a SearchView query. A change of query stores the cleaned text in
 * mQuery and rebinds everything. Section counts and row binds both ask the section proxy for the
 * filtered favorites, which it rebuilds only when the query changes. A tapped favorite opens
 * DetailActivity with that content's key.
 */
package br.com.velranor.prescricoes.activities.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.velranor.framework.logging.Timber;
import br.com.velranor.framework.utils.StringUtils;
import br.com.velranor.prescricoes.R;
import br.com.velranor.prescricoes.activities.DetailActivity;
import br.com.velranor.prescricoes.entities.models.Content;
import br.com.velranor.prescricoes.entities.models.DashboardItem;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends SectionedRecyclerViewAdapter<FavoriteAdapter.ViewHolder>
        implements SearchView.OnQueryTextListener {
    /**
     * Section proxies, indexed by section in the same order as the items passed in.
     */
    private List<FilteredProxyCategory> mCategories = new ArrayList<>();
    /**
     * Empty means show every favorite; otherwise it holds a lowercased, normalized query of at
     * least three characters.
     */
    private String mQuery;

    public FavoriteAdapter(List<DashboardItem> items) {
        for (DashboardItem c : items) {
            mCategories.add(new FilteredProxyCategory(c));
        }
        mQuery = "";
    }

    @Override
    public int getSectionCount() {
        return mCategories.size();
    }

    @Override
    public int getItemCount(int section) {
        // The count comes from the filtered list, and the proxy caches that list for the binds of
        // the same section.
        return mCategories.get(section).getFilteredContents(mQuery).size();
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolder holder, int section) {
        FilteredProxyCategory category = mCategories.get(section);
        HeaderViewHolder vh = (HeaderViewHolder) holder;
        // Section headers carry no click handler.
        vh.mView.setOnClickListener(null);
        vh.mContentView.setText(category.getTitle());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        FilteredProxyCategory category = mCategories.get(section);
        // The row index is relative to the filtered favorites, which match the count only while
        // mQuery is unchanged between the two calls.
        final Content content = category.getFilteredContents(mQuery).get(relativePosition);
        ItemViewHolder vh = (ItemViewHolder) holder;
        vh.mItem = content;
        vh.mContentView.setText(content.getTitle());

        vh.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent intent = new Intent(context, DetailActivity.class);
                // Only the key travels in the intent, under the "content" extra.
                intent.putExtra("content", content.getPKey());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        // Any view type other than the base class header type is inflated as a favorite row.
        if (viewType == VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.section, parent, false);
            vh = new HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_list_content, parent, false);
            vh = new ItemViewHolder(v);
        }
        return vh;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting runs the same logic as a text change.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Timber.v(newText);
        // One or two characters reset the filter. From three characters on, for example "ant", the
        // query is applied.
        if (newText.isEmpty() || newText.length() < 3) {
            mQuery = "";
            this.notifyDataSetChanged();
        } else if (newText.length() >= 3) {
            // Lowercasing runs before normalize here, the reverse of the order used on each
            // favorite's tags or title.
            mQuery = newText.toLowerCase();
            mQuery = StringUtils.normalize(mQuery);
            this.notifyDataSetChanged();
        }
        // Always reports the text as handled by this listener.
        return true;
    }

    abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public Content mItem;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = view.findViewById(R.id.content);
        }
    }

    class HeaderViewHolder extends ViewHolder {
        public final View mView;
        public final TextView mContentView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mContentView = itemView.findViewById(R.id.section_text);
        }
    }

    /**
     * Holds one dashboard item plus the last filtered favorites and the query that produced them.
     */
    class FilteredProxyCategory {
        private DashboardItem mItem;
        private List<Content> mContents;
        private String mCurrentQuery;

        public FilteredProxyCategory(DashboardItem item) {
            mItem = item;
            mContents = new ArrayList();
        }


        public String getTitle() {
            return mItem.getTitle();
        }

        public List<Content> getFilteredContents(String query) {
            List<Content> favorites;
            // With no query, the item's favorites list itself is returned and the cached filter
            // stays for reuse.
            if (query.isEmpty()) {
                favorites = mItem.getFavorites();
            } else if (query.equals(mCurrentQuery)) {
                favorites = mContents;
            } else {
                // The same list instance is cleared and refilled, so lists returned earlier change
                // with it.
                mContents.clear();
                for (Content c : mItem.getFavorites()) {
                    // A favorite is matched by its tags, falling back to its title only when the
                    // tags are null. The test is a substring check on the normalized, lowercased
                    // text, so "ant" matches anywhere inside it.
                    String toFilter = c.getTags();
                    if (toFilter == null) {
                        toFilter = c.getTitle();
                    }
                    toFilter = StringUtils.normalize(toFilter).toLowerCase();
                    if (toFilter.contains(query)) {
                        mContents.add(c);
                    }
                }
                mCurrentQuery = query;
                favorites = mContents;
            }
            return favorites;
        }
    }


}
