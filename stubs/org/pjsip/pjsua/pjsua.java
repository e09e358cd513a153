// Stands in for the pjsua JNI glue (org.pjsip.pjsua, a native SIP stack / telephony device not available here).
// It reports through the callback what the stack would: registration after start, call states for a call.
package org.pjsip.pjsua;

import android.os.Handler;
import android.os.Looper;

public class pjsua {

    private static String regAddr;
    private static String user;
    private static PjsuaAppCallback callback;
    private static boolean registered;
    private static boolean inCall;

    public static void pjsuaSetRegAddr(String addr, int port) {
        regAddr = addr + ":" + port;
    }

    /**
     * The password is dropped and no server is asked; pjsuaStart reports success once address and
     * user are set.
     */
    public static void pjsuaSetUser(String userName, String password) {
        user = userName;
    }

    public static void setCallbackObject(PjsuaAppCallback cb) {
        callback = cb;
    }

    public static void pjsuaSetLogf(int level, String path) {
    }

    /** Registration is reported later, as the stack's own thread would, not within this call. */
    public static void pjsuaStart() {
        registered = regAddr != null && user != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStarted(regAddr);
                    callback.onregstate(registered ? 200 : 408, registered ? 200 : 408);
                }
            }
        });
    }

    public static void pjsuaRestart() {
        pjsuaStart();
    }

    /**
     * Ignores the number and places no call; the states arrive synchronously, within this call.
     */
    public static void pjsuaMakeCall(String number) {
        if (callback == null) {
            return;
        }
        if (registered) {
            inCall = true;
            callback.oncallstate(3);
            callback.oncallstate(5);
        } else {
            callback.oncallstate(6);
        }
    }

    public static void pjsuaHangup(boolean all) {
        if (inCall) {
            inCall = false;
            if (callback != null) {
                callback.oncallstate(6);
            }
        }
    }

    public static void pjsuaDestroy() {
        registered = false;
        inCall = false;
    }
}
