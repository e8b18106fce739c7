package obdelor.info.photopeshayri.data;

/**
 * Sticker layer: one extra text; visible is 1 when shown (the default for a new sticker), 0 hidden.
 */
public class StickerData extends TextData {

    private int visible = 1;

    public StickerData() {
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
