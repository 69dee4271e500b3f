/*
 * Subclasses build an adapter in onCreate and pass it to showList. showList inflates the shared
 * layout, sets the toolbar, and binds the same adapter both to the RecyclerView and as the
 * SearchView's query listener. The type bound on A requires one object to be both, so every query
 * change reaches the adapter that is being shown.
 */
package br.com.velranor.prescricoes.activities;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import br.com.velranor.prescricoes.R;

/**
 * The layout and the search wiring shared by the content, favorites and notes lists.
 */
public abstract class SearchableListActivity extends AppCompatActivity {
    /**
     * Shows the adapter's list under a toolbar with the title, and hands the search text to it.
     */
    protected <A extends RecyclerView.Adapter<?> & SearchView.OnQueryTextListener> void showList(String title, A adapter) {
        // The layout is set here and not in onCreate, so subclasses must call showList before they
        // touch any view.
        setContentView(R.layout.activity_content_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        SearchView searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(adapter);
    }
}
