package obdelor.info.photopeshayri.font;

/**
 * One entry of font_convert.json: an asset or legacy font file name, the file it becomes under
 * the font directory, and that file's font key.
 */
public class FontConvert {
    private String font;
    private String file;
    private int key;

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
