package obdelor.info.photopeshayri;

import obdelor.info.photopeshayri.view.DialogBase;

public final class $$Lambda$EditActivity$Cryp7H0eRrpA7qQdQVwNRAaIIo0 implements DialogBase.OnListener {
    public static final $$Lambda$EditActivity$Cryp7H0eRrpA7qQdQVwNRAaIIo0 INSTANCE = new $$Lambda$EditActivity$Cryp7H0eRrpA7qQdQVwNRAaIIo0();

    private $$Lambda$EditActivity$Cryp7H0eRrpA7qQdQVwNRAaIIo0() {
    }

    @Override // obdelor.info.photopeshayri.view.DialogBase.OnListener
    public final void onClick() {
        EditActivity._lambda$postLoadThread$9();
    }
}
