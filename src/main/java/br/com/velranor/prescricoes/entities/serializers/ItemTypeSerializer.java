/*
 * Converts ItemType to an Integer column value and back for ActiveAndroid, mapping CATEGORIZED to
 * 0 and CODED to 1.
 */
package br.com.velranor.prescricoes.entities.serializers;

import br.com.velranor.prescricoes.entities.models.ItemType;

import com.activeandroid.serializer.TypeSerializer;

public class ItemTypeSerializer extends TypeSerializer {
    @Override
    public Class<?> getDeserializedType() {
        return ItemType.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return Integer.class;
    }

    @Override
    public Object serialize(Object data) {
        // Null data throws when the switch runs on it.
        ItemType value = (ItemType) data;
        int serialized = 0;
        switch (value) {
            case CATEGORIZED: serialized = 0; break;
            case CODED: serialized = 1; break;
            default: break;
        }

        return serialized;
    }

    @Override
    public Object deserialize(Object data) {
        // The unboxing expects an Integer. Any value other than 0 or 1, such as 2, falls through
        // and gives CATEGORIZED.
        int value = (int) data;
        ItemType deserialized = ItemType.CATEGORIZED;
        switch (value) {
            case 0: deserialized = ItemType.CATEGORIZED; break;
            case 1: deserialized = ItemType.CODED; break;
            default: break;
        }

        return deserialized;
    }
}
