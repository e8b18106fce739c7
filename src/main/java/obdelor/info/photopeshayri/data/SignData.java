package obdelor.info.photopeshayri.data;

/**
 * Sign layer: a text shown under the main text; visible is 1 when shown, 0 hidden (the default).
 */
public class SignData extends TextData {

    private int visible = 0;

    public SignData() {
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
