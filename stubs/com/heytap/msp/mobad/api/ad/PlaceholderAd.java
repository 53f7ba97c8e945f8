// Part of the OPPO (heytap) ad SDK stand-in (not an OPPO class): the placeholder ad that every
// stand-in ad loads and shows, and its price.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class PlaceholderAd {
    /** The eCPM (cents) of a loaded placeholder. */
    public static final int PRICE = 100;
    /** How long a full-screen ad stays up (its video plays) before it ends. */
    public static final long SHOW_MS = 3000;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    interface Fail {
        void failed(int code, String msg);
    }

    /** Answers a load later on the main thread: ready, or a failure for an empty place id. */
    static void load(String placeId, Runnable ready, Fail fail) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(placeId)) {
                fail.failed(10001, "place id is empty");
            } else {
                ready.run();
            }
        });
    }

    /** A placeholder view: onShow when it goes on screen, onClick on a click. */
    static TextView view(Context context, String text, Runnable onShow, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setOnClickListener(v -> onClick.run());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    /** Shows a placeholder over the activity; after SHOW_MS, unless removed before, it goes and onEnd runs. */
    static View show(Activity activity, String text, Runnable onShow, Runnable onClick, Runnable onEnd) {
        View view = view(activity, text, onShow, onClick);
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        MAIN.postDelayed(() -> {
            if (remove(view)) {
                onEnd.run();
            }
        }, SHOW_MS);
        return view;
    }

    /** Takes the view off screen; false when it was not on screen. */
    static boolean remove(View view) {
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return false;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }
}
