package obdelor.info.photopeshayri.ui.edit;

/**
 * Callbacks a font picker sends: close, pick by font key, show all.
 */
public interface FontViewListener {
    void onClose();
    void onSelected(int fontKey);
    void onViewAll();
}
