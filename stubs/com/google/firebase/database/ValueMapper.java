// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps app objects to the stored form and back. Stored values are String, Boolean, Long, Double or
 * a TreeMap in key order; null and empty maps mean "no value". Objects map through their public
 * getters (getX/isX) and setters (setX); the property name is the method name without its prefix
 * with the leading capitals lowercased (getFull_url -> full_url). @Exclude getters are skipped,
 * and stored keys with no setter are ignored.
 */
final class ValueMapper {

    private ValueMapper() {
    }

    static Object toPlain(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15) {
                return (long) d;
            }
            return d;
        }
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>(Repo.KEY_ORDER);
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Map keys must be strings: " + e.getKey());
                }
                putPlain(map, Repo.checkKey((String) e.getKey()), e.getValue());
            }
        } else {
            // Objects are read only through public getters. Unlike the Firebase mapper, public
            // fields and @PropertyName are not used here. A List also takes this getter path, so
            // its isEmpty becomes a property named empty, while the Firebase mapper stores a list
            // as children keyed 0, 1, 2 and so on.
            Class<?> c = o.getClass();
            try {
                for (Method m : c.getMethods()) {
                    String name = getterProperty(m);
                    if (name != null) {
                        putPlain(map, name, m.invoke(o));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Can't serialize " + c.getName(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putPlain(Map<String, Object> map, String key, Object value) {
        Object plain = toPlain(value);
        if (plain != null) {
            map.put(key, plain);
        }
    }

    /** Property name of a public getter, or null if the method is none. */
    private static String getterProperty(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class
                || m.isAnnotationPresent(Exclude.class)) {
            return null;
        }
        String n = m.getName();
        if (n.startsWith("get") && n.length() > 3) {
            return propertyName(n.substring(3));
        }
        if (n.startsWith("is") && n.length() > 2) {
            return propertyName(n.substring(2));
        }
        return null;
    }

    private static String propertyName(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    @SuppressWarnings("unchecked")
    static <T> T fromPlain(Object value, Class<T> type) {
        return (T) convert(value, type);
    }

    private static Object convert(Object value, Type type) {
        Class<?> raw = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (value == null) {
            return null;
        }
        // Asking for Object gives a copy that keeps the TreeMap, and children keyed 0, 1, 2 stay a
        // map. The Firebase client gives a HashMap here and turns such array-like children into a
        // List.
        if (raw == Object.class) {
            return copy(value);
        }
        if (raw == String.class) {
            if (value instanceof String) {
                return value;
            }
            throw new DatabaseException("Failed to convert " + value.getClass().getSimpleName() + " to String");
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            throw new DatabaseException("Failed to convert " + value.getClass().getSimpleName() + " to boolean");
        }
        if (Number.class.isAssignableFrom(box(raw))) {
            if (!(value instanceof Number)) {
                throw new DatabaseException("Failed to convert " + value.getClass().getSimpleName() + " to a number");
            }
            Number n = (Number) value;
            Class<?> b = box(raw);
            if (b == Long.class) return n.longValue();
            if (b == Integer.class) return n.intValue();
            if (b == Double.class) return n.doubleValue();
            if (b == Float.class) return n.floatValue();
            return n;
        }
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = Object.class;
            if (type instanceof ParameterizedType) {
                valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
            }
            Map<String, Object> out = new HashMap<>();
            if (!(value instanceof Map)) {
                throw new DatabaseException("Failed to convert " + value.getClass().getSimpleName() + " to a Map");
            }
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(), convert(e.getValue(), valueType));
            }
            return out;
        }
        // A stored String asked for as an enum type reaches this check and throws, while the
        // Firebase mapper reads an enum by its name.
        if (!(value instanceof Map)) {
            throw new DatabaseException("Failed to convert " + value.getClass().getSimpleName() + " to " + raw.getName());
        }
        return toBean((Map<?, ?>) value, raw);
    }

    private static Object toBean(Map<?, ?> map, Class<?> c) {
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object bean = ctor.newInstance();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                String key = (String) e.getKey();
                // Values go in only through public setters, while the Firebase mapper also fills
                // public fields.
                Method setter = findSetter(c, key);
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                }
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor.", e);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't deserialize " + c.getName(), e);
        }
    }

    private static Method findSetter(Class<?> c, String key) {
        for (Method m : c.getMethods()) {
            String n = m.getName();
            if (n.startsWith("set") && n.length() > 3 && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers()) && propertyName(n.substring(3)).equals(key)) {
                return m;
            }
        }
        return null;
    }

    private static Class<?> box(Class<?> c) {
        if (c == long.class) return Long.class;
        if (c == int.class) return Integer.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == boolean.class) return Boolean.class;
        return c;
    }

    /** A deep copy of a stored value (maps keep their order type). */
    static Object copy(Object value) {
        if (value instanceof TreeMap) {
            TreeMap<String, Object> out = new TreeMap<>(Repo.KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        if (value instanceof Map) {
            Map<String, Object> out = new java.util.LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        return value;
    }
}
