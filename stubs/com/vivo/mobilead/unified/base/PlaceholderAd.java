// Part of the vivo ad SDK stand-in (not a vivo class): the placeholder ad that every stand-in ad
// loads and shows, and its bid price.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Consumer;

public final class PlaceholderAd {
    /** The price (cents) that a loaded placeholder bids. */
    public static final int PRICE = 100;
    /** How long a full-screen ad stays up (its video plays) before it ends. */
    public static final long SHOW_MS = 3000;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Answers a load later on the main thread: ready, or a failure for an empty position id. */
    public static void load(AdParams params, Runnable ready, Consumer<VivoAdError> fail) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(params.getPositionId())) {
                fail.accept(new VivoAdError(402114, "position id is empty"));
            } else {
                ready.run();
            }
        });
    }

    /** Dresses a view as the placeholder: onShow when it goes on screen, onClick on a click. */
    public static <V extends TextView> V dress(V view, AdParams params, Runnable onShow, Runnable onClick) {
        view.setText("vivo ad " + params.getPositionId());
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

    /** Shows the placeholder over the activity; after SHOW_MS onEnd runs and the view goes. */
    public static void show(Activity activity, AdParams params, Runnable onShow, Runnable onClick, Runnable onEnd) {
        TextView view = dress(new TextView(activity), params, onShow, onClick);
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        MAIN.postDelayed(() -> {
            ((ViewGroup) view.getParent()).removeView(view);
            onEnd.run();
        }, SHOW_MS);
    }

    /** The outcome of a bid, as the SDK would report it to its server. */
    public static void bidResult(AdParams params, boolean win, int price) {
        Log.d("vivo_ad", params.getPositionId() + (win ? " won at " : " lost to ") + price);
    }
}
