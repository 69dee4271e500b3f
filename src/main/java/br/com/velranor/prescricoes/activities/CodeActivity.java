/*
 * Shows the codes of the dashboard item from the "item" extra in a plain list, and filters them
 * again on every edit of the input field. The adapter is made once; showCodes empties it and
 * refills it from Code.filterByItemAndTitle with the item and the typed text. It runs first with
 * an empty text, so the screen opens on the unfiltered list.
 */
package br.com.velranor.prescricoes.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import br.com.velranor.prescricoes.R;
import br.com.velranor.prescricoes.entities.models.Code;
import br.com.velranor.prescricoes.entities.models.DashboardItem;

/**
 * The codes of the CODED dashboard item handed in the extra "item", filtered as the user types.
 */
public class CodeActivity extends AppCompatActivity {
    private DashboardItem mItem;
    private ArrayAdapter<Code> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        // The extra must be present and hold a DashboardItem, because its title is read a few
        // lines below.
        mItem = (DashboardItem) getIntent().getSerializableExtra("item");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mItem.getTitle());
        setSupportActionBar(toolbar);

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.code_list)).setAdapter(mAdapter);

        EditText input = findViewById(R.id.code_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after each change, so typing "J" and then "urinário" makes two
                // separate queries, each over the item's whole code list.
                showCodes(s.toString());
            }
        });
        showCodes("");
    }

    private void showCodes(String input) {
        mAdapter.clear();
        mAdapter.addAll(Code.filterByItemAndTitle(mItem, input));
    }
}
