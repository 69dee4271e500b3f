/*
 * Builds the full HTML page of a content without tabs for its web view parent class, from a
 * Content passed in the fragment arguments.
 */
package br.com.velranor.prescricoes.activities.fragments;

import android.os.Bundle;

import br.com.velranor.prescricoes.entities.models.Content;

/**
 * The page of a content without tabs.
 */
public class ContentFragment extends WebViewContentFragment {
    private static final String ARG_CONTENT = "content";

    /**
     * The content goes in the arguments bundle, which Android restores if the fragment is
     * recreated, so generateHtmlContent can still read it later.
     */
    public static ContentFragment newInstance(Content content) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String generateHtmlContent() {
        // Reads the Content put there by newInstance. The meta tags set a device-width viewport
        // without zooming and UTF-8 text.
        Content content = (Content) getArguments().getSerializable(ARG_CONTENT);

        // The content's script and styles in the head, its markup in the body.
        return "<!DOCTYPE HTML>" +
                "<html><head><meta content='user-scalable=no, initial-scale=1, width=device-width' id='viewport' " +
                "name='viewport'><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
                content.getJavascript() + content.getCss() + "</head><body>" +
                content.getContent() + "</body></html>";
    }
}
