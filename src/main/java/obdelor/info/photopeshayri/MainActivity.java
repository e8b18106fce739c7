/*
 * Runs the home screen: it wires four buttons to other screens, shows a Facebook native ad, and
 * preloads Facebook and AdMob interstitials that two of the buttons show after starting their
 * screen. On first runs it copies the bundled database and font files from assets on two worker
 * threads. These report to IntroCallBackHandler, which marks each part ready on the main thread
 * and saves a version in preferences only after a successful copy, so a failed copy is tried again
 * on the next launch. A third thread fetches the public IP address and stores it through
 * IPAddressCallbackHandler. Storage permissions are checked on every start, and refusing them
 * closes the screen.
 */
package obdelor.info.photopeshayri;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import obdelor.info.photopeshayri.font.FontConvert;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.utils.AndroidUtils;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.FolderProvider;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.utils.PreferenceUtils;
import obdelor.info.photopeshayri.utils.StreamUtils;
import obdelor.info.photopeshayri.view.DialogColorEdit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    ImageView mBackground;

    /**
     * Loaded in setupView from R.array.style_colors. The color button picks an entry at index up
     * to 14 * 5 = 70, so the array needs at least 71 entries.
     */
    int[] mStyleColors;

    /**
     * Receives completion messages from the database and font copy threads; it is created in
     * onCreate before init() starts those threads.
     */
    private IntroCallBackHandler mIntroCallback;

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    /**
     * Replaced on every onResume by loadFBInterstitial, read by showFBInterstitial and destroyed
     * in onDestroy.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * Replaced on every onResume by initAdmobInter and shown by showAdmobInter once loaded.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this activity is not the root of its task and was started by the launcher's MAIN
        // intent, another instance already leads the task, so this one finishes and returns before
        // any view, ad or thread is set up.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                LogUtils.w("Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_main);
        loadNativeAd();
        // The handler must exist before init(), which either sends it messages directly or passes
        // it to the copy threads.
        mIntroCallback = new IntroCallBackHandler(this);

        setupView();

        // load ip address
        Thread t = new IPThread(new IPAddressCallbackHandler(this), this);
        // The IP lookup opens a network connection, so it runs off the main thread and posts its
        // result back to IPAddressCallbackHandler.
        t.start();

        init();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the app settings screen opened by onPermissionsDenied finishes the
        // activity whatever the user changed there; the next start checks the permissions again in
        // onStart.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            finish();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The check runs on every start, so permissions revoked while the app was in the
        // background are requested again.
        methodRequiresTwoPermission();
    }

    /**
     * Returns true when both permissions are held; otherwise it starts a request with code 255 and
     * returns false. Because of the annotation, EasyPermissions calls this method again once every
     * permission in that request has been granted.
     */
    @AfterPermissionGranted(255)
    private boolean methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_deny_alert), 255, perms);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.d("Permission Granted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanently denied permission can no longer be requested, so the user is sent to the
        // settings dialog and onActivityResult finishes on return. An ordinary denial finishes
        // right away.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_deny_settion_title)
                    .setRationale(R.string.permission_deny_settion_body)
                    .setNegativeButton(R.string.common_cancel)
                    .setPositiveButton(R.string.common_ok)
                    .build()
                    .show();
            LogUtils.d("Permission Denied Premanently");
        } else {
            LogUtils.d("Permission Denied");
            finish();
        }
    }

    private void init() {
        final FolderProvider folder = FolderProvider.getInstance(this);
        FirebaseUtil.regAuthor(this);

        // install data base
        int db_ver = PreferenceUtils.getRoomDBVersion(this);
        // A stored version of 1 means the database copy already succeeded, so message 0 marks it
        // ready at once. Otherwise copyDBThread overwrites the database file and reports 4 on
        // success or 0 on failure.
        if (db_ver == 1) {
            mIntroCallback.sendEmptyMessage(0);
            LogUtils.d("DB exist.....!!");
        } else {
            copyDBThread db_thread = new copyDBThread(mIntroCallback, getAssets(), getDatabasePath("db_room_photo"));
            db_thread.start();
            LogUtils.d("DB Copy Start.....!!");
        }

        // install font
        boolean is_copy = FontProvider.isCopy(folder);
        int font_ver = PreferenceUtils.getFontVersion(this);
        // The copy is skipped only when the stored font version is 4 and FontProvider reports the
        // files as copied. If either check fails, a full copy runs and reports 6 on success or 7
        // on failure; here message 7 marks the fonts ready without copying.
        if (font_ver == 4 && is_copy) {
            mIntroCallback.sendEmptyMessage(7);
            LogUtils.d("Font exist.....!!");
        } else {
            copyFontThread font_thread = new copyFontThread(mIntroCallback, getAssets(), folder);
            font_thread.start();
            LogUtils.d("Font Copy Start.....!!");
        }

        String language = AndroidUtils.getCurrentLanguage(this);
        // Any language other than "ko", including a null result, sets FirebaseUtil.LANGUAGE to
        // "other".
        if (!"ko".equals(language)) {
            FirebaseUtil.LANGUAGE = "other";
        } else {
            FirebaseUtil.LANGUAGE = "ko";
        }
    }

    private void setupView() {

        mStyleColors = getResources().getIntArray(R.array.style_colors);
        mBackground = findViewById(R.id.main_bg);

        View btn;

        btn = findViewById(R.id.main_btn_myphoto);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SearchCategoryActivity.class));
                // The search screen is started before the interstitial is shown; if the ad has not
                // loaded yet, only a log line is written.
                showAdmobInter();
            }
        });

        btn = findViewById(R.id.main_btn_mycreation);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyWorkActivity.class));
                // The interstitial shows only when it is loaded and still valid; otherwise nothing
                // more happens and the screen still opens.
                showFBInterstitial();
            }
        });

        btn = findViewById(R.id.main_btn_color);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogColorEdit(MainActivity.this) {
                    @Override
                    public void update(int styleType) {

                        // The color depends on how many times the home screen was started: the
                        // count mod 15 picks one of 15 slots spaced 5 entries apart. A count of 17
                        // gives slot 2 and index 10. A count of 0 or 15 gives index 0, which is
                        // moved to 1.
                        int position = (PreferenceUtils.getHomeStartCount(MainActivity.this) % 15);
                        int index = position * 5;
                        if (index==0) {
                            index=1;
                        }
                        int color = mStyleColors[index];

                        // Style type 1 passes a ratio of 0.8, type 2 passes 1.25, and any other
                        // type keeps 1.
                        float ratio = 1f;
                        if (styleType == 1) {
                            ratio = 0.8f;
                        } else if (styleType == 2) {
                            ratio = 1.25f;
                        }

                        Intent intent = new Intent(MainActivity.this, EditActivity.class);
                        intent.putExtra("extra_key_style_color", color);
                        intent.putExtra("extra_key_style_ratio", ratio);
                        MainActivity.this.startActivity(intent);

                        showFBInterstitial();
                    }
                }.show();
            }
        });

        btn = findViewById(R.id.main_btn_community);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the only button that shows no interstitial.
                startActivity(new Intent(MainActivity.this, CommunityActivity.class));
            }
        });

    }

    private void loadNativeAd() {
        nativeAd = new NativeAd(this, Utilitie.fb_native);
        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad object other than the one currently held are ignored, so a
                // stale load cannot fill the layout.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    private void inflateAd(NativeAd nativeAd) {
        // Clears any earlier view registration before the ad is registered again with the new
        // views at the end of this method.
        nativeAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // The choices container is emptied first, so it holds only the AdOptionsView added here.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are passed as clickable; the media and icon
        // views are given to registerViewForInteraction on their own.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both interstitials are recreated and reloaded on every resume, which replaces the
        // previous objects (the Facebook one is destroyed first).
        loadFBInterstitial();
        initAdmobInter();
    }


    public void loadFBInterstitial() {
        // This runs on every resume, so the previous ad is destroyed before it is replaced.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, Utilitie.fbinterstitial);
        // All listener callbacks are empty; showFBInterstitial checks isAdLoaded when a button is
        // tapped instead.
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


        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }

    private void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // An invalidated ad is skipped without being shown; the next onResume loads a fresh
            // one.
            if (interstitialAd.isAdInvalidated()) {
                return;
            }
            interstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        if (mIntroCallback != null) {
            // Drops copy-thread messages still queued, so none are handled after destroy; the
            // handler's own destroyed check would also ignore them.
            mIntroCallback.removeCallbacksAndMessages(null);
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        super.onDestroy();
    }

    /**
     * Copies the bundled database asset over the app's db_room_photo database file on a worker
     * thread and reports the outcome to IntroCallBackHandler.
     */
    static class copyDBThread extends Thread {

        IntroCallBackHandler mCallback;
        AssetManager mAssetManager;
        File mDBFile;

        copyDBThread(IntroCallBackHandler callback, AssetManager am, File dbFile) {
            this.mCallback = callback;
            this.mAssetManager = am;
            this.mDBFile = dbFile;
        }

        @Override
        public void run() {
            super.run();

            LogUtils.d("DB Copying...");

            try {
                File direfile = mDBFile.getParentFile();
                // On a fresh install the databases directory may not exist yet, so it is created
                // before the file.
                if (!direfile.exists()) direfile.mkdirs();

                if (!mDBFile.exists()) mDBFile.createNewFile();

                // The output stream starts the file from empty, so any earlier contents are
                // replaced; try-with-resources closes both streams even when the copy throws.
                try (InputStream assetin = mAssetManager.open("database/db_room_photo");
                     FileOutputStream copyfo = new FileOutputStream(mDBFile)) {
                    StreamUtils.copy(assetin, copyfo);
                }

                // Message 4 makes the handler save database version 1. Message 0 on failure marks
                // the database ready without saving a version, so the next launch copies again.
                mCallback.sendEmptyMessage(4);

            } catch (Exception e) {
                LogUtils.e(e);
                mCallback.sendEmptyMessage(0);
            }

        }
    }

    /**
     * Copies font metadata and font files from assets into the font directory given by
     * FolderProvider and reports the outcome to IntroCallBackHandler.
     */
    static class copyFontThread extends Thread {

        IntroCallBackHandler mCallback;
        AssetManager mAssetManager;
        FolderProvider mFolderProvider;

        copyFontThread(IntroCallBackHandler callback, AssetManager am, FolderProvider folder) {
            this.mCallback = callback;
            this.mAssetManager = am;
            this.mFolderProvider = folder;
        }

        @Override
        public void run() {
            super.run();

            LogUtils.d("Font Copying...");
            try {

                // These six metadata files are overwritten with the asset copies on every run of
                // this thread.
                copy("font/font.dat", "font.dat", true);
                copy("font/font.offset", "font.offset", true);
                copy("font/subset.offset", "subset.offset", true);
                copy("font/thumnail.dat", "thumnail.dat", true);
                copy("font/thumnail.offset", "thumnail.offset", true);
                copy("font/font_convert.json", "font_convert.json", true);

                // copy fonts
                FontProvider fontProvider = FontProvider.getInstance(mFolderProvider);
                // A file from the font/data assets is copied only if FontProvider has a
                // FontConvert for its name, and it is saved under the name from getFile().
                // Existing font files are kept because overwrite is false. The lookup happens
                // after the metadata files above have been written.
                String[] list = mAssetManager.list("font/data");
                if (list != null) {
                    for (String fileName : list) {
                        final FontConvert font = fontProvider.getFontConvert(fileName);
                        if (font != null) {
                            String path = "font/data/" + fileName;
                            copy(path, font.getFile(), false);
                        }
                    }
                }

                // Message 6 makes the handler save font version 4. Any exception stops the
                // remaining copies and sends 7, which marks fonts ready without saving a version,
                // so a later launch copies again.
                mCallback.sendEmptyMessage(6);

            } catch (Exception e) {
                LogUtils.e(e);
                mCallback.sendEmptyMessage(7);
            }

        }

        /**
         * Writes the asset inFile to targetFile inside the font directory, creating parent folders
         * first. When overwrite is false, a file that already exists is left untouched.
         */
        private void copy(String inFile, String targetFile, boolean overwrite) throws IOException {
            File file = new File(mFolderProvider.getFontDir(), targetFile);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            if (!file.exists() || overwrite) {
                try (InputStream assetin = mAssetManager.open(inFile);
                     FileOutputStream copyfo = new FileOutputStream(new File(mFolderProvider.getFontDir(), targetFile))) {
                    StreamUtils.copy(assetin, copyfo);
                }
            }
        }
    }

    /**
     * The handler is created in onCreate on the main thread, so messages from the worker threads
     * are handled on the UI thread. It holds the activity weakly, so queued messages do not keep a
     * finished activity alive.
     */
    static class IntroCallBackHandler extends Handler {

        WeakReference<MainActivity> mRef;

        boolean isLoadingDB = false;
        boolean isLoadingAD = false;
        boolean isLoadFont = false;
        boolean isLimitime = false;

        IntroCallBackHandler(MainActivity activity) {
            mRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MainActivity activity = mRef.get();
            // A message that arrives after the activity is gone is dropped, so no version is saved
            // and the copy repeats on the next launch.
            if (activity == null || activity.isDestroyed()) return;

            // Codes 0 and 4 mark the database ready and codes 6 and 7 mark the fonts ready; only 4
            // and 6 save a version.
            if (msg.what == 0) {
                isLoadingDB = true;
                LogUtils.d("DB Ready...");
            } else if (msg.what == 1) {
                isLoadingAD = true;
                LogUtils.d("Adview Ready...");
            } else if (msg.what == 2) {
                isLimitime = true;
                LogUtils.d("Time Ready...");
            } else if (msg.what == 4) {
                isLoadingDB = true;
                PreferenceUtils.setRoomDBVersion(activity, 1);
                LogUtils.d("DB Copy DONE...");
            } else if (msg.what == 6) {
                isLoadFont = true;
                PreferenceUtils.setFontVersion(activity, 4);

                LogUtils.d("Font Ready...");
            } else if (msg.what == 7) {
                isLoadFont = true;
                LogUtils.d("Font Copy Pass...");
            }
        }
    }

    /**
     * Fetches the device's public IP address from the ipify service and posts it to
     * IPAddressCallbackHandler.
     */
    static class IPThread extends Thread {
        IPAddressCallbackHandler mCallback;
        Context mContext;

        IPThread(IPAddressCallbackHandler callback, Context context) {
            mCallback = callback;
            mContext = context;
        }

        @Override
        public void run() {
            final String URL = "https://api.ipify.org";
            // The \\A delimiter matches only at the start of the input, so next() returns the
            // whole response body as one token.
            try (Scanner s = new Scanner(new java.net.URL(URL).openStream(), "UTF-8").useDelimiter("\\A")) {
                String ipAddress = s.next();

                LogUtils.d("My current IP address is " + ipAddress);

                if (mCallback != null) {
                    // The address travels as the message object with what set to 0.
                    mCallback.obtainMessage(0, ipAddress).sendToTarget();
                }
            } catch (IOException e) {
                LogUtils.e(e);
            } catch (Throwable e) {
            }

            super.run();
        }
    }

    static class IPAddressCallbackHandler extends Handler {

        WeakReference<MainActivity> mRef;

        IPAddressCallbackHandler(MainActivity activity) {
            mRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MainActivity activity = mRef.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }

            // Only a String payload is saved as the IP address.
            if (msg.obj instanceof String) {
                PreferenceUtils.setIPAddress(activity, (String) msg.obj);
            }
        }
    }

    /**
     * Builds a new AdMob interstitial on every call, replacing the previous one, and requests an
     * ad; the listener only logs load success or the failure code.
     */
    public void initAdmobInter() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Utilitie.admobinterstitial);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
                                          @Override
                                          public void onAdLoaded() {
                                              Log.e("TAG Admob", "The interstitial loaded.");
                                          }

                                          @Override
                                          public void onAdFailedToLoad(int errorCode) {
                                              Log.e("TAG Admob", "The interstitial wasn't loaded yet :" + errorCode);
                                          }

                                          @Override
                                          public void onAdOpened() {
                                          }

                                          @Override
                                          public void onAdClosed() {
                                          }

                                          @Override
                                          public void onAdLeftApplication() {
                                          }
                                      }
        );
    }

    public void showAdmobInter() {
        // isLoaded stays false until the request from initAdmobInter completes, so a tap soon
        // after resuming may only write a log line.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.e("TAG Admob", "The interstitial wasn't loaded yet.");
        }
    }

}
