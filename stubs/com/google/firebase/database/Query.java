// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here.
package com.google.firebase.database;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A location with an order (by key, the default, or by value), an inclusive startAt/endAt and a
 * limitToLast window. Listeners added here are called on the main looper.
 */
public class Query {
    static final int ORDER_DEFAULT = 0;
    static final int ORDER_KEY = 1;
    static final int ORDER_VALUE = 2;

    final Repo mRepo;
    final List<String> mPath;
    private final int mOrder;
    private final Object mStart;
    private final Object mEnd;
    private final int mLimitLast;

    Query(Repo repo, List<String> path, int order, Object start, Object end, int limitLast) {
        mRepo = repo;
        mPath = Collections.unmodifiableList(path);
        mOrder = order;
        mStart = start;
        mEnd = end;
        mLimitLast = limitLast;
    }

    List<String> getPath() {
        return mPath;
    }

    String getKey() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }

    int getLimitLast() {
        return mLimitLast;
    }

    boolean isDefault() {
        return mOrder == ORDER_DEFAULT && mStart == null && mEnd == null && mLimitLast == 0;
    }

    boolean sameSpec(Query q) {
        return mOrder == q.mOrder && Objects.equals(mStart, q.mStart) && Objects.equals(mEnd, q.mEnd)
                && mLimitLast == q.mLimitLast;
    }

    int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
        if (mOrder == ORDER_VALUE) {
            int c = Repo.compareValues(a.getValue(), b.getValue());
            if (c != 0) {
                return c;
            }
        }
        return Repo.KEY_ORDER.compare(a.getKey(), b.getKey());
    }

    boolean inRange(Map.Entry<String, Object> e) {
        if (mOrder == ORDER_VALUE) {
            return (mStart == null || Repo.compareValues(e.getValue(), mStart) >= 0)
                    && (mEnd == null || Repo.compareValues(e.getValue(), mEnd) <= 0);
        }
        return (mStart == null || Repo.KEY_ORDER.compare(e.getKey(), (String) mStart) >= 0)
                && (mEnd == null || Repo.KEY_ORDER.compare(e.getKey(), (String) mEnd) <= 0);
    }

    /**
     * The SDK throws IllegalArgumentException on a second orderBy call; this stub just replaces
     * the order and keeps range and limit.
     */
    public Query orderByKey() {
        return new Query(mRepo, mPath, ORDER_KEY, mStart, mEnd, mLimitLast);
    }

    public Query orderByValue() {
        return new Query(mRepo, mPath, ORDER_VALUE, mStart, mEnd, mLimitLast);
    }

    public Query startAt(double value) {
        return new Query(mRepo, mPath, mOrder, ValueMapper.toPlain(value), mEnd, mLimitLast);
    }

    public Query endAt(String value) {
        return new Query(mRepo, mPath, mOrder, mStart, value, mLimitLast);
    }

    /**
     * The SDK throws IllegalArgumentException for a limit that is not positive or already set;
     * this stub accepts any int and replaces an earlier limit.
     */
    public Query limitToLast(int limit) {
        return new Query(mRepo, mPath, mOrder, mStart, mEnd, limit);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        mRepo.addValueListener(this, listener, true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mRepo.addValueListener(this, listener, false);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        mRepo.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mRepo.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        mRepo.removeListener(this, listener);
    }
}
