/*
 * Start screen with buttons to share the app, rate it, see more apps, read the privacy policy, and
 * start. Start opens MainActivity, then shows a Facebook interstitial if one is loaded and still
 * valid. A native ad is requested in onCreate and, once loaded, its views are inflated into
 * native_ad_container. The interstitial is re-requested on every resume. Both ad objects are
 * released in onDestroy.
 */
package obdelor.info.photopeshayri;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class Start_Activity extends Activity {

    ImageView privacy_o, share_o, more_o, rate_o, creation_o, start_o;

    /**
     * Kept in a field so the load callback can check it is still the current ad and onDestroy can
     * release it.
     */
    private NativeAd nativeAd;
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;
    /**
     * Replaced on each loadFBInterstitial call; showFBInterstitial reads the latest instance.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The request is asynchronous; the ad views are built only when onAdLoaded arrives.
        loadNativeAd();

        share_o = findViewById(R.id.share);

        share_o.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a plain-text store link built from this app's package name, through a
                // system chooser.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(i, "Share via"));
            }
        });

        rate_o = findViewById(R.id.rate);

        rate_o.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the store page for this package with whichever app handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

            }
        });

        more_o = findViewById(R.id.more);

        more_o.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                // Opens a fixed developer page in an app that handles the link.
                browserIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(browserIntent);
            }
        });

        privacy_o = findViewById(R.id.privacy);

        privacy_o.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                // Opens the privacy policy page in an app that handles the link.
                browserIntent.setData(Uri.parse("https://privacy-policy.example/"));
                startActivity(browserIntent);

            }
        });

        start_o = findViewById(R.id.start);

        start_o.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity is always started; the ad is shown afterwards only if it is ready,
                // so a missing ad never blocks navigation.
                Intent intent = new Intent(Start_Activity.this, MainActivity.class);
                startActivity(intent);

                showFBInterstitial();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A new interstitial is requested every time the screen resumes, so one can be ready for
        // the next tap on start. Each call destroys and replaces the previous instance.
        loadFBInterstitial();
    }


    //************************************* Facebook Interstitial *******************************************

    public void loadFBInterstitial(){

        // The earlier instance is destroyed before it is replaced, so only the newest request
        // stays alive.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement id comes from Utilitie.fbinterstitial.
        interstitialAd = new InterstitialAd(this, Utilitie.fbinterstitial);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Loading runs in the background. The listener methods are empty, so readiness is checked
        // later through isAdLoaded.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    private void showFBInterstitial(){
        // Returns silently when no instance exists or it has not finished loading.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }

        // Check if ad is already expired or invalidated, and do not show ad if that is the case.
        if (interstitialAd.isAdInvalidated()) {

            return;
        }

        // Show the ad
        interstitialAd.show();
    }

    @Override
    protected void onDestroy() {
        // The ads are destroyed before super.onDestroy while the instances are still reachable.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        super.onDestroy();
    }

   //************************************* Facebook native Ad *******************************************

    private void loadNativeAd() {

        // The placement id comes from Utilitie.fb_native.
        nativeAd = new NativeAd(Start_Activity.this, Utilitie.fb_native);

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores a callback that is not for the ad currently held in the field.
                        if (nativeAd == null || nativeAd != ad) {
                            return;
                        }

                        inflateAd(nativeAd);

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }).build());

    }

    private void inflateAd(NativeAd nativeAd) {
        // Clears any earlier view registration before new views are tied to this ad.
        nativeAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated without attaching to the container, then added explicitly.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_ov, nativeAdLayout, false);
        nativeAdLayout.addView(adView);


        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Emptied first so the container holds a single options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());


        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button take clicks; the media and icon views are passed
        // separately below.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Ties the inflated views to the ad so the SDK can track impressions and clicks on them.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
}
