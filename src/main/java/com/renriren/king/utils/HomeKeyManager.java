/*
 * Shares one home-key broadcast receiver among any number of listeners. The receiver is created
 * and registered on the application context when the first listener is added, and unregistered
 * when the list becomes empty. Each home-key broadcast is forwarded to every listener in insertion
 * order.
 */
package com.renriren.king.utils;

import com.renriren.king.InitApp;
import com.renriren.king.log.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeKeyManager {

    private static class InstanceHolder {
        private static final HomeKeyManager instance = new HomeKeyManager();
    }

    public static HomeKeyManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Copy-on-write lets notifyListeners iterate without locking while add and remove run under
     * the monitor; a listener added during a broadcast is not called for that broadcast.
     */
    private final List<HomeKeyReceiver.HomeKeyListener> listeners = new CopyOnWriteArrayList<>();

    private HomeKeyReceiver homeKeyReceiver;

    private final String logTag = "HomeKeyReceiver";

    public synchronized  void addListener(HomeKeyReceiver.HomeKeyListener listener) {
        LogUtils.errorWithTag(logTag,"register homeKeyClickListener = " + listener);
        if (listener != null) {
            // Adding the same listener twice keeps one entry, so it is called once per press.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            if (homeKeyReceiver == null){
                homeKeyReceiver = new HomeKeyReceiver(() -> HomeKeyManager.this.notifyListeners());
                homeKeyReceiver.register(InitApp.getAppContext());
            }
        }
    }

    private void notifyListeners(){


        LogUtils.errorWithTag(logTag,"HomeKeyReceiverUtils HomeKeyReceiver");
        for (HomeKeyReceiver.HomeKeyListener listener : listeners) {
            LogUtils.errorWithTag(logTag,"HomeKeyReceiverUtils HomeKeyReceiver homeKeyClickListener2 = " + listener);
            if (listener != null) {
                listener.onClickHomeKey();
            }
        }
    }

    public synchronized void removeListener(HomeKeyReceiver.HomeKeyListener listener) {
        LogUtils.errorWithTag(logTag,"unRegister homeKeyClickListener = " + listener);
        if (listener != null) {
            // Removing an unknown listener changes nothing in the list, but if the list is then
            // empty the receiver is still torn down.
            listeners.remove(listener);

            if (listeners.size() == 0) {
                LogUtils.errorWithTag(logTag,"unRegister ListenerList is empty");
                if (homeKeyReceiver != null){
                    homeKeyReceiver.unregister(InitApp.getAppContext());
                    homeKeyReceiver = null;
                }
            }
        }
    }





}
