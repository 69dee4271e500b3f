/*
 * Maps one row of the tabs table to a title and the page markup, which is read from the content
 * column into tabContent.
 */
package br.com.velranor.prescricoes.entities.models;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "tabs")
public class Tab extends Model {
    @Column(name = "title")
    private String title;

    @Column(name = "content")
    private String tabContent;

    public String getTitle() {
        return title;
    }

    public String getTabContent() {
        return tabContent;
    }
}
