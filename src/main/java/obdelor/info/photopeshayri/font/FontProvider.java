/*
 * Gives process-wide access to the font catalogue stored as files in the font directory. loadData
 * copies the record, offset, subset and thumbnail-offset files into direct buffers, maps the
 * thumbnail file and parses the JSON convert list. Lookups then go from a subset to font indexes
 * through FontSubset, from an index to a record offset and a FontData, and from a font key to a
 * Typeface. The buffers' read positions are shared state, so each lookup sets the position it
 * needs before reading. Two small caches, keyed by index and by font key, are filled only when a
 * Typeface is created.
 */
package obdelor.info.photopeshayri.font;

import android.content.Context;
import android.graphics.Typeface;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.utils.StreamUtils;

public class FontProvider {
    /**
     * Created lazily by getInstance and then kept in this static field.
     */
    private static FontProvider INSTANCE;

    private List<FontConvert> mConvertList;

    private Map<Integer, FontData> mCacheFontData;
    private Map<Integer, Typeface> mCacheTypeface;

    /**
     * Bound for both caches; each drops its oldest inserted entry once it holds more than this
     * many.
     */
    public static int CACHE_SIZE = 4;

    /**
     * Holds the concatenated FontData records. Their start offsets come from
     * mDataOffsetByIndexBuffer, one 4-byte int per font index.
     */
    private ByteBuffer mDataBuffer;
    private ByteBuffer mDataOffsetByIndexBuffer;
    /**
     * Holds per-subset headers followed by lists of font indexes, read by
     * FontSubset.getDataIndexArray.
     */
    private ByteBuffer mDataOffsetBySubsetBuffer;

    /**
     * Read by getThumnailData, where each font's entries start at that font's thumnailOffset.
     */
    private ByteBuffer mThumnailOffsetBuffer;
    /**
     * Memory-mapped read-only instead of being copied into memory like the other files.
     */
    private MappedByteBuffer mThumnailBuffer;


    private File mFontDir;

    private FontProvider() {

    }

    /**
     * Loading is retried on each call until isInit reports all five buffers present. Before then,
     * getFontDatas returns an empty list and getFontData returns null.
     */
    public static FontProvider getInstance(FolderProvider folderProvider) {
        if (INSTANCE == null) {
            INSTANCE = new FontProvider();
        }

        if (INSTANCE.isInit() == false) {
            INSTANCE.loadData(folderProvider);
        }

        return INSTANCE;
    }

