/*
 * Drives the content screens under Robolectric against the app's database. start builds an
 * activity with either a DashboardItem in "item" or an Integer Id in "content", runs it through
 * setup and drains the main looper. rows reads the texts shown in the recycler view, and search
 * types a query into the search view. The tests cover listing and searching categories, opening a
 * detail, tabs and pages, favourites, notes and the code filter.
 */
package br.com.velranor.prescricoes;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.velranor.prescricoes.activities.CodeActivity;
import br.com.velranor.prescricoes.activities.ContentListActivity;
import br.com.velranor.prescricoes.activities.DetailActivity;
import br.com.velranor.prescricoes.activities.FavoriteListActivity;
import br.com.velranor.prescricoes.activities.NoteListActivity;
import br.com.velranor.prescricoes.entities.models.DashboardItem;
import br.com.velranor.prescricoes.entities.models.Note;
import br.com.velranor.prescricoes.helpers.JavascriptHelper;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static android.os.Looper.getMainLooper;
import static br.com.velranor.prescricoes.TestUtils.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ContentScreensTest {
    private static <T extends Activity> T start(Class<T> screen, Object extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A DashboardItem goes in "item" and any other non-null extra is taken as an Integer Id
        // for "content". A null extra adds nothing, as the favourites and notes screens need.
        if (extra instanceof DashboardItem) {
            intent.putExtra("item", (DashboardItem) extra);
        } else if (extra != null) {
            intent.putExtra("content", (Integer) extra);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Pending main-thread work is run so the screen is fully built before the test reads it.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static DashboardItem item(int id) {
        return new Select().from(DashboardItem.class).where("Id = ?", id).executeSingle();
    }

    private static List<String> rows(Activity activity) {
        return texts(activity.findViewById(R.id.recycler_view));
    }

    private static void search(Activity activity, String text) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(text, false);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void contentListShowsCategoriesAndSearchKeepsMatchingContents() {
        ContentListActivity activity = start(ContentListActivity.class, item(1));
        List<String> all = asList("Infecções respiratórias", "Amoxicilina", "Azitromicina", "Pneumonia comunitária",
                "Infecções urinárias", "Nitrofurantoína", "Cistite não complicada");
        // Each category title is followed by its contents.
        assertEquals(all, rows(activity));

        // The capitalised query is expected to match lower-case tags. Pneumonia comunitária, whose
        // tags are null, drops out, while a category stays when one of its contents matches.
        search(activity, "Antibió");
        assertEquals(asList("Infecções respiratórias", "Amoxicilina", "Azitromicina",
                "Infecções urinárias", "Nitrofurantoína"), rows(activity));
        // "pneumo" matches only a title here, since that content has no tags, and its category
        // stays.
        search(activity, "pneumo");
        assertEquals(asList("Infecções respiratórias", "Pneumonia comunitária"), rows(activity));
        // The two-letter query is expected to leave the full list.
        search(activity, "ci");
        assertEquals(all, rows(activity));
    }

    @Test
    public void tappedContentOpensItsDetail() {
        ContentListActivity activity = start(ContentListActivity.class, item(1));
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // Clicks the row whose text is Azitromicina. The expected Id 2 is that content's row Id.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i)).getText().toString().equals("Azitromicina")) {
                rv.getChildAt(i).performClick();
            }
        }

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("content", 0));
    }

    @Test
    public void detailShowsOnePagePerTabOrOnePageWithoutTabs() {
        DetailActivity tabbed = start(DetailActivity.class, 1);
        // Content 1 has two tabs, so the pager has two pages, and the first web view's HTML holds
        // text from its tab.
        assertEquals(2, ((ViewPager) tabbed.findViewById(R.id.view_pager)).getAdapter().getCount());
        TabLayout tabs = tabbed.findViewById(R.id.tabs);
        assertEquals("Adulto", tabs.getTabAt(0).getText());
        assertEquals("Pediátrico", tabs.getTabAt(1).getText());
        WebView page = tabbed.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("500 mg, via oral, de 8/8 h"));

        DetailActivity single = start(DetailActivity.class, 2);
        // Content 2 has no tabs. It gets one page and a hidden tab strip, and its HTML has the
        // style closing the head and the markup opening the body.
        assertEquals(1, ((ViewPager) single.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, single.findViewById(R.id.tabs).getVisibility());
        page = single.findViewById(R.id.web_view);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<style>body{font-family:sans-serif;padding:8px}</style></head><body><h1>Azitromicina"));

        // The page's link reaches the app as App.openContent.
        ((JavascriptHelper) shadowOf(page).getJavascriptInterface("App")).openContent(1);
        Intent intent = shadowOf(single).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("content", 0));
    }

    @Test
    public void markedFavoriteAppearsInTheFavoritesList() {
        assertEquals(new ArrayList<String>(), rows(start(FavoriteListActivity.class, null)));

        // One click checks the unchecked box, which saves content 3 as a favourite.
        start(DetailActivity.class, 3).findViewById(R.id.favorite).performClick();

        // The favourites list shows the item title, then the content.
        assertEquals(asList("Antibióticos", "Pneumonia comunitária"), rows(start(FavoriteListActivity.class, null)));
    }

    @Test
    public void savedNoteListsItsContentInTheNotesList() {
        DetailActivity detail = start(DetailActivity.class, 6);
        // With the field empty, the click saves no Note.
        detail.findViewById(R.id.save_note).performClick();
        assertNull(new Select().from(Note.class).executeSingle());

        ((EditText) detail.findViewById(R.id.note)).setText("Adrenalina 0,5 mg IM na coxa");
        detail.findViewById(R.id.save_note).performClick();

        // The notes list shows the item title, then the noted content.
        assertEquals(asList("Emergência", "Anafilaxia"), rows(start(NoteListActivity.class, null)));
    }

    @Test
    public void codeScreenFiltersTheCodesAsTyped() {
        CodeActivity activity = start(CodeActivity.class, item(2));
        ListAdapter codes = ((ListView) activity.findViewById(R.id.code_list)).getAdapter();
        assertEquals(4, codes.getCount());

        EditText input = activity.findViewById(R.id.code_input);
        // setText fires the text watcher at once, so the adapter count is read without idling the
        // looper.
        input.setText("J");
        assertEquals(2, codes.getCount());
        // "J" leaves two codes and "urinário" leaves one, and that code's toString gives the full
        // line shown.
        input.setText("urinário");
        assertEquals(1, codes.getCount());
        assertEquals("N39.0 Infecção do trato urinário", codes.getItem(0).toString());
    }
}
