/*
 * Checks which stored photos PhotoViewModel lists for a query and in what order, using the app and
 * helpers of PhotoTestBase. Popular sorts by likes, highest first. Recently sorts by creation
 * time, newest first. Any other query lists the photos mapped to that category.
 */
package obdelor.info.photopeshayri.room;

import static org.junit.Assert.assertEquals;

import androidx.paging.PagedList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obdelor.info.photopeshayri.PhotoTestBase;
import obdelor.info.photopeshayri.room.entity.Mapping;
import obdelor.info.photopeshayri.room.entity.Photo;

/** Which stored photos a query lists, in which order. */
public class PhotoViewModelTest extends PhotoTestBase {

    private static Photo photo(String id, int likes, String created) {
        Photo p = new Photo();
        p.setPhotoId(id);
        p.setLikes(likes);
        p.setCreateTime(created);
        p.setWidth(1000);
        p.setHeight(1000);
        return p;
    }

    private static Mapping mapping(String id, String category) {
        Mapping m = new Mapping();
        m.setPhotoId(id);
        m.setCategory(category);
        return m;
    }

    /**
     * Observes the model's paged data and waits until at least one list arrives. It reads the last
     * list delivered, so a later update wins over an earlier one.
     */
    private List<String> list(String query) throws Exception {
        List<PagedList<Photo>> got = new ArrayList<>();
        new PhotoViewModel(mApp, query).mData.observeForever(got::add);
        waitFor(() -> !got.isEmpty());
        List<String> ids = new ArrayList<>();
        for (Photo p : got.get(got.size() - 1)) {
            ids.add(p.getPhotoId());
        }
        return ids;
    }

    @Test
    public void popularByLikesRecentlyByDateElseTheCategory() throws Exception {
        // Photos and their category mappings are inserted through background(), off the test
        // thread.
        background(() -> {
            dao().insertPhotos(Arrays.asList(photo("a", 5, "2020-01-01T00:00:00Z"),
                    photo("b", 50, "2019-01-01T00:00:00Z"), photo("c", 20, "2021-01-01T00:00:00Z")));
            return dao().insertMappings(Arrays.asList(mapping("a", "cat"), mapping("b", "cat"), mapping("c", "dog")));
        });

        assertEquals(Arrays.asList("b", "c", "a"), list("Popular"));
        assertEquals(Arrays.asList("c", "a", "b"), list("Recently"));
        // Category results follow likes, b with 50 before a with 5, not creation time, which would
        // put a first.
        assertEquals(Arrays.asList("b", "a"), list("cat"));
        assertEquals(Arrays.asList("c"), list("dog"));
    }
}
