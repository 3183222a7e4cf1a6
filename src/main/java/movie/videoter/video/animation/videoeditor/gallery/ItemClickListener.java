/*
 * Handles a tap on a gallery thumbnail. In merge mode it opens the item at once. Otherwise it
 * shows a wait dialog, starts loading a new interstitial ad, and attaches an AdLoadListener that
 * opens the item after the ad closes or fails to load. The dialog and the ad are stored on the
 * adapter so that the listener can reach them.
 */
package movie.videoter.video.animation.videoeditor.gallery;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import movie.videoter.video.animation.R;

final class ItemClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final int position;

    ItemClickListener(GalleryAdapter galleryAdapter, int i) {
        adapter = galleryAdapter;
        position = i;
    }

    public void onClick(View view) {

            if (adapter.activity.launchFlag.equals("Mergevideo")){
                adapter.openItem(position);
            } else {
                        adapter.waitDialog = null;
                        adapter.waitDialog = new Dialog(adapter.activity);
                        adapter.waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        adapter.waitDialog.setContentView(R.layout.wait_dialog);
                        // The dialog cannot be cancelled, so it stays on screen until
                        // AdLoadListener dismisses it.
                        adapter.waitDialog.setCancelable(false);
                        adapter.waitDialog.show();

                        adapter.interstitialAd = new InterstitialAd(adapter.activity);
                        adapter.interstitialAd.setAdUnitId(adapter.activity.getString(R.string.admob_Interstitial));
                        adapter.interstitialAd.loadAd(new AdRequest.Builder().build());

                        adapter.interstitialAd.setAdListener(new AdLoadListener(this));
                    }

    }
}
