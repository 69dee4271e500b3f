/*
 * Main screen: a navigation drawer for sharing, links, contact, favorites and notes, and a
 * two-column grid of dashboard categories read from the database. Paid entries are gated by a
 * PREMIUM flag kept in StorageManager; tapping one without it offers the monthly subscription
 * through BillingProcessor. Billing results return via onActivityResult to the processor, which
 * calls onProductPurchased or onBillingError, while onBillingInitialized re-derives PREMIUM from
 * owned subscriptions, and the adapter's locker setting follows that flag.
 */
package br.com.velranor.prescricoes.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.velranor.framework.logging.Timber;
import br.com.velranor.framework.utils.SecureUtils;
import br.com.velranor.framework.utils.StorageManager;
import br.com.velranor.prescricoes.R;
import br.com.velranor.prescricoes.activities.adapters.DashboardItemAdapter;
import br.com.velranor.prescricoes.entities.models.DashboardCategory;
import br.com.velranor.prescricoes.entities.models.DashboardItem;
import br.com.velranor.prescricoes.entities.models.ItemType;
import br.com.velranor.prescricoes.entities.models.Note;

import com.activeandroid.query.Select;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.kobakei.ratethisapp.RateThisApp;

import java.io.InputStream;
import java.util.List;

import ly.count.android.sdk.Countly;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DashboardItemAdapter.OnDashboardItemClickListener, BillingProcessor.IBillingHandler {

    /**
     * Storage keys: PREMIUM gates paid items, PREMIUM_DATE holds the purchase time in epoch
     * milliseconds and PREMIUM_DAYS the bought period in days; only PREMIUM is read in this class.
     */
    private static final String PREMIUM = "premium";
    private static final String PREMIUM_DATE = "premium.date";
    private static final String PREMIUM_DAYS = "premium.days";

    private BillingProcessor mBilligProcessor;
    private SearchView mSearchView;
    private StorageManager mPrefs;
    private DashboardItemAdapter mAdapter;

    /**
     * Root drawer layout, kept as the anchor for billing error Snackbars.
     */
    private View mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mLayout = findViewById(R.id.drawer_layout);
        // Every premium flag in this class is read and written through this instance, created with
        // the device's ANDROID_ID.
        mPrefs = new StorageManager(this, SecureUtils.getDeviceId(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncs the toolbar's drawer indicator with the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        List<Note> list = new Select().from(Note.class).execute();

        for (Note n : list) {
            Timber.d(n.toString());
        }

        try {
            AssetManager assets = getAssets();
            View headerView = navigationView.getHeaderView(0);
            // The header background comes from the face.jpg asset; if it is missing or fails to
            // load, the catch leaves the header as laid out.
            InputStream face = assets.open("face.jpg");
            headerView.setBackgroundDrawable(Drawable.createFromStream(face, null));
            face.close();
        } catch (Exception e) {
            // Faz nada
        }

        RecyclerView rv = findViewById(R.id.recycler_view);
        List<DashboardCategory> items = new Select().from(DashboardCategory.class).execute();
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        rv.setLayoutManager(manager);

        // Captured before the lookup is replaced below, so non-header positions defer to the
        // original lookup instead of recursing into the new one.
        final GridLayoutManager.SpanSizeLookup ssl = manager.getSpanSizeLookup();

        mAdapter = new DashboardItemAdapter(items, this);
        // The locker shows until PREMIUM is true; a flag never stored reads as false.
        mAdapter.setShowLocker(!mPrefs.getValue(PREMIUM, false));
        mAdapter.setLayoutManager(manager);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 2, a header at position 0 gets 2 and fills the row, while
                // other positions get 1 from the default lookup.
                return mAdapter.isHeader(position) ? manager.getSpanCount() : ssl.getSpanSize(position);
            }
        });

        rv.setAdapter(mAdapter);
        // Created after mAdapter and mPrefs, which its handler callbacks below use.
        mBilligProcessor = new BillingProcessor(this, getString(R.string.gpias), "YOUR_MERCHANT_ID", this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Countly's onStart and onStop bracket the visible period of this activity for session
        // tracking.
        Countly.sharedInstance().onStart(this);
        // RateThisApp.onStart updates its launch count before showRateDialogIfNeeded decides
        // whether to prompt.
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does the activity handle
        // back normally.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_share) {
            // The shared text is three lines joined by the platform line separator: the sentence
            // with the app name, a fixed tagline, then the app_page string.
            String shareBody = String.format("Eu utilizo o aplicativo \"%1$s\"!", getString(R.string.app_name));
            String strLineSpace = System.getProperty("line.separator");
            String strAppRate = getString(R.string.app_page);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    shareBody + strLineSpace + "O melhor e mais completo aplicativo para decisões médicas da Play Store!" +
                            strLineSpace + strAppRate);

            startActivity(sharingIntent);
        } else if (id == R.id.nav_more_apps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.developer_play_link)));
            startActivity(intent);
        } else if (id == R.id.nav_terms_of_use) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/terms/8"));
            startActivity(intent);
        } else if (id == R.id.nav_privacy) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacy/8"));
            startActivity(intent);
        } else if (id == R.id.nav_talk_to_us) {
            // A mailto URI to contact_email aims the chooser at email apps, with a subject built
            // from the app name.
            Intent intent = new Intent(Intent.ACTION_SENDTO,  Uri.fromParts(
                    "mailto", getString(R.string.contact_email), null));
            intent.putExtra(Intent.EXTRA_SUBJECT, String.format("Contato %1$s", getString(R.string.app_name)));
            startActivity(Intent.createChooser(intent, "Enviar email..."));
        } else if (id == R.id.nav_favorites) {
            Intent intent = new Intent(this, FavoriteListActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_notes) {
            Intent intent = new Intent(this, NoteListActivity.class);
            startActivity(intent);
        }

        // Runs for every selection, including ids not matched above.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onDashboardItemClicked(DashboardCategory dc, DashboardItem di) {
        // Paid content without PREMIUM gets the subscription dialog instead of opening; declining
        // only dismisses it.
        if (needsPayment(dc, di)) {
            AlertDialog ad = new AlertDialog.Builder(this)
                    .setTitle("Obtenha já o conteúdo pago!")
                    .setMessage(String.format(
                            "Esse menu só está disponível para quem tem a assinatura mensal do %1$s!\n" +
                                    "Assine já e tenha acesso por 1 mês!", getString(R.string.app_name)
                    ))
                    .setNegativeButton("Não quero!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("Quero assinar!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Starts the monthly purchase flow; its result arrives through
                            // onActivityResult and then onProductPurchased or onBillingError.
                            mBilligProcessor.subscribe(MainActivity.this, "month_subs");
                        }
                    }).create();
            ad.show();
        } else {
            openItem(di);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the billing processor recognizes are consumed there; any other request goes to
        // the default handling.
        if (!mBilligProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean needsPayment(DashboardCategory dc, DashboardItem di) {
        // Example: a free category with a paid item and PREMIUM unset gives (false || true) &&
        // true, so payment is needed; with PREMIUM true, nothing is gated.
        return (dc.isPaidContent() || di.isPaidContent()) && !mPrefs.getValue(PREMIUM, false);
    }

    private void openItem(DashboardItem item) {
        // CATEGORIZED items open ContentListActivity and every other type opens CodeActivity, both
        // receiving the item under the "item" extra.
        if (item.getType() == ItemType.CATEGORIZED) {
            Intent intent = new Intent(this, ContentListActivity.class);
            intent.putExtra("item", item);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CodeActivity.class);
            intent.putExtra("item", item);
            startActivity(intent);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (mBilligProcessor.isValidTransactionDetails(details)) {
            // Only validated transactions get here. month_subs maps to 30 days, tri_subs to 90,
            // six_subs to 180 and y_subs to 360; an unknown id leaves PREMIUM_DAYS unchanged but
            // still sets PREMIUM below.
            switch (productId) {
                case "month_subs":
                    mPrefs.setValue(PREMIUM_DAYS, 30);
                    break;
                case "y_subs":
                    mPrefs.setValue(PREMIUM_DAYS, 360);
                    break;
                case "six_subs":
                    mPrefs.setValue(PREMIUM_DAYS, 180);
                    break;
                case "tri_subs":
                    mPrefs.setValue(PREMIUM_DAYS, 90);
                    break;
            }

            mPrefs.setValue(PREMIUM, true);
            mPrefs.setValue(PREMIUM_DATE, details.purchaseTime.getTime());
            // Hides the locker at once, without waiting for billing to reinitialize.
            mAdapter.setShowLocker(false);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Every billing error, whatever its code, shows the same long Snackbar on the drawer
        // layout.
        Snackbar snack = Snackbar.make(mLayout, "Ops! Ocorreu um problema ao tentar efetuar a assinatura premium!", Snackbar.LENGTH_LONG);
        snack.show();
    }

    @Override
    public void onBillingInitialized() {
        // PREMIUM is rewritten only when owned purchases were loaded; if loading fails, the stored
        // flag stays as it was.
        if (mBilligProcessor.loadOwnedPurchasesFromGoogle()) {
            List<String> ownedSubs = mBilligProcessor.listOwnedSubscriptions();
            // Any owned subscription sets PREMIUM true; a null or empty list sets it false even
            // after a purchase stored true, and PREMIUM_DAYS and PREMIUM_DATE are not consulted.
            mPrefs.setValue(PREMIUM, ownedSubs != null && ownedSubs.size() > 0);
            mAdapter.setShowLocker(!mPrefs.getValue(PREMIUM, false));
        }
    }
}
