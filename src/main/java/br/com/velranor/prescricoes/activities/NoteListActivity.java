/*
 * Hands all dashboard items to a NotesAdapter and shows it under the title "Anotações" through the
 * shared searchable list.
 */
package br.com.velranor.prescricoes.activities;

import android.os.Bundle;

import br.com.velranor.prescricoes.activities.adapters.NotesAdapter;
import br.com.velranor.prescricoes.entities.models.DashboardItem;

public class NoteListActivity extends SearchableListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("Anotações", new NotesAdapter(DashboardItem.findAll()));
    }
}
