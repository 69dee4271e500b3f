package br.com.velranor.prescricoes.entities.models;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "categories")
public class Category extends Model {
    @Column(name = "Id")
    private int id;

    @Column(name = "dashboard_item_id")
    private DashboardItem item;

    @Column(name = "title")
    private String title;

    private List<Content> mContents;

    public DashboardItem getItem() {
        return item;
    }

    public void setItem(DashboardItem item) {
        this.item = item;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPKey() {
        return id;
    }

    /**
     * Queried once and cached, so later row changes are not seen. Only Id, title and tags are
     * selected, the tags for the list's search, so other Content fields stay at their defaults.
     */
    public List<Content> getItems() {
        if (mContents == null) {
            mContents = new Select("Id, title, tags").from(Content.class).where("category_id = ?", id).execute();
        }

        return mContents;
    }
}
