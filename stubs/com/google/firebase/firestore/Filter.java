// Stand-in for Firebase Firestore (not served): a condition on one document field, used by Query.where.
package com.google.firebase.firestore;

import java.util.List;
import java.util.Map;

public class Filter {
    enum Op { EQUAL, GREATER_THAN, GREATER_THAN_OR_EQUAL, IN }

    final String field;
    final Op op;
    final Object value;

    Filter(String field, Op op, Object value) {
        // No cap on the number of values is checked here, unlike Firestore, which rejects in
        // filters with too many values.
        if (op == Op.IN && ((List<?>) value).isEmpty()) {
            throw new IllegalArgumentException("Invalid Query. A non-empty array is required for 'in' filters.");
        }
        this.field = field;
        this.op = op;
        this.value = DocumentMapper.normalize(value);
    }

    public static Filter inArray(String field, List<?> values) {
        return new Filter(field, Op.IN, values);
    }

    public static Filter greaterThanOrEqualTo(String field, Object value) {
        return new Filter(field, Op.GREATER_THAN_OR_EQUAL, value);
    }

    /** A missing field matches nothing; ranges only match values of the same type. */
    boolean matches(Map<String, Object> data) {
        Object v = DocumentMapper.valueAt(data, field);
        if (v == DocumentMapper.NONE) return false;
        if (op == Op.IN) {
            for (Object o : (List<?>) value) if (DocumentMapper.compare(v, o) == 0) return true;
            return false;
        }
        int c = DocumentMapper.compare(v, value);
        if (op == Op.EQUAL) return c == 0;
        if (DocumentMapper.rank(v) != DocumentMapper.rank(value)) return false;
        return op == Op.GREATER_THAN ? c > 0 : c >= 0;
    }
}
