// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A location in the tree. Writes apply at once; their callbacks come on the main looper. */
public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref);
    }

    DatabaseReference(Repo repo, List<String> path) {
        super(repo, path, ORDER_DEFAULT, null, null, 0);
    }

    static List<String> parsePath(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(Repo.checkKey(s));
            }
        }
        return out;
    }

    /** path may hold several '/'-joined names; null throws NullPointerException as in the SDK. */
    public DatabaseReference child(String path) {
        List<String> p = new ArrayList<>(mPath);
        p.addAll(parsePath(path));
        return new DatabaseReference(mRepo, p);
    }

    @Override
    public String getKey() {
        return super.getKey();
    }

    /** A child with a new key that sorts after every key made before it. */
    public DatabaseReference push() {
        return child(PushIds.next(System.currentTimeMillis()));
    }

    public Task<Void> setValue(Object value) {
        mRepo.set(mPath, ValueMapper.toPlain(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        mRepo.set(mPath, null);
        return Tasks.forResult(null);
    }

    /** Keys are '/'-joined paths below this location; a null value deletes. All apply together. */
    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        Map<List<String>, Object> writes = new HashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(parsePath(e.getKey()), ValueMapper.toPlain(e.getValue()));
        }
        mRepo.update(mPath, writes);
        if (listener != null) {
            mRepo.post(() -> listener.onComplete(null, this));
        }
    }

    public void runTransaction(Transaction.Handler handler) {
        mRepo.transaction(this, handler);
    }

    /** Firebase-style push ids: 8 characters of time, then 12 random ones raised by one within the same millisecond. */
    static final class PushIds {
        private static final String CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
        private static final SecureRandom RANDOM = new SecureRandom();
        private static long sLastTime;
        private static final int[] sLastRandom = new int[12];

        static synchronized String next(long now) {
            boolean same = now == sLastTime;
            sLastTime = now;
            char[] time = new char[8];
            for (int i = 7; i >= 0; i--) {
                time[i] = CHARS.charAt((int) (now % 64));
                now /= 64;
            }
            if (!same) {
                for (int i = 0; i < 12; i++) {
                    sLastRandom[i] = RANDOM.nextInt(64);
                }
            } else {
                int i = 11;
                while (i >= 0 && sLastRandom[i] == 63) {
                    sLastRandom[i] = 0;
                    i--;
                }
                if (i >= 0) {
                    sLastRandom[i]++;
                }
            }
            StringBuilder sb = new StringBuilder(new String(time));
            for (int r : sLastRandom) {
                sb.append(CHARS.charAt(r));
            }
            return sb.toString();
        }
    }
}
