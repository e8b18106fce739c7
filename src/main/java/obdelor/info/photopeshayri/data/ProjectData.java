/*
 * Bundles everything needed to rebuild one saved work: its key, both image paths, and the date,
 * text, sign, style and sticker layers. It has a public no-argument constructor and plain getters
 * and setters, which lets a JSON mapper create and fill it. This class sets no defaults, so a new
 * instance holds null in every field until it is set or loaded.
 */
package obdelor.info.photopeshayri.data;

import java.util.List;

/**
 * One saved work (p_<key>.json): key is the first save time in ms, srcpath the background photo
 * (or null), destpath the rendered image, and the layers.
 */
public class ProjectData {

    private String key;
    private String srcpath;
    private String destpath;
    /**
     * These four layers start null; their own classes hold the defaults once an instance is
     * assigned.
     */
    private DateData date;
    private TextData text;
    private SignData sign;
    private StyleData style;
    /**
     * This stays null rather than empty until a list is set.
     */
    private List<StickerData> stickers;

    public ProjectData() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSrcpath() {
        return srcpath;
    }

    public void setSrcpath(String srcpath) {
        this.srcpath = srcpath;
    }

    public String getDestpath() {
        return destpath;
    }

    public void setDestpath(String destpath) {
        this.destpath = destpath;
    }

    public DateData getDate() {
        return date;
    }

    public void setDate(DateData date) {
        this.date = date;
    }

    public TextData getText() {
        return text;
    }

    public void setText(TextData text) {
        this.text = text;
    }

    public SignData getSign() {
        return sign;
    }

    public void setSign(SignData sign) {
        this.sign = sign;
    }

    public StyleData getStyle() {
        return style;
    }

    public void setStyle(StyleData style) {
        this.style = style;
    }

    /**
     * The stored list itself is returned, not a copy, so adding to it changes this project.
     */
    public List<StickerData> getStickers() {
        return stickers;
    }

    public void setStickers(List<StickerData> stickers) {
        this.stickers = stickers;
    }
}
