/*
 * Loads one Content row by the Id in the "content" extra and builds the screen from it. A
 * ViewPager gets its pages from the adapter, and the tab strip is linked to the pager only when
 * the content has tabs. The favourite checkbox writes straight back to the same Content row, and
 * the note button stores a new Note that points at it.
 */
package br.com.velranor.prescricoes.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import br.com.velranor.prescricoes.R;
import br.com.velranor.prescricoes.activities.adapters.TabContentPageAdapter;
import br.com.velranor.prescricoes.entities.models.Content;
import br.com.velranor.prescricoes.entities.models.Note;

import com.activeandroid.query.Select;

/**
 * One content, by the Id in the int extra "content": a page per tab, or one page without tabs.
 * The user marks it as favourite and adds notes to it here.
 */
public class DetailActivity extends AppCompatActivity {
    private Content mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // With no extra, the lookup uses Id 0.
        mContent = new Select().from(Content.class).where("Id = ?", getIntent().getIntExtra("content", 0)).executeSingle();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mContent.getTitle());
        setSupportActionBar(toolbar);

        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new TabContentPageAdapter(mContent, getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        // hasTabs runs the tab query once and caches the result on mContent.
        if (mContent.hasTabs()) {
            tabs.setupWithViewPager(pager);
        } else {
            tabs.setVisibility(View.GONE);
        }

        CheckBox favorite = findViewById(R.id.favorite);
        // The box is checked before the listener is attached, so showing the saved state does not
        // trigger a save.
        favorite.setChecked(mContent.isFavorite());
        favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                mContent.setFavorite(checked);
                // Each toggle is written at once, so leaving the screen needs no further save.
                mContent.save();
            }
        });

        final EditText noteText = findViewById(R.id.note);
        findViewById(R.id.save_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed first, so a note of only spaces counts as empty.
                String text = noteText.getText().toString().trim();
                // An empty note is not saved.
                if (!text.isEmpty()) {
                    Note note = new Note();
                    note.setContent(mContent);
                    note.setNote(text);
                    note.save();
                    // The field is cleared after saving, so a second tap with no new text saves
                    // nothing.
                    noteText.setText("");
                    Toast.makeText(DetailActivity.this, "Anotação salva!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
