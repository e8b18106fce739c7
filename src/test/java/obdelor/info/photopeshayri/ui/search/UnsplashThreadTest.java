/*
 * Tests that run UnsplashThread against the base class's mock server and DAO, then check the
 * keyword handed to the callback, the requests the server received and the rows stored. Per the
 * test comments the server holds 40 nature photos and 7 sky photos. The page size of 30 decides
 * whether page 2 is asked, photos under 512 px on either side are not stored, and Hangul words are
 * resolved either from stored categories or through one translation request.
 */
package obdelor.info.photopeshayri.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import obdelor.info.photopeshayri.PhotoTestBase;

/** The rules of the search: what is stored, which pages are asked, how Korean words resolve. */
public class UnsplashThreadTest extends PhotoTestBase {

    /**
     * Holds the outcome of one search; run idles the main looper before returning, so any callback
     * posted there has arrived before the fields are read.
     */
    static class Result extends UnsplashThread.UnsplashCallback {
        String mCategory;
        boolean mFailed;

        @Override
        public void onSuccess(String keyword) {
            mCategory = keyword;
        }

        @Override
        public void onFail() {
            mFailed = true;
        }
    }

    /**
     * join waits at most 20 s, so a thread that hangs leaves an empty Result and the test fails
     * instead of blocking.
     */
    private Result run(String word) throws Exception {
        Result result = new Result();
        UnsplashThread thread = new UnsplashThread(dao(), word, result);
        thread.start();
        thread.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void fullFirstPageAsksPageTwoAndSmallPhotosAreNotStored() throws Exception {
        // nature: 40 photos on the server, one in six under 512 px
        assertEquals("nature", run("nature").mCategory);
        assertEquals(1, requests("/search/photos", "query=nature", "page=1", "per_page=30"));
        assertEquals(1, requests("/search/photos", "query=nature", "page=2"));
        // 40 photos served and 34 mapped means 6 were dropped as too small.
        assertEquals(34, count("SELECT COUNT(*) FROM tb_mapping WHERE category = ?", "nature"));
        // tb_photo also holds 34 rows, so each stored photo is mapped to nature once.
        assertEquals(34, count("SELECT COUNT(*) FROM tb_photo"));
        assertEquals(0, count("SELECT COUNT(*) FROM tb_photo WHERE width < 512 OR height < 512"));
    }

    @Test
    public void partPageAsksNoMoreAndStoredPhotosSkipTheServer() throws Exception {
        // sky: 7 photos, one too small
        assertEquals("sky", run("sky").mCategory);
        assertEquals(1, requests("query=sky"));
        // Page 1 brought 7 photos, fewer than the 30 asked for, so page 2 is never requested.
        assertEquals(0, requests("page=2"));
        assertEquals(6, (int) background(() -> dao().getCategoryPhotoCount("sky")));

        // The second search still counts one request, so the photos stored by the first run answer
        // it.
        assertEquals("sky", run("sky").mCategory);
        assertEquals(1, requests("query=sky"));
    }

    @Test
    public void hangulWordOfACategoryIsLookedUpWithoutTranslation() throws Exception {
        // The word resolves to nature with no request to the translation endpoint, then searches
        // page 1 of nature.
        assertEquals("nature", run("자연").mCategory);
        assertEquals(0, requests("/v1/papago"));
        assertEquals(1, requests("query=nature", "page=1"));
    }

    @Test
    public void otherHangulWordIsTranslatedAndRemembered() throws Exception {
        assertEquals("cat", run("고양이").mCategory);
        // One POST translates from ko to en before searching for cat, and the result is saved
        // under the Hangul word for findCategory to return.
        assertEquals(1, requests("POST /v1/papago/n2mt", "source=ko", "target=en"));
        assertEquals(1, requests("query=cat"));
        assertEquals("cat", background(() -> dao().findCategory("고양이").get(0).getCategory()));
    }

    @Test
    public void emptyWordFailsWithoutAsking() throws Exception {
        // An empty word reports onFail and leaves the server with no request at all.
        assertTrue(run("").mFailed);
        assertTrue(mServer.getRequests().isEmpty());
    }
}
