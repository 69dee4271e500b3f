/*
 * Lists contents that carry notes, grouped under their dashboard item as sections, and narrows
 * them with a SearchView query. Each query change saves the cleaned text in mQuery and rebinds the
 * whole list. Both the per-section count and each row bind go through the section proxy, which
 * scans the contents with notes only when the query differs from the one it last used. Tapping a
 * row opens DetailActivity for that content.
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

public class NotesAdapter extends SectionedRecyclerViewAdapter<NotesAdapter.ViewHolder> implements SearchView.OnQueryTextListener {
    /**
     * One proxy per dashboard item. The position in this list is the section number.
     */
    private List<FilteredProxyCategory> mCategories = new ArrayList<>();
    /**
     * Holds "" for no filter, or the lowercased and normalized text once at least three characters
     * are typed.
     */
    private String mQuery;

    public NotesAdapter(List<DashboardItem> items) {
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
        // Filtering happens here first; the proxy keeps the result, so binding the rows of this
        // section reuses it.
        return mCategories.get(section).getFilteredContents(mQuery).size();
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolder holder, int section) {
        FilteredProxyCategory category = mCategories.get(section);
        HeaderViewHolder vh = (HeaderViewHolder) holder;
        // No action is attached to headers.
        vh.mView.setOnClickListener(null);
        vh.mContentView.setText(category.getTitle());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        FilteredProxyCategory category = mCategories.get(section);
        // Index into the filtered list, which must be built from the same mQuery as the count or
        // the row would point at the wrong content.
        final Content content = category.getFilteredContents(mQuery).get(relativePosition);
        ItemViewHolder vh = (ItemViewHolder) holder;
        vh.mItem = content;
        vh.mContentView.setText(content.getTitle());

        vh.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent intent = new Intent(context, DetailActivity.class);
                // Passes the content's key, not the content, under the "content" extra.
                intent.putExtra("content", content.getPKey());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        // Header rows use the section layout; all other rows use the content row layout.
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
        // Submit is routed through the text change handler, so both apply the filter identically.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Timber.v(newText);
        // Short input such as "ab" drops the filter and lists every noted content, while "abc" or
        // longer filters.
        if (newText.isEmpty() || newText.length() < 3) {
            mQuery = "";
            this.notifyDataSetChanged();
        } else if (newText.length() >= 3) {
            // The query is lowercased and then normalized, whereas each content's text is
            // normalized and then lowercased.
            mQuery = newText.toLowerCase();
            mQuery = StringUtils.normalize(mQuery);
            this.notifyDataSetChanged();
        }
        // True marks the query as handled by this listener.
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
     * Pairs a dashboard item with its last filtered list of noted contents and the query that list
     * was built for.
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
            List<Content> contentWithNotes;
            if (query.isEmpty()) {
                // Without a query, the item's own list is returned directly and the cache is kept
                // as it was.
                contentWithNotes = mItem.getContentWithNotes();
            } else if (query.equals(mCurrentQuery)) {
                contentWithNotes = mContents;
            } else {
                // The cached list is cleared and refilled in place, so every earlier reference to
                // it sees the new result.
                mContents.clear();
                for (Content c : mItem.getContentWithNotes()) {
                    // Tags are searched when set and the title only when the tags are null. A
                    // content is kept when that text, normalized and lowercased, contains the
                    // query, such as "dor" inside "febre dor".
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
                contentWithNotes = mContents;
            }
            return contentWithNotes;
        }
    }


}
