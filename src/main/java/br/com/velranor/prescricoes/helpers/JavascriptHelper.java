/*
 * Exposed to page scripts, it turns a call to openContent into a new DetailActivity for the given
 * Id, started from the activity passed to the constructor.
 */
package br.com.velranor.prescricoes.helpers;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import br.com.velranor.prescricoes.activities.DetailActivity;

/**
 * Reached by page scripts as "App".
 */
public class JavascriptHelper {
    private Activity mActivity;

    public JavascriptHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Opens the content with the given Id in DetailActivity.
     */
    @JavascriptInterface
    public void openContent(int id) {
        Intent intent = new Intent(mActivity, DetailActivity.class);
        // The Id goes in the int extra that DetailActivity reads to look up the row.
        intent.putExtra("content", id);
        mActivity.startActivity(intent);
    }
}
