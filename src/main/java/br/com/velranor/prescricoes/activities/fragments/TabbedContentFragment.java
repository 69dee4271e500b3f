/*
 * Builds a complete HTML page for one tab of a Content, which the base WebView fragment then
 * loads. The Content and the Tab are stored as serializable fragment arguments in newInstance, and
 * generateHtmlContent reads them back each time it runs.
 */
package br.com.velranor.prescricoes.activities.fragments;

import android.os.Bundle;

import br.com.velranor.prescricoes.entities.models.Content;
import br.com.velranor.prescricoes.entities.models.Tab;

public class TabbedContentFragment extends WebViewContentFragment {
    private static final String ARG_TAB = "tab";
    private static final String ARG_CONTENT = "content";

    public static TabbedContentFragment newInstance(Content content, Tab tab) {
        TabbedContentFragment fragment = new TabbedContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTENT, content);
        args.putSerializable(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String generateHtmlContent() {
        // Expects the arguments set by newInstance; a fragment created any other way gets null
        // from getArguments and throws here.
        Tab tab = (Tab) getArguments().getSerializable(ARG_TAB);
        Content content = (Content) getArguments().getSerializable(ARG_CONTENT);
        String tabContent = tab.getTabContent();


        // The Content's script and style strings go straight into the head and the tab's markup
        // follows the head with no body tag, so all three must already be HTML markup.
        return "<!DOCTYPE HTML>" +
                "<html><head><meta content='user-scalable=no, initial-scale=1, width=device-width' id='viewport' " +
                "name='viewport'><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
                content.getJavascript() + content.getCss() + "</head>" +
                tabContent + "</html>";
    }
}
