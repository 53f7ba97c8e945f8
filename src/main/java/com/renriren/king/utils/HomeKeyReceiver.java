/*
 * Listens for the system's close-system-dialogs broadcast and calls its one listener only when the
 * broadcast's reason extra equals "homekey", ignoring case. Callers must pair register with
 * unregister on the same context.
 */
package com.renriren.king.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renriren.king.log.LogUtils;

public class HomeKeyReceiver extends BroadcastReceiver {

    /*********************************
     * 系统Home键的广播为：
     * action: ACTION_CLOSE_SYSTEM_DIALOGS
     * ----------------------------
     *  Home键:    reason=homekey
     ***********************************/


    final String reasonKey = "reason";
    final String homeKeyValue = "homekey";

    /**
     * May be null, in which case broadcasts are still received but nothing is notified.
     */
    private final HomeKeyListener listener;

    public HomeKeyReceiver(HomeKeyListener listener) {
        this.listener = listener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())){
            String reason = intent.getStringExtra(reasonKey);
            // Broadcasts with no reason or with any other reason are ignored.
            if (reason != null && reason.equalsIgnoreCase(homeKeyValue)){
                if (listener != null) {
                    listener.onClickHomeKey();
                }
            }
        }
    }


    public void register(Context context){
        LogUtils.info("HomeKeyReceiver","register system dialogs");
        ReceiverUtils.registerReceiver(context,this,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    }

    public void unregister(Context context){
        ReceiverUtils.unregisterReceiver(context,this);
    }

    public interface HomeKeyListener {
        void onClickHomeKey();
    }

}
