/*
 * Shows a horizontal, vertically centred row of three ItemFont slots taken from the layout.
 * setFonts fills the slots in order with up to three fonts, hides any unused slot, and gives each
 * shown slot the same click callback. The slot whose font index matches the selected key is marked
 * as checked.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.font.FontData;
import obdelor.info.photopeshayri.font.FontKey;

public class PageFont extends LinearLayout {
    public static final int FONT_PAGE_ITEM_COUNT = 3;

    public PageFont(Context context) {
        super(context);
        init();
    }

    public PageFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    List<ItemFont> mItems;

    private void init() {
        inflate(getContext(), R.layout.page_edit_detail_font, this);

        // The order of this list decides which slot shows which entry of datas in setFonts.
        mItems = new ArrayList<>();
        mItems.add((ItemFont) findViewById(R.id.itemfont1));
        mItems.add((ItemFont) findViewById(R.id.itemfont2));
        mItems.add((ItemFont) findViewById(R.id.itemfont3));

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setFonts(List<FontData> datas, int selectKey, ItemFont.OnClickListener cb) {
        // A null list leaves the slots exactly as they were.
        if (datas == null)
            return;

        // FontKey splits the key into two parts. The subset is passed to every slot, and the index
        // is compared with each FontData.getIndex().
        final int subset = FontKey.getSubset(selectKey);
        final int fontIndex = FontKey.getIndex(selectKey);

        // Every slot is hidden first, so slots past datas.size() stay hidden when fewer fonts are
        // passed. datas must hold at most three entries, or mItems.get throws.
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setVisibility(INVISIBLE);
        }

        for (int i = 0; i < datas.size(); i++) {
            mItems.get(i).setFont(datas.get(i), subset);
            mItems.get(i).setCallBack(cb);
            mItems.get(i).setVisibility(VISIBLE);

            // Matching uses the index only, so entries that share the selected index are all
            // checked.
            if (datas.get(i).getIndex() == fontIndex) {
                mItems.get(i).setChecked(true);
            } else {
                mItems.get(i).setChecked(false);
            }
        }
    }
}
