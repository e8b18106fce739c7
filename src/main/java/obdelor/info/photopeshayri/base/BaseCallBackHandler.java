/*
 * Main-looper Handler that can be shut: closeHandle drops every queued message and callback and
 * sets a flag that subclasses check in handleMessage to ignore late deliveries.
 */
package obdelor.info.photopeshayri.base;

import android.os.Handler;
import android.os.Looper;

public class BaseCallBackHandler extends Handler {
    private boolean _close;

    public BaseCallBackHandler(){
        super(Looper.getMainLooper());
        _close = false;
    }

    /**
     * 핸들러 닫기
     * */
    public void closeHandle(){
        _close = true;
        removeCallbacksAndMessages(null);
    }

    /**
     * 핸들러 사용가능여부 체크하기
     * @return boolean
     * */
    public boolean isClose(){
        return _close;
    }
}
