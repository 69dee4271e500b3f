/*
 * Hosts a WebView that shows an HTML page built by a subclass through generateHtmlContent. The
 * page is built in onCreate and again in onResume, but it is loaded into the WebView only in
 * onCreateView. The onResume result is therefore stored without being shown until the view is
 * created again. The WebView runs with JavaScript and DOM storage enabled and resolves relative
 * URLs against the app's assets. It also exposes a helper object to page scripts under the name
 * App.
 */
package br.com.velranor.prescricoes.activities.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.velranor.prescricoes.R;
import br.com.velranor.prescricoes.helpers.JavascriptHelper;

public abstract class WebViewContentFragment extends Fragment {
    private WebView mWebView;
    private String mContent;

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so this rebuilt page is used only the next time the view is
        // created, for example when the fragment comes back from the back stack.
        mContent = generateHtmlContent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be filled here, because onCreateView loads mContent before onResume has run.
        mContent = generateHtmlContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail, container, false);

        mWebView = rootView.findViewById(R.id.web_view);
        // Zero lets the WebView choose its default scale.
        mWebView.setInitialScale(0);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The asset base URL lets the page refer to files in the app's assets folder by relative
        // path.
        mWebView.loadDataWithBaseURL("file:///android_asset/", mContent, "text/html", "utf-8", null);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Page scripts reach this helper as the global object App.
        mWebView.addJavascriptInterface(new JavascriptHelper(getActivity()), "App");

        return rootView;
    }

    /**
     * Called in onCreate and onResume. Must return a whole HTML document, because it is loaded as
     * text/html in UTF-8.
     */
    protected abstract String generateHtmlContent();
}
