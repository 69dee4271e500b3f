/*
 * Shows categories as a sectioned list, one header per category followed by its contents, and
 * narrows the contents by a search query typed into a SearchView. Typing updates mQuery and
 * triggers a full rebind. The sectioned adapter then asks each section's count and binds each row,
 * and both calls go through the same per-category proxy, which filters and caches the matching
 * contents. Tapping a content row opens DetailActivity for that content.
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
import br.com.velranor.prescricoes.entities.models.Category;
import br.com.velranor.prescricoes.entities.models.Content;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewAdapter extends SectionedRecyclerViewAdapter<CategoryViewAdapter.ViewHolder> implements SearchView.OnQueryTextListener {
    /**
     * One proxy per category, in the order of the list given to the constructor, so a section
     * index is a position in this list.
     */
    private List<FilteredProxyCategory> mCategories = new ArrayList<>();
    /**
     * Lowercased and normalized search text, or empty when no filter applies; every section's
     * count and bind read it.
     */
    private String mQuery;

    public CategoryViewAdapter(List<Category> categories) {
        for (Category c : categories) {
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
        // Filters with the current query. The proxy caches the result, so the bind that follows
        // for this section reuses the same list rather than filtering again.
        return mCategories.get(section).getFilteredContents(mQuery).size();
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolder holder, int section) {
        FilteredProxyCategory category = mCategories.get(section);
        HeaderViewHolder vh = (HeaderViewHolder) holder;
        // Header rows take no click action.
        vh.mView.setOnClickListener(null);
        vh.mContentView.setText(category.getTitle());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        FilteredProxyCategory category = mCategories.get(section);
        // relativePosition indexes the filtered list, so it must be fetched with the same mQuery
        // used by getItemCount or the positions will not line up.
        final Content content = category.getFilteredContents(mQuery).get(relativePosition);
        ItemViewHolder vh = (ItemViewHolder) holder;
        vh.mItem = content;
        vh.mContentView.setText(content.getTitle());

        vh.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent intent = new Intent(context, DetailActivity.class);
                // DetailActivity receives only the content's key under the "content" extra, not
                // the object itself.
                intent.putExtra("content", content.getPKey());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        // VIEW_TYPE_HEADER comes from the sectioned adapter base class; every other view type is
        // treated as a content row.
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
        // Submitting behaves exactly like typing, so pressing search applies the same filter.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Timber.v(newText);
        // Queries shorter than three characters clear the filter: "ab" shows every content, while
        // "abc" starts filtering.
        if (newText.isEmpty() || newText.length() < 3) {
            mQuery = "";
            this.notifyDataSetChanged();
        } else if (newText.length() >= 3) {
            // The query is lowercased before normalizing, while each content's text is normalized
            // before lowercasing.
            mQuery = newText.toLowerCase();
            mQuery = StringUtils.normalize(mQuery);
            this.notifyDataSetChanged();
        }
        // Returning true tells the SearchView that this listener handled the text.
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
     * Wraps one category and keeps the last filtered list together with the query that produced
     * it, so repeated calls with the same query need no rescan.
     */
    class FilteredProxyCategory {
        private Category mCategory;
        private List<Content> mContents;
        private String mCurrentQuery;

        public FilteredProxyCategory(Category category) {
            mCategory = category;
            mContents = new ArrayList();
        }


        public String getTitle() {
            return mCategory.getTitle();
        }

        public List<Content> getFilteredContents(String query) {
            List<Content> items;
            // An empty query returns the category's own item list and leaves the cached filter
            // untouched for a later identical query.
            if (query.isEmpty()) {
                items = mCategory.getItems();
            } else if (query.equals(mCurrentQuery)) {
                items = mContents;
            } else {
                // mContents is reused, so any list previously returned from here changes in place.
                mContents.clear();
                for (Content c : mCategory.getItems()) {
                    // Tags are matched when present, and the title is used only for contents whose
                    // tags are null. For example, a content tagged "febre dor" matches the query
                    // "dor" whatever its title says.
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
                items = mContents;
            }
            return items;
        }
    }


}
