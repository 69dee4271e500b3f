// Stand-in for ActiveAndroid's TypeSerializer (not served by any registry here): converts a field
// type to and from a type that SQLite stores.
package com.activeandroid.serializer;

public abstract class TypeSerializer {
    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
