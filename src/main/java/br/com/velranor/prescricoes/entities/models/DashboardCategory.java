/*
 * ActiveAndroid model for a dashboard section with a title, a colour string and a paid flag. It
 * loads the dashboard items whose dashboard_category_id equals its Id.
 */
package br.com.velranor.prescricoes.entities.models;

import android.graphics.Color;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "dashboard_categories")
public class DashboardCategory extends Model {
    @Column(name = "Id")
    private int id;

    @Column(name = "title")
    private String title;

    @Column(name = "color")
    private String color;

    @Column(name = "paid_content")
    private boolean paidContent;

    private List<DashboardItem> mItems;

    public boolean isPaidContent() { return paidContent; }

    public String getTitle() {
        return title;
    }

    /**
     * Parses the stored string on each call; "#FF0000", for instance, gives opaque red. A null or
     * malformed string makes Color.parseColor throw.
     */
    public int getColor() { return Color.parseColor(color); }

    /**
     * Queried on the first call and cached in mItems, so items added later are not seen by this
     * instance.
     */
    public List<DashboardItem> getItems() {
        if (mItems == null) {
            mItems = new Select().from(DashboardItem.class).where("dashboard_category_id = ?", id).execute();
        }
        return mItems;
    }
}
