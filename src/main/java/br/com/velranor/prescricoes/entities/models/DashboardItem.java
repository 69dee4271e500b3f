/*
 * ActiveAndroid model for a dashboard entry with a title, an image name, a type and a paid flag.
 * It lazily loads three lists keyed by its Id: its categories, the favourite contents across those
 * categories, and the contents that have notes. Each list is fetched on first access and then
 * reused. Rows changed after that are seen only through a new instance.
 */
package br.com.velranor.prescricoes.entities.models;

import br.com.velranor.framework.logging.Timber;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "dashboard_items")
public class DashboardItem extends Model {
    @Column(name = "Id")
    private int id;

    @Column(name = "title")
    private String title;

    @Column(name = "image")
    private String image;

    @Column(name = "item_type")
    private ItemType type;

    @Column(name = "paid_content")
    private boolean paidContent;

    private List<Category> mCategories;

    private List<Content> mFavorites;

    private List<Content> mNotes;

    public boolean isPaidContent() { return paidContent; }

    public void setPaidContent(boolean paidContent) { this.paidContent = paidContent; }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    /**
     * Cached after the first query, like the other two lists below.
     */
    public List<Category> getCategories() {
        if (mCategories == null) {
            mCategories = new Select().from(Category.class).where("dashboard_item_id = ?", id).execute();
        }

        return mCategories;
    }

    /**
     * The join to Category keeps only content whose category belongs to this item, and the
     * favourite flag must be true.
     */
    public List<Content> getFavorites() {
        if (mFavorites == null) {
            mFavorites = new Select()
                    .from(Content.class).as("c")
                    .innerJoin(Category.class).as("ca").on("c.category_id = ca.Id")
                    .where("ca.dashboard_item_id = ? and c.favorite = ?", id, true)
                    .execute();
        }

        return mFavorites;
    }

    public int getPKey() {
        return id;
    }

    /**
     * A content with several notes matches several note rows, so it can appear more than once.
     * Selecting c.* keeps only the content columns.
     */
    public List<Content> getContentWithNotes() {
        if (mNotes == null) {
            mNotes = new Select("c.*")
                    .from(Content.class).as("c")
                    .innerJoin(Note.class).as("n").on("n.content_id = c.Id")
                    .innerJoin(Category.class).as("ca").on("c.category_id = ca.Id")
                    .where("ca.dashboard_item_id = ?", id)
                    .execute();
            // Logs the title and the number of rows found, once per instance.
            Timber.d(title + " " + mNotes.size());
        }

        return mNotes;
    }

    /**
     * Not cached; each call runs a new query over the whole table.
     */
    public static List<DashboardItem> findAll() {
        return new Select().from(DashboardItem.class).execute();
    }
}
