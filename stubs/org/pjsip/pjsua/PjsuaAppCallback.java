// Stands in for the pjsua JNI callback class (org.pjsip.pjsua; the native SIP stack is not available here).
package org.pjsip.pjsua;

public class PjsuaAppCallback {

    public void onStarted(String msg) {
    }

    /** isreg 200 = registered. */
    public void onregstate(int isreg, int regcode) {
    }

    /** 3 = early, 5 = confirmed, 6 = disconnected. */
    public void oncallstate(int state) {
    }

    public void onStopped(int restart) {
    }
}
