/*
 * ActiveAndroid model for a note's text linked to a content by its Id. The Content object is
 * loaded lazily from content_id.
 */
package br.com.velranor.prescricoes.entities.models;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "notes")
public class Note extends Model {
    @Column(name = "content_id")
    private int contentId;

    @Column(name = "note")
    private String note;

    private Content content;

    public int getContentId() {
        return contentId;
    }

    /**
     * Loaded by Id on the first call and cached. When no row matches, executeSingle gives null,
     * and the query runs again on the next call.
     */
    public Content getContent() {
        if (content == null) {
            content = new Select()
                    .from(Content.class)
                    .where("Id = ?", contentId)
                    .executeSingle();
        }

        return content;
    }

    /**
     * Keeps contentId and the cached object in step. A null content throws here.
     */
    public void setContent(Content content) {
        contentId = content.getPKey();
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