    /**
     * Reads font/license.json from the app assets. Returns null, after logging, when the file
     * cannot be opened, read or parsed.
     */
    public static List<FontLicenseDto> GetFontLicenseList(Context context) {
        try {
            InputStream in = context.getAssets().open("font/license.json");
            String jsonString = StreamUtils.readStream(in);
            in.close();

            if (jsonString != null) {
                return JSON.parseArray(jsonString, FontLicenseDto.class);
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }

        return null;
    }

    /**
     * Any exception is logged and stops loading at that step, leaving later buffers null, so
     * isInit stays false and getInstance tries again with fresh caches. A failure in the convert
     * file alone still leaves isInit true, and getFontConvert then returns null.
     */
    private void loadData(FolderProvider folderProvider) {

        try {
            mFontDir = folderProvider.getFontDir();

            // Built without access order, so eviction follows insertion: a get does not refresh an
            // entry, and the fifth put drops the first key put.
            mCacheFontData = new LinkedHashMap<Integer, FontData>(CACHE_SIZE) {
                @Override
                public boolean removeEldestEntry(Map.Entry eldest) {
                    return size() > CACHE_SIZE;
                };
            };

            mCacheTypeface = new LinkedHashMap<Integer, Typeface>(CACHE_SIZE) {
                @Override
                public boolean removeEldestEntry(Map.Entry eldest) {
                    return size() > CACHE_SIZE;
                };
            };

            mDataBuffer = getByteBuffer(new File(mFontDir, FontConst.DATA_FILE));
            mDataOffsetByIndexBuffer = getByteBuffer(new File(mFontDir, FontConst.DATA_OFFSET_FILE));
            mDataOffsetBySubsetBuffer = getByteBuffer(new File(mFontDir, FontConst.DATA_SUBSET_FILE));

            mThumnailOffsetBuffer = getByteBuffer(new File(mFontDir, FontConst.THUMNAIL_OFFSET_FILE));
            mThumnailBuffer = getMappedByteBuffer(new File(mFontDir, FontConst.THUMNAIL_FILE));

            loadConvertData(new File(mFontDir, FontConst.CONVERT_FILE));
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
    }

    /**
     * Checks only that all six files exist, not their contents; a null font directory counts as
     * not copied.
     */
    public static boolean isCopy(FolderProvider folderProvider) {
        File fontDir = folderProvider.getFontDir();
        if (fontDir == null) {
            return false;
        }

        return new File(fontDir, FontConst.DATA_FILE).exists()
                && new File(fontDir, FontConst.DATA_OFFSET_FILE).exists()
                && new File(fontDir, FontConst.DATA_SUBSET_FILE).exists()
                && new File(fontDir, FontConst.THUMNAIL_OFFSET_FILE).exists()
                && new File(fontDir, FontConst.THUMNAIL_FILE).exists()
                && new File(fontDir, FontConst.CONVERT_FILE).exists();
    }

    /**
     * Only the five buffers decide; mConvertList is not checked.
     */
    public boolean isInit() {
        if (mDataBuffer == null
                || mDataOffsetByIndexBuffer == null
                || mDataOffsetBySubsetBuffer == null
                || mThumnailBuffer == null
                || mThumnailOffsetBuffer == null) {
            return false;
        }
        return true;
    }

    /**
     * The stream is closed by try-with-resources. If the read yields null, mConvertList keeps its
     * previous value.
     */
    private void loadConvertData(File file) throws IOException {
        String jsonString;
        try (FileInputStream in = new FileInputStream(file)) {
            jsonString = StreamUtils.readStream(in);
        }
        if (jsonString != null) {
            mConvertList = JSON.parseArray(jsonString, FontConvert.class);
        }
    }

    /**
     * Reads the whole file into a direct buffer sized from the channel, with the size cast to int.
     * The read leaves the position at the end, which is why every reader sets a position before
     * use.
     */
    private ByteBuffer getByteBuffer(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        FileChannel channel = in.getChannel();

        ByteBuffer buffer = ByteBuffer.allocateDirect((int) channel.size());
        channel.read(buffer);

        channel.close();
        in.close();

        return buffer;
    }

    private MappedByteBuffer getMappedByteBuffer(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        FileChannel channel = in.getChannel();

        // The mapping stays valid after the channel is closed.
        MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        channel.close();
        in.close();
        return buffer;
    }

    /**
     * Returns an empty list rather than null when the subset buffer is missing or the subset lists
     * no indexes. Each index goes through getFontData, so a record may come from the cache or from
     * mDataBuffer.
     */
    public List<FontData> getFontDatas(int subset) {
        List<FontData> fonts = new ArrayList<FontData>();
        if (mDataOffsetBySubsetBuffer == null) {
            return fonts;
        }

        int[] idxs = FontSubset.getDataIndexArray(mDataOffsetBySubsetBuffer, subset);
        if (idxs != null) {
            for (int idx : idxs) {
                fonts.add(getFontData(idx));
            }
        }

        return fonts;
    }

    /**
     * Returns null when the font does not list the subset or a thumbnail buffer is missing.
     * Otherwise the subset's position within the font's own subset array selects the entry, and
     * both buffer positions are moved.
     */
    public byte[] getThumnailData(FontData fontdata, int subset) {
        int[] subsets = fontdata.getSubsets();

        int findidx = -1;
        for (int i = 0; i < subsets.length; i++) {
            if (subsets[i] == subset) {
                findidx = i;
                break;
            }
        }

        if (findidx < 0) {
            return null;
        }

        if (mThumnailBuffer == null || mThumnailOffsetBuffer == null) {
            return null;
        }

        // each thumbnail entry takes 6 bytes per subset
        mThumnailOffsetBuffer.position(fontdata.getThumnailOffset() + (findidx * 6));

        // E.g. thumnailOffset 120 with the subset at position 2 reads the entry at 132: a signed
        // two-byte length, then the four-byte offset of the data in the thumbnail file.
        int length = mThumnailOffsetBuffer.getShort();

        byte[] data = new byte[length];

        // The int after the length is an absolute position in the mapped thumbnail file, and
        // exactly length bytes are copied from there.
        mThumnailBuffer.position(mThumnailOffsetBuffer.getInt());
        mThumnailBuffer.get(data);

        return data;
    }

    /**
     * Only reads the cache; records decoded here are not added to it, because getTypeface does the
     * storing. For example, index 5 reads the 4-byte offset at position 20 and decodes the record
     * there. Returns null when neither the cache nor both buffers are available.
     */
    public FontData getFontData(int index) {
        FontData data = null;

        if (mCacheFontData != null) {
            data = mCacheFontData.get(index);
        }

        if (data == null && mDataBuffer != null && mDataOffsetByIndexBuffer != null) {
            mDataOffsetByIndexBuffer.position(index * 4);
            int offset = mDataOffsetByIndexBuffer.getInt();
            data = FontData.load(mDataBuffer, offset);
        }

        return data;
    }

    public String getFontAlias(int fontkey) {
        return getFontAlias(getFontData(FontKey.getIndex(fontkey)));
    }

    /**
     * Returns kr only when FirebaseUtil.LANGUAGE is "ko" and kr is non-empty. Otherwise it returns
     * the family name, or "unknown" for a null font.
     */
    public String getFontAlias(FontData font) {
        if (font == null) {
            return "unknown";
        }

        String alias = font.getFamily();

        if ("ko".equals(FirebaseUtil.LANGUAGE) == false) {
            return alias;
        }

        String kr = font.getKr();
        if (kr != null && kr.isEmpty() == false) {
            return kr; // KR
        }

        return alias;
    }

    /**
     * Typefaces are cached by the whole key, so the same font with another variant is a separate
     * entry. The FontData cache is keyed by index alone.
     */
    public Typeface getTypeface(int fontkey) {
        Typeface typeface = null;

        if (mCacheTypeface != null) {
            typeface = mCacheTypeface.get(fontkey);
            if (typeface != null) {
                LogUtils.d("Memory typeface - " + String.format("%08x", fontkey));
                return typeface;
            }
        }

        int index = FontKey.getIndex(fontkey);
        int variant = FontKey.getVariant(fontkey);

        // The record is read even for indexes 0-3, so it can be cached beside the system typeface.
        FontData font = getFontData(index);

        // Indexes 0-3 map to system typefaces and need no file. For other indexes the result is
        // null when the font record or its file does not exist.
        if (index == 0) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (index == 1) {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        } else if (index == 2) {
            typeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
        } else if (index == 3) {
            typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        } else if (font != null) {
            File fontFile = new File(mFontDir, FontKey.createFileName(font.getFamily(), variant));
            if (fontFile.exists()) {
                typeface = Typeface.createFromFile(fontFile);
            }
        }

        // Nothing is cached when no typeface was produced, so a missing font file is checked again
        // on the next call.
        if (mCacheFontData != null && mCacheTypeface != null && typeface != null) {
            mCacheFontData.put(index, font);
            mCacheTypeface.put(fontkey, typeface);
            LogUtils.d("cache size = " + mCacheFontData.size());

        }

        return typeface;
    }

    /**
     * Matches getFont exactly and case-sensitively; the first matching entry in file order wins.
     */
    public FontConvert getFontConvert(String inputfont) {
        if (inputfont == null || inputfont.isEmpty() || mConvertList == null || mConvertList.isEmpty()) {
            return null;
        }

        for (FontConvert convert : mConvertList) {
            if (inputfont.equals(convert.getFont())) {
                return convert;
            }
        }
        return null;
    }

    /**
     * A null font also counts as downloaded. For other fonts, only the existence of the
     * family/variant file is checked, not its contents.
     */
    public boolean isDownLoaded(FontData font, int variant) {
        boolean rtcode = false;

        // indexes 0-3 are built-in system typefaces
        if (font == null || font.getIndex() < 4) {
            return true;
        }

        File fontFile = new File(mFontDir, FontKey.createFileName(font.getFamily(), variant));
        if (fontFile.exists()) {
            rtcode = true;
        }
        return rtcode;
    }
}
