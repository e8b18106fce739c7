package obdelor.info.photopeshayri.ui.model;

import com.google.firebase.database.IgnoreExtraProperties;

/** Firebase model of userinfo/<uuid>: the device id of the user's install. */
@IgnoreExtraProperties
public class UserInfo {
    private String deviceid;

    public UserInfo() {
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
