// Stand-in for the Xiaomi (Mimo) ad SDK (served by no registry): a reward video shown as a
// placeholder over the activity; it plays SHOW_MS, then completes, rewards and is dismissed.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loading answers on the main thread, failing an empty upId; showing overlays a text view, then
 * after SHOW_MS removes it and reports complete, reward and dismissed, with no skip or pause.
 */
public class RewardVideoAd {
    public static final long SHOW_MS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String upId;

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onPicAdEnd();

        void onReward();

        void onVideoSkip();
    }

    public void loadAd(String upId, RewardVideoLoadListener listener) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(upId)) {
                listener.onAdLoadFailed(-300, "upId is empty");
                return;
            }
            listener.onAdRequestSuccess();
            this.upId = upId;
            listener.onAdLoadSuccess();
        });
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        TextView view = new TextView(activity);
        view.setText("Mimo ad " + upId);
        view.setOnClickListener(v -> listener.onAdClick());
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        MAIN.post(() -> {
            listener.onAdPresent();
            listener.onVideoStart();
        });
        MAIN.postDelayed(() -> {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onVideoComplete();
            listener.onReward();
            listener.onAdDismissed();
        }, SHOW_MS);
    }
}
