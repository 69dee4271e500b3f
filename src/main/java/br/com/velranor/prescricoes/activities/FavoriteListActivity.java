/*
 * Hands all dashboard items to a FavoriteAdapter and shows it under the title "Favoritos" through
 * the shared searchable list.
 */
package br.com.velranor.prescricoes.activities;

import android.os.Bundle;

import br.com.velranor.prescricoes.activities.adapters.FavoriteAdapter;
import br.com.velranor.prescricoes.entities.models.DashboardItem;

public class FavoriteListActivity extends SearchableListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("Favoritos", new FavoriteAdapter(DashboardItem.findAll()));
    }
}
