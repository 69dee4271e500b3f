/*
 * Reads the dashboard item from the "item" extra and hands its categories to a CategoryViewAdapter
 * through showList, which sets the layout, the toolbar title and the search wiring.
 */
package br.com.velranor.prescricoes.activities;

import android.os.Bundle;

import br.com.velranor.prescricoes.activities.adapters.CategoryViewAdapter;
import br.com.velranor.prescricoes.entities.models.DashboardItem;

/**
 * Categories and contents of the dashboard item handed in the extra "item".
 */
public class ContentListActivity extends SearchableListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DashboardItem item = (DashboardItem) getIntent().getSerializableExtra("item");
        showList(item.getTitle(), new CategoryViewAdapter(item.getCategories()));
    }
}
