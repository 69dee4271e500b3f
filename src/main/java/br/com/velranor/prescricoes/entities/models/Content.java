/*
 * Maps a content row: its title, its tags, its favourite flag, and the HTML markup, script and
 * style used to build its page. Tabs live in their own table. They are joined by content_id to
 * this row's Id column and loaded lazily by getTabs.
 */
package br.com.velranor.prescricoes.entities.models;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "contents")
public class Content extends Model {
    @Column(name = "Id")
    private int id;

    @Column(name = "category_id")
    private int categoryId;

    @Column(name = "title")
    private String title;

    @Column(name = "tags")
    private String tags;

    @Column(name = "favorite")
    private boolean favorite;

    @Column(name = "content")
    private String content;

    @Column(name = "javascript")
    private String javascript;

    @Column(name = "css")
    private String css;

    /**
     * This field is not a column, so it is never stored. Each Content loaded from the database
     * starts with it null.
     */
    private List<Tab> mTabs;

    public int getPKey() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTags() {
        return tags;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getContent() {
        return content;
    }

    public String getJavascript() {
        return javascript;
    }

    public String getCss() {
        return css;
    }

    /**
     * Queried on first call and cached for the life of this object.
     */
    public List<Tab> getTabs() {
        if (mTabs == null) {
            // Tabs are matched on content_id against the id field, which holds the value of the Id
            // column.
            mTabs = new Select().from(Tab.class).where("content_id = ?", id).execute();
        }
        return mTabs;
    }

    public boolean hasTabs() {
        return !getTabs().isEmpty();
    }
}
