/*
 * Keeps one process-wide progress dialog behind a lazily created singleton, using double-checked
 * locking on the volatile instance. The isShow flag turns repeated show calls into no-ops until
 * dismiss clears it, so callers pair each show with a dismiss. The dialog field is replaced on
 * every successful show, and dismiss acts on the latest one.
 */
package com.zaldefen.carosprojects.utils;

import android.content.Context;
import android.widget.ImageView;

import com.kaopiz.kprogresshud.KProgressHUD;

public class HUD {

    private static volatile HUD instance;
    private KProgressHUD hud;
    private boolean isShow;

    private HUD() {
    }

    public static HUD getInstance() {
        if (instance == null) {
            synchronized (HUD.class) {
                if (instance == null) {
                    instance = new HUD();
                }
            }
        }
        return instance;
    }

    /**
     * Shows a spinner with a fixed label that the user cannot cancel, at double animation speed
     * over a half-dimmed background.
     */
    public void show(Context context) {
        if (!isShow) {
			try {
				hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
						.setLabel("让我静静的刷一会...").setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();
				// Set only once the dialog is up, so a creation that threw does not block later show calls.
				isShow = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    public void show(Context context, String message) {
        if (!isShow) {
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(message).setAnimationSpeed(2).setCancellable(false).setDimAmount(0.5f).show();
            isShow = true;
        }
    }

    /**
     * Replaces the spinner with an ImageView showing the given drawable resource, keeping the same
     * non-cancellable, dimmed settings.
     */
    public void show(Context context, int resId, String message) {
        if (!isShow) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(resId);
            hud = KProgressHUD.create(context).setCustomView(imageView).setLabel(message)
                    .setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();
            isShow = true;
        }
    }

    public void dismiss() {
        try {
            if (hud != null) {
                // Reset before dismissing, so a dismiss that throws IllegalArgumentException (window
                // already detached) does not block later show calls.
                isShow = false;
                hud.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
