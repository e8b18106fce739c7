/*
 * Base for the photo tests, which run against a local PhotoApiServer. Before each test it closes
 * any open database, starts the server on a free port, points the app at it through the
 * photo.api.url property and copies the bundled db_room_photo asset to the database path. After
 * each test it undoes these steps. Subclasses query the database on a single worker thread, count
 * server requests by substring and wait on the main looper.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obdelor.info.photopeshayri.room.PhotoRoomDatabase;
import obdelor.info.photopeshayri.room.dao.MyDao;
import obdelor.info.photopeshayri.utils.StreamUtils;
import photoapi.PhotoApiServer;

/**
 * The photo tests' setting: the stand-in photo server on a free port of this machine, the app
 * pointed at it, and the bundled database copied where the first launch puts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhotoTestBase {
    protected PhotoApiServer mServer;
    protected Application mApp;
    /**
     * JUnit creates a new instance for each test, so each test gets its own worker, which
     * tearDownPhotos shuts down.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    @Before
    public void setUpPhotos() throws Exception {
        // Closing first releases a database left open by an earlier test before its file is
        // overwritten below.
        closeDatabase();
        // Port 0 lets the system pick a free port, and getPort reports which one it chose.
        mServer = new PhotoApiServer(0).start();
        System.setProperty("photo.api.url", "http://localhost:" + mServer.getPort());
        mApp = RuntimeEnvironment.getApplication();
        File db = mApp.getDatabasePath("db_room_photo");
        db.getParentFile().mkdirs();
        try (InputStream in = mApp.getAssets().open("database/db_room_photo");
             OutputStream out = new FileOutputStream(db)) {
            StreamUtils.copy(in, out);
        }
    }

    @After
    public void tearDownPhotos() throws Exception {
        mServer.stop();
        System.clearProperty("photo.api.url");
        mWorker.shutdownNow();
        closeDatabase();
    }

    // the database is a process-wide singleton; each test gets its own file
    private static void closeDatabase() throws Exception {
        Field field = PhotoRoomDatabase.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        PhotoRoomDatabase db = (PhotoRoomDatabase) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);
    }

    protected MyDao dao() {
        return PhotoRoomDatabase.getDatabase(mApp).myDao();
    }

    /** Room refuses the main thread, which runs the tests. */
    protected <T> T background(Callable<T> call) throws Exception {
        // get() blocks until the worker returns, and a failure comes back wrapped in an
        // ExecutionException.
        return mWorker.submit(call).get();
    }

    protected int count(String sql, Object... args) throws Exception {
        return background(() -> {
            try (android.database.Cursor c = PhotoRoomDatabase.getDatabase(mApp).query(sql, args)) {
                // Reads the first column of the first row, which suits a single-value query such
                // as SELECT COUNT(*).
                c.moveToFirst();
                return c.getInt(0);
            }
        });
    }

    /** How many requests the server got whose line holds every part. */
    protected int requests(String... parts) {
        int n = 0;
        for (String line : mServer.getRequests()) {
            boolean all = true;
            for (String part : parts) {
                // Every part must occur in the line, and with no parts every line counts; for
                // "GET" and "/photos", "GET /photos?page=2" counts but "POST /photos" does not.
                all &= line.contains(part);
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling comes before each check, so callbacks already posted run before the condition
            // is tested; the 10 s limit is checked only after a false result.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected static void layout(View view) {
        // Measures and lays the view out at exactly 1080 by 1920 pixels, so its children get sizes
        // without a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
