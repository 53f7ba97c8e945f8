// Stand-in for the GroMore mediation SDK (served by no registry): what custom adapters and ads
// report goes to the listener that the host sets, each event by its name (the call method's name
// without "call", e.g. "loadSuccess") with its value (price, error, reward, ads) or null.
package com.bytedance.msdk.api.v2.ad.custom.base;

public abstract class GMCustomEvents {
    public interface HostListener {
        void onEvent(String name, Object value);
    }

    private HostListener hostListener;

    public void setHostListener(HostListener hostListener) {
        this.hostListener = hostListener;
    }

    protected HostListener getHostListener() {
        return hostListener;
    }

    protected void call(String name, Object value) {
        hostListener.onEvent(name, value);
    }
}
