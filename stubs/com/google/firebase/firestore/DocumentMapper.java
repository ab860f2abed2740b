// Stand-in for Firebase Firestore (not served): turns objects into stored document values and back.
// Values are kept as String, Boolean, Long, Double, Timestamp, GeoPoint, DocumentReference, List and Map.
// Classes map through their fields (names from @PropertyName, the id from @DocumentId), built by their
// no-argument constructor; enums are stored by name, Date as Timestamp.
package com.google.firebase.firestore;

import android.util.Log;
import com.google.firebase.Timestamp;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class DocumentMapper {
    private DocumentMapper() {}

    /** The stored form of a value given by the caller. */
    static Object normalize(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Timestamp
                || v instanceof DocumentReference) return v;
        if (v instanceof GeoPoint) {
            GeoPoint g = (GeoPoint) v;
            return g.getClass() == GeoPoint.class ? g : new GeoPoint(g.getLatitude(), g.getLongitude());
        }
        if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue();
        // Any other Number, such as a Short, Byte or BigDecimal, is cut to a long here, unlike
        // Firestore, which rejects number types other than int, long, float and double.
        if (v instanceof Number) return ((Number) v).longValue();
        // Firestore rejects a Character and asks for a String; this stub stores it as a one-letter
        // string instead.
        if (v instanceof Character) return v.toString();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            // A non-string key is turned into a string here, unlike Firestore, which rejects maps
            // with non-string keys.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            return out;
        }
        if (v instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) v) out.add(normalize(o));
            return out;
        }
        if (v.getClass().isArray()) throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        return toMap(v);
    }

    /** Fields of a class as a document map; the @DocumentId field is not written. */
    static Map<String, Object> toMap(Object o) {
        Map<String, Object> out = new LinkedHashMap<>();
        // Every non-static, non-transient field is read, private ones included, and getters are
        // never called, unlike Firestore, which maps public fields and public getters and setters.
        for (Field f : fields(o.getClass())) {
            if (f.isAnnotationPresent(DocumentId.class)) continue;
            try {
                out.put(name(f), normalize(f.get(o)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return out;
    }

    /** Builds a T from document data; the @DocumentId field gets the document's id. */
    static <T> T toObject(Map<String, Object> data, Class<T> cls, DocumentReference ref) {
        try {
            Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            int used = 0;
            for (Field f : fields(cls)) {
                if (f.isAnnotationPresent(DocumentId.class)) {
                    if (ref != null) f.set(obj, f.getType() == DocumentReference.class ? ref : ref.getId());
                    continue;
                }
                String n = name(f);
                if (!data.containsKey(n)) continue;
                used++;
                Object v = convert(data.get(n), f.getGenericType());
                if (v != null || !f.getType().isPrimitive()) f.set(obj, v);
            }
            if (used < data.size() && !cls.isAnnotationPresent(IgnoreExtraProperties.class)) {
                Log.w("Firestore", "Some fields of the document have no property on class " + cls.getName());
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + cls.getName(), e);
        }
    }

    static Object convert(Object v, Type t) {
        if (t instanceof WildcardType) t = ((WildcardType) t).getUpperBounds()[0];
        Class<?> c = t instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) t).getRawType()
                : t instanceof Class ? (Class<?>) t : Object.class;
        if (v == null || c == Object.class) return deepCopy(v);
        // A long outside int range wraps silently here, unlike Firestore, which throws for a
        // number out of 32-bit integer range.
        if (c == int.class || c == Integer.class) return ((Number) v).intValue();
        if (c == long.class || c == Long.class) return ((Number) v).longValue();
        if (c == double.class || c == Double.class) return ((Number) v).doubleValue();
        if (c == float.class || c == Float.class) return ((Number) v).floatValue();
        if (c == boolean.class || c == Boolean.class) return (Boolean) v;
        if (c == Date.class) return ((Timestamp) v).toDate();
        if (c.isEnum()) return enumValue(c, (String) v);
        if (Collection.class.isAssignableFrom(c) || c == Iterable.class) {
            Type e = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(convert(o, e));
            return out;
        }
        if (Map.class.isAssignableFrom(c)) {
            Type e = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> en : ((Map<?, ?>) v).entrySet()) out.put((String) en.getKey(), convert(en.getValue(), e));
            return out;
        }
        if (c.isInstance(v)) return v;
        if (v instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) v;
            return toObject(m, c, null);
        }
        throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + v.getClass().getName() + " to " + c.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class c, String name) {
        return Enum.valueOf(c, name);
    }

    /** Instance fields of the class and its superclasses, made accessible. */
    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /** @PropertyName, else the property name (a Kotlin "isX" Boolean property is named "x"). */
    private static String name(Field f) {
        PropertyName p = f.getAnnotation(PropertyName.class);
        if (p != null) return p.value();
        String n = f.getName();
        if ((f.getType() == boolean.class || f.getType() == Boolean.class) && n.length() > 2 && n.startsWith("is")
                && Character.isUpperCase(n.charAt(2))) {
            try {
                f.getDeclaringClass().getDeclaredMethod(n);
                return Character.toLowerCase(n.charAt(2)) + n.substring(3);
            } catch (NoSuchMethodException ignored) {
                // a plain field named isX keeps its name
            }
        }
        return n;
    }

    static Object deepCopy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), deepCopy(e.getValue()));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(deepCopy(o));
            return out;
        }
        return v;
    }

    /** The value at a dotted field path, or NONE when a segment is missing. */
    static Object valueAt(Map<String, Object> data, String path) {
        Object cur = data;
        for (String seg : path.split("\\.")) {
            if (!(cur instanceof Map) || !((Map<?, ?>) cur).containsKey(seg)) return NONE;
            cur = ((Map<?, ?>) cur).get(seg);
        }
        return cur;
    }

    static final Object NONE = new Object();

    /** Sets a dotted field path, creating the maps on the way. */
    @SuppressWarnings("unchecked")
    static void setAt(Map<String, Object> data, String path, Object value) {
        String[] segs = path.split("\\.");
        Map<String, Object> cur = data;
        for (int i = 0; i < segs.length - 1; i++) {
            Object next = cur.get(segs[i]);
            if (!(next instanceof Map)) cur.put(segs[i], next = new LinkedHashMap<String, Object>());
            cur = (Map<String, Object>) next;
        }
        cur.put(segs[segs.length - 1], value);
    }

    /** Writes every field of src into dst, merging nested maps. */
    @SuppressWarnings("unchecked")
    static void merge(Map<String, Object> dst, Map<String, Object> src) {
        for (Map.Entry<String, Object> e : src.entrySet()) {
            Object old = dst.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) merge((Map<String, Object>) old, (Map<String, Object>) e.getValue());
            else dst.put(e.getKey(), e.getValue());
        }
    }

    /** Rank of a value's type in Firestore's ordering: null, boolean, number, timestamp, string, reference, geo point, array, map. */
    static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof DocumentReference) return 5;
        if (v instanceof GeoPoint) return 6;
        if (v instanceof List) return 7;
        return 8;
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int r = Integer.compare(rank(a), rank(b));
        if (r != 0) return r;
        switch (rank(a)) {
            case 0: return 0;
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            // Comparing through double puts NaN above every number, unlike Firestore, which orders
            // NaN before all other numbers, and lets two different longs above 2^53 compare equal.
            case 2: return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Timestamp) a).compareTo((Timestamp) b);
            // UTF-16 code units order strings here, unlike Firestore, which orders them by UTF-8
            // bytes, so characters above the Basic Multilingual Plane can sort differently.
            case 4: return ((String) a).compareTo((String) b);
            case 5: return ((DocumentReference) a).path.compareTo(((DocumentReference) b).path);
            case 6: return ((GeoPoint) a).compareTo((GeoPoint) b);
            case 7: return compareIterators(((List<Object>) a).iterator(), ((List<Object>) b).iterator());
            default: return compareIterators(new TreeMap<>((Map<String, Object>) a).entrySet().iterator(),
                    new TreeMap<>((Map<String, Object>) b).entrySet().iterator());
        }
    }

    @SuppressWarnings("unchecked")
    private static int compareIterators(Iterator<?> a, Iterator<?> b) {
        while (a.hasNext() && b.hasNext()) {
            Object x = a.next(), y = b.next();
            int c;
            if (x instanceof Map.Entry) {
                Map.Entry<String, Object> ex = (Map.Entry<String, Object>) x, ey = (Map.Entry<String, Object>) y;
                c = ex.getKey().compareTo(ey.getKey());
                if (c == 0) c = compare(ex.getValue(), ey.getValue());
            } else {
                c = compare(x, y);
            }
            if (c != 0) return c;
        }
        return Boolean.compare(a.hasNext(), b.hasNext());
    }
}
