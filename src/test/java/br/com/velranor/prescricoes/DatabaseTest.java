/*
 * Checks the models and the start-up steps of the app against the database it ships with, using
 * ActiveAndroid queries and raw SQL. titles and item are small helpers that read content titles
 * and load a DashboardItem by Id. The tests cover the app row, the remote configuration fetched at
 * start, database replacement on a version change and a missing app row. They also cover the model
 * queries, saved favourites and notes, and the item type serializer.
 */
package br.com.velranor.prescricoes;

import br.com.velranor.framework.remote.config.impl.MarRemoteConfigImpl;
import br.com.velranor.prescricoes.entities.models.App;
import br.com.velranor.prescricoes.entities.models.Category;
import br.com.velranor.prescricoes.entities.models.Code;
import br.com.velranor.prescricoes.entities.models.Content;
import br.com.velranor.prescricoes.entities.models.DashboardCategory;
import br.com.velranor.prescricoes.entities.models.DashboardItem;
import br.com.velranor.prescricoes.entities.models.ItemType;
import br.com.velranor.prescricoes.entities.models.Note;
import br.com.velranor.prescricoes.entities.serializers.ItemTypeSerializer;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import configserver.ConfigServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static br.com.velranor.prescricoes.TestUtils.idleUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private static List<String> titles(List<Content> contents) {
        List<String> titles = new ArrayList<>();
        for (Content c : contents) {
            titles.add(c.getTitle());
        }
        return titles;
    }

    private static DashboardItem item(int id) {
        return new Select().from(DashboardItem.class).where("Id = ?", id).executeSingle();
    }

    @Test
    public void appStartsOnTheShippedAppRow() {
        App app = App.getCurrentApp();
        assertEquals(5, app.getVersion());
        assertEquals("prescricoes-token-5", app.getToken());
    }

    @Test
    public void appFetchesItsRemoteConfigurationAtStart() throws Exception {
        // The stub file path is relative to the working directory of the test run.
        ConfigServer server = new ConfigServer(0, new File("stubs/remote-config.json"));
        System.setProperty(MarRemoteConfigImpl.SERVER_PROPERTY, server.getAddress());
        try {
            final PrescricoesApp app = (PrescricoesApp) RuntimeEnvironment.getApplication();
            app.onCreate();
            // onCreate is expected to start the fetch. The test waits until the price value is no
            // longer empty.
            idleUntil(() -> !app.mConfig.getString("premium_price").isEmpty());
            assertEquals("R$ 9,90", app.mConfig.getString("premium_price"));
        } finally {
            // The server stops and the property is cleared even when an assertion fails.
            server.stop();
            System.clearProperty(MarRemoteConfigImpl.SERVER_PROPERTY);
        }
    }

    @Test
    public void anotherVersionReplacesTheDatabaseWithTheShippedOne() {
        // The stored version is set to 4, one below the shipped 5, and content 1 is marked as a
        // favourite so that a replacement can be seen.
        ActiveAndroid.getDatabase().execSQL("UPDATE app SET version = ?", new Object[]{4});
        ActiveAndroid.getDatabase().execSQL("UPDATE contents SET favorite = ? WHERE Id = ?", new Object[]{1, 1});
        assertEquals(1, item(1).getFavorites().size());

        // Running onCreate again with a different version is expected to replace the database,
        // restoring version 5 and dropping the favourite.
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals(5, App.getCurrentApp().getVersion());
        assertTrue(item(1).getFavorites().isEmpty());
    }

    @Test
    public void appWithoutItsAppRowStillStarts() {
        ActiveAndroid.getDatabase().execSQL("DELETE FROM app");

        // onCreate must not throw without the row. Afterwards the table is still empty, so no
        // replacement happens in this case.
        RuntimeEnvironment.getApplication().onCreate();

        assertNull(App.getCurrentApp());
    }

    @Test
    public void modelQueriesReturnTheShippedRows() {
        List<DashboardCategory> categories = new Select().from(DashboardCategory.class).execute();
        // There are two dashboard categories: the first is free and the second is paid.
        assertEquals(2, categories.size());
        DashboardCategory free = categories.get(0);
        assertFalse(free.isPaidContent());
        assertTrue(categories.get(1).isPaidContent());
        assertEquals(0xFF2E7D32, free.getColor());

        List<DashboardItem> items = free.getItems();
        // The free category has three items, and the third is marked paid. findAll gives four, so
        // one item lies outside this category.
        assertEquals(3, items.size());
        assertEquals("Antibióticos", items.get(0).getTitle());
        assertEquals(ItemType.CATEGORIZED, items.get(0).getType());
        assertEquals(ItemType.CODED, items.get(1).getType());
        assertTrue(items.get(2).isPaidContent());
        assertEquals(4, DashboardItem.findAll().size());

        List<Category> itemCategories = items.get(0).getCategories();
        assertEquals(2, itemCategories.size());
        // Each category links back to its item, here Id 1.
        assertEquals(1, itemCategories.get(0).getItem().getPKey());
        List<Content> contents = itemCategories.get(0).getItems();
        assertEquals(asList("Amoxicilina", "Azitromicina", "Pneumonia comunitária"), titles(contents));
        assertEquals("azitromicina antibiótico macrolídeo", contents.get(1).getTags());
        // The third content, Pneumonia comunitária, has no tags.
        assertNull(contents.get(2).getTags());

        // The coded item has four codes, and "J1" selects J18.9 first. The categorized item has no
        // codes.
        assertEquals(4, Code.filterByItemAndTitle(items.get(1), "").size());
        assertEquals("J18.9 Pneumonia não especificada", Code.filterByItemAndTitle(items.get(1), "J1").get(0).getContent());
        assertTrue(Code.filterByItemAndTitle(items.get(0), "").isEmpty());
    }

    @Test
    public void savedFavoritesAndNotesAreFoundByTheirItem() {
        // Content 4 is Nitrofurantoína, in item 1. Marking it and adding one note makes it the
        // only favourite and the only noted content of that item.
        Content content = new Select().from(Content.class).where("Id = ?", 4).executeSingle();
        content.setFavorite(true);
        content.save();
        Note note = new Note();
        note.setContent(content);
        note.setNote("Evitar na gestação");
        note.save();

        assertEquals(asList("Nitrofurantoína"), titles(item(1).getFavorites()));
        // Item 3 holds no such content, so its favourites stay empty.
        assertTrue(item(3).getFavorites().isEmpty());
        assertEquals(asList("Nitrofurantoína"), titles(item(1).getContentWithNotes()));
        Note saved = new Select().from(Note.class).executeSingle();
        assertEquals("Evitar na gestação", saved.getNote());
        assertEquals("Nitrofurantoína", saved.getContent().getTitle());
        // The update leaves the other columns of the row as they were.
        assertEquals("nitrofurantoína antibiótico cistite", saved.getContent().getTags());
    }

    @Test
    public void itemTypeSerializerMapsBothWays() {
        ItemTypeSerializer serializer = new ItemTypeSerializer();
        assertEquals(0, serializer.serialize(ItemType.CATEGORIZED));
        assertEquals(1, serializer.serialize(ItemType.CODED));
        assertEquals(ItemType.CATEGORIZED, serializer.deserialize(0));
        assertEquals(ItemType.CODED, serializer.deserialize(1));
        // Unknown stored numbers, such as 7, fall back to CATEGORIZED.
        assertEquals(ItemType.CATEGORIZED, serializer.deserialize(7));
    }
}
