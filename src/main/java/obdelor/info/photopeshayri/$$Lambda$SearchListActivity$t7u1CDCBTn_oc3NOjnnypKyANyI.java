package obdelor.info.photopeshayri;

import obdelor.info.photopeshayri.view.DialogBase;

public final class $$Lambda$SearchListActivity$t7u1CDCBTn_oc3NOjnnypKyANyI implements DialogBase.OnListener {
    public static final $$Lambda$SearchListActivity$t7u1CDCBTn_oc3NOjnnypKyANyI INSTANCE = new $$Lambda$SearchListActivity$t7u1CDCBTn_oc3NOjnnypKyANyI();

    private $$Lambda$SearchListActivity$t7u1CDCBTn_oc3NOjnnypKyANyI() {
    }

    @Override // obdelor.info.photopeshayri.view.DialogBase.OnListener
    public final void onClick() {
        SearchListActivity._lambda$startCropActivity$3();
    }
}
