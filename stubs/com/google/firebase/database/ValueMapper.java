// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps app objects to the stored form and back. Stored values are String, Boolean, Long, Double or
 * a TreeMap in key order; null and empty maps mean "no value". Objects map through their public
 * getters (getX/isX) and setters (setX) or public fields; the property name is the method name
 * without its prefix with the leading capitals lowercased (getFull_url -> full_url). @Exclude
 * members are skipped, and stored keys with no property are ignored.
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
        if (o instanceof Character || o instanceof Enum) {
            return o.toString();
        }
        TreeMap<String, Object> map = new TreeMap<>(Repo.KEY_ORDER);
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Map keys must be strings: " + e.getKey());
                }
                putPlain(map, Repo.checkKey((String) e.getKey()), e.getValue());
            }
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) o) {
                putPlain(map, String.valueOf(i++), item);
            }
        } else {
            Class<?> c = o.getClass();
            try {
                for (Method m : c.getMethods()) {
                    String name = getterProperty(m);
                    if (name != null && !isExcluded(c, name)) {
                        putPlain(map, name, m.invoke(o));
                    }
                }
                for (Field f : c.getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(Exclude.class)) {
                        putPlain(map, f.getName(), f.get(o));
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

    /** A property is left out when its field or setter carries @Exclude. */
    private static boolean isExcluded(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getName().equals(name) && f.isAnnotationPresent(Exclude.class)) {
                    return true;
                }
            }
        }
        for (Method m : c.getMethods()) {
            if (m.getName().startsWith("set") && m.getParameterTypes().length == 1
                    && name.equals(propertyName(m.getName().substring(3))) && m.isAnnotationPresent(Exclude.class)) {
                return true;
            }
        }
        return false;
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
            if (b == Short.class) return n.shortValue();
            if (b == Byte.class) return n.byteValue();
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
        if (List.class.isAssignableFrom(raw)) {
            Type itemType = Object.class;
            if (type instanceof ParameterizedType) {
                itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            List<Object> out = new ArrayList<>();
            if (value instanceof Map) {
                for (Object item : ((Map<?, ?>) value).values()) {
                    out.add(convert(item, itemType));
                }
            }
            return out;
        }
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
                Method setter = findSetter(c, key);
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                for (Field f : c.getFields()) {
                    if (f.getName().equals(key) && !Modifier.isStatic(f.getModifiers())
                            && !f.isAnnotationPresent(Exclude.class)) {
                        f.set(bean, convert(e.getValue(), f.getGenericType()));
                    }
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
        Method loose = null;
        for (Method m : c.getMethods()) {
            String n = m.getName();
            if (n.startsWith("set") && n.length() > 3 && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers()) && !m.isAnnotationPresent(Exclude.class)) {
                String p = propertyName(n.substring(3));
                if (p.equals(key)) {
                    return m;
                }
                if (p.equalsIgnoreCase(key)) {
                    loose = m;
                }
            }
        }
        return loose;
    }

    private static Class<?> box(Class<?> c) {
        if (c == long.class) return Long.class;
        if (c == int.class) return Integer.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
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
