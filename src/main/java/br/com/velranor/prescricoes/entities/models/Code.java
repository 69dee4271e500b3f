/*
 * ActiveAndroid model for a row of the codes table holding one text value, with a substring search
 * limited to one dashboard item.
 */
package br.com.velranor.prescricoes.entities.models;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "codes")
public class Code extends Model {
    @Column(name = "content")
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * For input "abc" the pattern becomes %abc%, so any content containing abc matches. Percent or
     * underscore characters in the input act as wildcards. Only Id and content are selected, and
     * item must not be null.
     */
    public static List<Code> filterByItemAndTitle(DashboardItem item, String input) {
        return new Select("Id, content")
                .from(Code.class)
                .where("dashboard_item_id = ? AND content LIKE ?", item.getPKey(), String.format("%%%1$s%%", input))
                .execute();
    }

    /**
     * Returns the raw text, so widgets that render items through toString show the code itself.
     */
    @Override
    public String toString() {
        return content;
    }
}
