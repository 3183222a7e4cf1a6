/*
 * A LinearLayout that, once created from XML, inflates its ad layout into itself and hosts one
 * AdMob banner. The constructor saves the inflater and context, then calls inflateAdLayout.
 * inflateAdLayout inflates the layout, and setupAdView creates the AdView with the unit id from
 * resources and makes it the container's only child. loadAd then sizes the banner to the screen
 * width and requests an ad. Because that width is read through an Activity's window manager, the
 * context must be an Activity.
 */
package movie.videoter.video.animation.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import movie.videoter.video.animation.R;

public class GoogleBannerActivity extends LinearLayout {

    LinearLayout adContainer;

    AdView adView;

    LayoutInflater inflater;
    Context context;

    /**
     * This two-argument signature is the one the framework calls when the view is declared in a
     * layout file. The inflater must be assigned before inflateAdLayout, which uses it.
     */
    public GoogleBannerActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        inflateAdLayout(context);
    }

    private void loadAd() {
        /* Create an ad request. */
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // The size must be set before loadAd, because AdView rejects a load when it has no size.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        /* Start loading the ad. */
        adView.loadAd(adRequest);

        // The listener only calls the superclass method, so it adds no behavior of its own.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

        });

    }

    private void setupAdView(Context context, View view) {
        adContainer = (LinearLayout) view.findViewById(R.id.native_ad_container);

        /* Create a banner ad. */
        adView = new AdView(context);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner));
        // Clearing the container first leaves the new AdView as its only child.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        loadAd();

    }

    private AdSize getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        // The cast above throws ClassCastException if this view was built with a context that is
        // not an Activity.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The pixel width is converted to dp. For example, 1080 px at density 3.0 gives 360 dp.
        int adWidth = (int) (widthPixels / density);

        // Get an adaptive ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public void inflateAdLayout(Context context) {
        // With attachToRoot set to true, the inflated views are added to this layout and the call
        // returns this layout, so setupAdView searches this view.
        View view = inflater.inflate(R.layout.ad_layout, this, true);
        setupAdView(context, view);

    }


}
