/*
 * Supplies the pages of a content's pager. A content with tabs gets one TabbedContentFragment page
 * per tab, titled by the tab. Otherwise it gets a single untitled ContentFragment page.
 */
package br.com.velranor.prescricoes.activities.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.velranor.prescricoes.activities.fragments.ContentFragment;
import br.com.velranor.prescricoes.activities.fragments.TabbedContentFragment;
import br.com.velranor.prescricoes.activities.fragments.WebViewContentFragment;
import br.com.velranor.prescricoes.entities.models.Content;
import br.com.velranor.prescricoes.entities.models.Tab;

import java.util.List;

public class TabContentPageAdapter extends FragmentPagerAdapter {

    private List<Tab> mTabs;
    private Content mContent;

    public TabContentPageAdapter(Content content, FragmentManager fm) {
        super(fm);
        mContent = content;
        // When hasTabs is false, this list is never read.
        mTabs = content.getTabs();
    }

    @Override
    public Fragment getItem(int position) {
        WebViewContentFragment fragment;
        // hasTabs, not the size of mTabs, decides the mode, so getCount and getPageTitle apply the
        // same test.
        if (!mContent.hasTabs()) {
            fragment = ContentFragment.newInstance(mContent);
        } else {
            Tab tab = mTabs.get(position);
            fragment = TabbedContentFragment.newInstance(mContent, tab);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // A content with three tabs gives three pages; a content without tabs gives exactly one.
        return mContent.hasTabs() ? mTabs.size() : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContent.hasTabs() ? mTabs.get(position).getTitle() : "";
    }
}
