// Stand-in for Firebase Firestore (not served): the data of one document at the time it was read (null data: no document).
package com.google.firebase.firestore;

import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
    final DocumentReference reference;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return (Map<String, Object>) DocumentMapper.deepCopy(data);
    }

    /** The field (a dotted path) as a T, or null when the document or the field is missing. */
    public <T> T get(String field, Class<T> valueType) {
        Object v = data == null ? null : DocumentMapper.valueAt(data, field);
        @SuppressWarnings("unchecked") T t = v == null || v == DocumentMapper.NONE ? null : (T) DocumentMapper.convert(v, valueType);
        return t;
    }

    public Boolean getBoolean(String field) {
        return get(field, Boolean.class);
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : DocumentMapper.toObject(data, valueType, reference);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentSnapshot && ((DocumentSnapshot) o).reference.equals(reference)
                && Objects.equals(((DocumentSnapshot) o).data, data);
    }

    @Override
    public int hashCode() {
        return reference.hashCode() * 31 + Objects.hashCode(data);
    }
}
