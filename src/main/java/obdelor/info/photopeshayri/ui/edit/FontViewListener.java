package obdelor.info.photopeshayri.ui.edit;

/**
 * Callbacks a font picker sends: close, pick by position, show all.
 */
public interface FontViewListener {
    void onClose();
    void onSelected(int pos);
    void onViewAll();
}
