/* Part of the stand-in for the Unsplash photo search and Papago translation services (see PhotoApiServer). */
package photoapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in's photos: for each topic (English word, Korean word, number of photos) photos of
 * a few shapes, one in six too small for the app (under 512 px), by a handful of photographers.
 * Each photo's keywords are its topic and its orientation. The topic words are also the
 * translation glossary.
 */
final class PhotoCatalogue {

    private static final String[][] TOPICS = {
            {"nature", "자연", "40"}, {"sky", "하늘", "7"}, {"sea", "바다", "6"}, {"flower", "꽃", "8"},
            {"forest", "숲", "5"}, {"mountain", "산", "6"}, {"city", "도시", "7"}, {"night", "밤", "5"},
            {"rain", "비", "5"}, {"snow", "눈", "6"}, {"sunset", "노을", "7"}, {"love", "사랑", "5"},
            {"coffee", "커피", "6"}, {"book", "책", "5"}, {"road", "길", "6"}, {"autumn", "가을", "7"},
            {"spring", "봄", "5"}, {"beach", "해변", "6"}, {"light", "빛", "5"},
            {"cat", "고양이", "8"}, {"dog", "강아지", "6"},
    };
    private static final int[][] SHAPES = {
            {1600, 1200}, {1200, 1600}, {1500, 1500}, {1080, 1350}, {2000, 1000}, {480, 640},
    };
    private static final String[] AUTHORS = {
            "Mina Park", "Joon Lee", "Ana Silva", "Tom Baker", "Lena Vogel", "Ravi Kumar",
    };

    static final class Photo {
        String id;
        List<String> keywords;
        String author;
        String username;
        String createdAt;
        int width;
        int height;
        int likes;
        int color;
    }

    private final List<Photo> mPhotos = new ArrayList<>();
    private final Map<String, String> mKoToEn = new HashMap<>();

    PhotoCatalogue() {
        for (int t = 0; t < TOPICS.length; t++) {
            String topic = TOPICS[t][0];
            mKoToEn.put(TOPICS[t][1], topic);
            int count = Integer.parseInt(TOPICS[t][2]);
            for (int i = 0; i < count; i++) {
                int[] shape = SHAPES[i % SHAPES.length];
                Photo p = new Photo();
                p.id = String.format(Locale.US, "%s-%02d", topic, i + 1);
                p.width = shape[0];
                p.height = shape[1];
                String orientation = p.width > p.height ? "landscape" : p.width < p.height ? "portrait" : "square";
                p.keywords = Arrays.asList(topic, orientation);
                p.author = AUTHORS[(t + i) % AUTHORS.length];
                p.username = p.author.toLowerCase(Locale.US).replace(' ', '_');
                p.likes = (i * 53 + t * 17) % 400 + 10;
                p.createdAt = String.format(Locale.US, "2020-%02d-%02dT%02d:00:00Z", t % 12 + 1, i % 28 + 1, i % 24);
                p.color = java.awt.Color.HSBtoRGB((t * 7 + i) % 36 / 36f, 0.5f, 0.8f) & 0xFFFFFF;
                mPhotos.add(p);
            }
        }
    }

    /** The photos that have every word of the query among their keywords, in catalogue order. */
    List<Photo> search(String query) {
        List<Photo> found = new ArrayList<>();
        String[] words = query == null ? new String[0] : query.trim().toLowerCase(Locale.US).split("\\s+");
        if (words.length == 0 || words[0].isEmpty()) {
            return found;
        }
        for (Photo p : mPhotos) {
            if (p.keywords.containsAll(Arrays.asList(words))) {
                found.add(p);
            }
        }
        return found;
    }

    Photo find(String id) {
        for (Photo p : mPhotos) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** Korean to English word by word through the glossary; a word it lacks stays as it is. */
    String translate(String text) {
        StringBuilder out = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            out.append(out.length() > 0 ? " " : "").append(mKoToEn.getOrDefault(word, word));
        }
        return out.toString();
    }
}
