/*
 * The two kinds of dashboard item, stored as 0 and 1 by ItemTypeSerializer.
 */
package br.com.velranor.prescricoes.entities.models;

public enum ItemType {
    CATEGORIZED, CODED
}
