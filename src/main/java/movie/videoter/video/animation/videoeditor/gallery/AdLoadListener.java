/*
 * Ties an interstitial ad's lifecycle to opening a gallery item. Each callback first dismisses the
 * adapter's wait dialog if one exists; on load it then shows the ad, and on close or load failure
 * it opens the item at the click listener's position. It reaches the dialog, the ad and openItem
 * through the adapter that the listener holds.
 */
package movie.videoter.video.animation.videoeditor.gallery;

import android.app.Dialog;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {
    final ItemClickListener clickListener;

    AdLoadListener(ItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Dialog dialog = clickListener.adapter.waitDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        clickListener.adapter.openItem(clickListener.position);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // A failed load still calls openItem, so the tap takes effect without an ad.
        super.onAdFailedToLoad(i);
        Dialog dialog = clickListener.adapter.waitDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        clickListener.adapter.openItem(clickListener.position);
    }

    // Dismisses the wait dialog and shows the interstitial
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Dialog dialog = clickListener.adapter.waitDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        clickListener.adapter.interstitialAd.show();
    }
}
