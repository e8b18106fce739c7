// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The one data tree of the process (what the server holds) with its listeners. Writes apply at
 * once; every listener whose data changed is told on the main looper, never inside the call.
 */
final class Repo {

    /** Firebase key order: keys that are 32-bit integers first, by number, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private static Integer intKey(String k) {
        if (!k.matches("-?(0|[1-9][0-9]{0,9})") || k.equals("-0")) {
            return null;
        }
        long v = Long.parseLong(k);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? (int) v : null;
    }

    /** Firebase value order: null, false, true, numbers, strings, objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (ra == 3) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 4) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (Boolean.FALSE.equals(v)) return 1;
        if (Boolean.TRUE.equals(v)) return 2;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    /**
     * Only an empty key and the six listed characters are refused, so ASCII control characters
     * pass here, while the Firebase client also rejects keys that contain them.
     */
    static String checkKey(String key) {
        if (key.isEmpty() || key.matches(".*[.#$\\[\\]/].*")) {
            throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
        }
        return key;
    }

    static final Repo INSTANCE = new Repo();

    private Object mRoot;
    private final List<Registration> mRegistrations = new ArrayList<>();

    static final class Registration {
        final Query query;
        final Object listener;
        boolean active = true;
        /** What the listener saw last: the value, or the ordered window of children. */
        Object last;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    synchronized void reset() {
        mRoot = null;
        for (Registration r : mRegistrations) {
            r.active = false;
        }
        mRegistrations.clear();
    }

    void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    synchronized Object get(List<String> path) {
        Object node = mRoot;
        for (String k : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(k);
        }
        return ValueMapper.copy(node);
    }

    /** Puts a stored value (or null to delete) without telling listeners. */
    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            mRoot = value;
            return;
        }
        if (!(mRoot instanceof Map)) {
            if (value == null) {
                return;
            }
            mRoot = new TreeMap<String, Object>(KEY_ORDER);
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = (Map<String, Object>) mRoot;
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new TreeMap<String, Object>(KEY_ORDER);
                node.put(path.get(i), next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
            // empty parents vanish, as on the server
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
            if (((Map<?, ?>) mRoot).isEmpty()) {
                mRoot = null;
            }
        } else {
            node.put(last, value);
        }
    }

    synchronized void set(List<String> path, Object plainValue) {
        put(path, plainValue);
        dispatch();
    }

    /** Applies all writes together, then tells listeners once. */
    synchronized void update(List<String> base, Map<List<String>, Object> writes) {
        for (Map.Entry<List<String>, Object> e : writes.entrySet()) {
            List<String> path = new ArrayList<>(base);
            path.addAll(e.getKey());
            put(path, e.getValue());
        }
        dispatch();
    }

    /** Runs the handler on the current value and commits its result; onComplete follows on the main looper. */
    synchronized void transaction(DatabaseReference ref, Transaction.Handler handler) {
        set(ref.getPath(), handler.doTransaction(new MutableData(get(ref.getPath()))).getValue());
        // The handler has already run once, on the caller's thread inside this call, with the
        // stored value, and its result is always committed. The Firebase client may call
        // doTransaction several times as it retries against the server.
        DataSnapshot snapshot = new DataSnapshot(ref.getKey(), get(ref.getPath()));
        post(() -> handler.onComplete(null, true, snapshot));
    }

    /** The children of the query's location that it selects, in its order. */
    synchronized LinkedHashMap<String, Object> window(Query q) {
        Object node = get(q.getPath());
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        if (!(node instanceof Map)) {
            return out;
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) node).entrySet());
        entries.sort(q::compare);
        for (Iterator<Map.Entry<String, Object>> it = entries.iterator(); it.hasNext(); ) {
            if (!q.inRange(it.next())) {
                it.remove();
            }
        }
        int from = q.getLimitLast() > 0 ? Math.max(0, entries.size() - q.getLimitLast()) : 0;
        for (Map.Entry<String, Object> e : entries.subList(from, entries.size())) {
            out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    /** The value a value listener on the query sees: the whole node, or the query's window. */
    synchronized Object value(Query q) {
        if (q.isDefault()) {
            return get(q.getPath());
        }
        LinkedHashMap<String, Object> w = window(q);
        return w.isEmpty() ? null : w;
    }

    synchronized void addValueListener(Query q, ValueEventListener l, boolean once) {
        Object value = value(q);
        DataSnapshot snapshot = new DataSnapshot(q.getKey(), value);
        if (once) {
            post(() -> l.onDataChange(snapshot));
            return;
        }
        Registration r = new Registration(q, l);
        r.last = value;
        mRegistrations.add(r);
        post(() -> {
            if (r.active) {
                l.onDataChange(snapshot);
            }
        });
    }

    synchronized void addChildListener(Query q, ChildEventListener l) {
        Registration r = new Registration(q, l);
        LinkedHashMap<String, Object> w = window(q);
        r.last = w;
        mRegistrations.add(r);
        String prev = null;
        for (Map.Entry<String, Object> e : w.entrySet()) {
            DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
            String p = prev;
            post(() -> {
                if (r.active) {
                    l.onChildAdded(s, p);
                }
            });
            prev = e.getKey();
        }
    }

    /** From a plain reference the listener goes from every query at that location, else from that query only. */
    synchronized void removeListener(Query q, Object listener) {
        for (Iterator<Registration> it = mRegistrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.query.getPath().equals(q.getPath())
                    && (q.isDefault() || r.query.sameSpec(q))) {
                r.active = false;
                it.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatch() {
        for (Registration r : new ArrayList<>(mRegistrations)) {
            // No path here ever calls onCancelled, which the Firebase client calls when the server
            // refuses a listener, for example through security rules.
            if (r.listener instanceof ValueEventListener) {
                Object now = value(r.query);
                if (!equal(now, r.last)) {
                    r.last = now;
                    DataSnapshot s = new DataSnapshot(r.query.getKey(), now);
                    ValueEventListener l = (ValueEventListener) r.listener;
                    post(() -> {
                        if (r.active) {
                            l.onDataChange(s);
                        }
                    });
                }
            } else {
                LinkedHashMap<String, Object> old = (LinkedHashMap<String, Object>) r.last;
                LinkedHashMap<String, Object> now = window(r.query);
                r.last = now;
                ChildEventListener l = (ChildEventListener) r.listener;
                for (Map.Entry<String, Object> e : old.entrySet()) {
                    if (!now.containsKey(e.getKey())) {
                        DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                        post(() -> {
                            if (r.active) {
                                l.onChildRemoved(s);
                            }
                        });
                    }
                }
                // Only added, changed and removed events are sent. A child whose place in the
                // window shifts gets no onChildMoved, which the Firebase client does send.
                String prev = null;
                for (Map.Entry<String, Object> e : now.entrySet()) {
                    DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                    String p = prev;
                    if (!old.containsKey(e.getKey())) {
                        post(() -> {
                            if (r.active) {
                                l.onChildAdded(s, p);
                            }
                        });
                    } else if (!equal(old.get(e.getKey()), e.getValue())) {
                        post(() -> {
                            if (r.active) {
                                l.onChildChanged(s, p);
                            }
                        });
                    }
                    prev = e.getKey();
                }
            }
        }
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
