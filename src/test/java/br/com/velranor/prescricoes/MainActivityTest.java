/*
 * Robolectric tests that drive MainActivity through its dashboard cards and its navigation drawer.
 * Each test gets a new activity from start(), then reads the dashboard through cards(), which maps
 * card titles to the RecyclerView's current children, so the main looper must have idled first. A
 * click is checked through the intent the activity starts next, which Robolectric records and does
 * not launch, or through the dialog it shows. The drawer helpers open the drawer without
 * animation, then move its closing slide forward by advancing the clock and drawing, so the tests
 * can assert that it ended closed.
 */
package br.com.velranor.prescricoes;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.velranor.framework.utils.SecureUtils;
import br.com.velranor.framework.utils.StorageManager;
import br.com.velranor.prescricoes.activities.CodeActivity;
import br.com.velranor.prescricoes.activities.ContentListActivity;
import br.com.velranor.prescricoes.activities.FavoriteListActivity;
import br.com.velranor.prescricoes.activities.MainActivity;
import br.com.velranor.prescricoes.activities.NoteListActivity;
import br.com.velranor.prescricoes.entities.models.DashboardItem;
import br.com.velranor.prescricoes.views.DashboardItemCardView;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static br.com.velranor.prescricoes.TestUtils.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen size lets the RecyclerView lay out every dashboard row at once; rows it did not
 * lay out would have no child view, so cards() would not find them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainActivityTest {
    /**
     * setup() takes the activity through create, start, resume and visible. The idle then runs
     * work posted to the main looper during those steps, so views filled in later exist before a
     * test reads them.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Each card of the dashboard by its title.
     */
    private static Map<String, DashboardItemCardView> cards(MainActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        Map<String, DashboardItemCardView> cards = new LinkedHashMap<>();
        // Only children that exist now are visited, and children that are not cards are skipped,
        // so text that is not a card title never becomes a key.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i) instanceof DashboardItemCardView) {
                DashboardItemCardView card = (DashboardItemCardView) rv.getChildAt(i);
                // The key is the card's label text. A LinkedHashMap keeps layout order, and a
                // second card with the same label would replace the first.
                cards.put(((TextView) card.findViewById(R.id.dashboard_item_label)).getText().toString(), card);
            }
        }
        return cards;
    }

    /**
     * A card counts as locked only when its locker view is VISIBLE; INVISIBLE and GONE both count
     * as unlocked.
     */
    private static boolean locked(DashboardItemCardView card) {
        return card.findViewById(R.id.locker).getVisibility() == View.VISIBLE;
    }

    @Test
    public void dashboardListsCategoriesWithTheirCardsAndLocksPaidOnes() {
        MainActivity activity = start();

        // texts() returns every shown TextView under the list in layout order. The equality
        // therefore fixes the order and also rejects any extra visible text, such as a subtitle
        // added to a card.
        assertEquals(asList("Clínica geral", "Antibióticos", "CID-10", "Emergência", "Especialidades", "Pediatria"),
                texts(activity.findViewById(R.id.recycler_view)));
        Map<String, DashboardItemCardView> cards = cards(activity);
        assertFalse(locked(cards.get("Antibióticos")));
        assertFalse(locked(cards.get("CID-10")));
        assertTrue(locked(cards.get("Emergência")));
        assertTrue(locked(cards.get("Pediatria")));
    }

    @Test
    public void storedPremiumUnlocksPaidCards() {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is written before start(), and every card then shows no locker, so the activity
        // reads it while starting. Robolectric gives each test a new application, so the flag does
        // not carry over to the other tests.
        new StorageManager(app, SecureUtils.getDeviceId(app)).setValue("premium", true);
        MainActivity activity = start();

        for (DashboardItemCardView card : cards(activity).values()) {
            assertFalse(locked(card));
        }
        cards(activity).get("Emergência").performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent and a later call gives null when nothing else was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentListActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void freeCardsOpenTheirScreenWithTheItem() {
        MainActivity activity = start();

        cards(activity).get("Antibióticos").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentListActivity.class.getName(), intent.getComponent().getClassName());
        // The clicked DashboardItem travels as the Serializable extra "item", so the target screen
        // receives a copy with the same title.
        assertEquals("Antibióticos", ((DashboardItem) intent.getSerializableExtra("item")).getTitle());

        cards(activity).get("CID-10").performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        // CID-10 opens CodeActivity, not the ContentListActivity that Antibióticos opens, so the
        // target screen depends on the item.
        assertEquals(CodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("CID-10", ((DashboardItem) intent.getSerializableExtra("item")).getTitle());
    }

    @Test
    public void paidCardWithoutPremiumAsksForTheSubscription() {
        MainActivity activity = start();

        cards(activity).get("Pediatria").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // null shows that the click on the paid card started no screen; it only showed the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog's button handler dismisses by posting a message to the main looper, so the
        // dialog still reports showing until the looper idles.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void billingErrorShowsTheSnackbar() {
        MainActivity activity = start();

        // An error code of 1 and a null second argument go straight into the billing error
        // callback, with no billing service behind it.
        activity.onBillingError(1, null);
        shadowOf(getMainLooper()).idle();

        // The search starts at the window's decor view, because the snackbar attaches to a parent
        // the activity chooses and not to a view the test has in hand.
        assertTrue(texts(activity.getWindow().getDecorView())
                .contains("Ops! Ocorreu um problema ao tentar efetuar a assinatura premium!"));
    }

    private static DrawerLayout openDrawer(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer at once, with no slide, so the assertion right after the
        // idle holds.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        return drawer;
    }

    /**
     * Ends the drawer's slide: it moves only when drawn, as time passes.
     */
    private static void settleDrawer(DrawerLayout drawer) {
        // Each round moves the clock on by a second, far longer than the slide takes, and then
        // draws the whole tree, because the drawer only steps its slide while it is being drawn.
        // The 1×1 bitmap's size does not matter; only the draw call does.
        for (int i = 0; i < 2; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    private static Intent selectInDrawer(MainActivity activity, int id) {
        DrawerLayout drawer = openDrawer(activity);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Flags of 0 run the item's action as a tap would, which reaches the NavigationView's
        // selection listener in the activity.
        nav.getMenu().performIdentifierAction(id, 0);
        settleDrawer(drawer);
        // Every drawer item must close the drawer; this is checked before the started intent is
        // returned.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // This gives null if the item started nothing, and the callers use the result directly, so
        // such an item fails the test with an exception.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemsStartTheirIntentAndCloseTheDrawer() {
        MainActivity activity = start();

        Intent share = selectInDrawer(activity, R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the ending is compared, so the share text may start with any lead-in as long as it
        // ends with the app page string.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.app_page)));
        assertEquals(activity.getString(R.string.developer_play_link),
                selectInDrawer(activity, R.id.nav_more_apps).getDataString());
        // Terms and privacy are compared to literal links, not resources, so a change in the link
        // the app is configured with breaks these two checks.
        assertEquals("http://apps.example/terms/8", selectInDrawer(activity, R.id.nav_terms_of_use).getDataString());
        assertEquals("http://apps.example/privacy/8", selectInDrawer(activity, R.id.nav_privacy).getDataString());
        // The contact item starts a chooser, and Intent.createChooser keeps the real target intent
        // in EXTRA_INTENT, so the mail intent is read from there.
        Intent email = selectInDrawer(activity, R.id.nav_talk_to_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // For a mailto: URI, the scheme-specific part is the address itself.
        assertEquals(activity.getString(R.string.contact_email), email.getData().getSchemeSpecificPart());
        assertEquals(FavoriteListActivity.class.getName(),
                selectInDrawer(activity, R.id.nav_favorites).getComponent().getClassName());
        assertEquals(NoteListActivity.class.getName(),
                selectInDrawer(activity, R.id.nav_notes).getComponent().getClassName());
    }

    @Test
    public void backWithTheDrawerOpenClosesIt() {
        MainActivity activity = start();
        DrawerLayout drawer = openDrawer(activity);

        activity.onBackPressed();
        settleDrawer(drawer);

        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // isFinishing() staying false shows that back was used to close the drawer and did not
        // fall through to closing the activity.
        assertFalse(activity.isFinishing());
    }
}
