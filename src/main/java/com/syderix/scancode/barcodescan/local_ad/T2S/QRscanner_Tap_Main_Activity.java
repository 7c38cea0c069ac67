/*
 * Shows a start screen before the scanner, with a row of promoted apps, share, rate, more and
 * privacy buttons, and one native ad. onCreate finds the views and builds the trending list. When
 * QRscanner_Main_Application.adConfigs has entries, it also sets a close listener on the shared
 * AdInitializer interstitial, creates this screen's own fb interstitial, and loads an AdMob or fb
 * native ad depending on adBanner. The start button uses tapMainAd to decide between showing a
 * loaded interstitial, whose close or dismiss callback then opens the scanner, and opening the
 * scanner at once. The trending list and the more and privacy buttons read
 * QRscanner_Main_Application.apps, and back leads to QRscanner_AdViewExitActivity.
 */
package com.syderix.scancode.barcodescan.local_ad.T2S;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdInitializer;
import app.list.AppViewHolder;
import app.list.ItemClickSupport;
import app.templates.AdTemplateStyle;
import common.base.app.ads.internal.config.AdmobIds;

import com.syderix.scancode.barcodescan.QRscanner_MainActivity;
import com.syderix.scancode.barcodescan.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Start screen shown before the scanner. Every path to QRscanner_MainActivity uses
 * FLAG_ACTIVITY_CLEAR_TOP, and ad settings are always read from index 0 of adConfigs.
 */
public class QRscanner_Tap_Main_Activity extends AppCompatActivity {
    /**
     * Made visible only inside the AdMob native load callback, once an ad has arrived.
     */
    public TemplateView admobTemplateView;
    /**
     * Null until onCreate assigns it, and openMarketPage and the adapter setup depend on it, so
     * neither may run earlier.
     */
    public Context context;
    /**
     * The latest fb native banner request; its onAdLoaded callback compares the loaded ad against
     * this field.
     */
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout nativeBannerView;

    /**
     * This screen's own fb interstitial, separate from the shared AdInitializer.interstitialAd
     * used when tapMainAd is "admob".
     */
    public InterstitialAd interstitialAd;
    public ImageView startButton;
    public ImageView shareButton;
    public ImageView moreButton;
    public ImageView rateButton;
    public ImageView privacyButton;
    /**
     * Assigned only when apps has entries, so it stays null otherwise.
     */
    public RecyclerView trendingRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain every id looked up below, or the later setOnClickListener calls
        // throw.
        setContentView(R.layout.tap_to_start_2); // tap to start

        startButton = (ImageView) findViewById(R.id.start);
        shareButton = (ImageView) findViewById(R.id.share);
        rateButton = (ImageView) findViewById(R.id.rate);
        moreButton = (ImageView) findViewById(R.id.more);
        privacyButton = (ImageView) findViewById(R.id.privacy);

        admobTemplateView = findViewById(R.id.admobnativetemplate);

        // Set before setupTrendingList, which hands context to the adapter.
        context = this;

        // Any failure while building the list is printed and ignored, so the ad setup and button
        // wiring below still run.
        try {
            setupTrendingList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The get(0) lookups below need a non-empty adConfigs. Setting a listener on the shared
        // AdInitializer interstitial replaces any listener a previous instance of this screen
        // left on it.
        if (QRscanner_Main_Application.adConfigs != null && QRscanner_Main_Application.adConfigs.size() > 0) {
            AdInitializer.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Once the user closes the shared interstitial, the scanner opens and a fresh
                    // request is loaded, so the next tap on a new instance of this screen can show
                    // an ad.
                    Intent intent = new Intent(QRscanner_Tap_Main_Activity.this, QRscanner_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
                    AdInitializer.interstitialAd.loadAd(adRequest);
                }

            });

            /** load local ad **/
            loadInterstitialAd();


            /** native ad loading **/
            if (QRscanner_Main_Application.adConfigs.get(0).adBanner.equals("admob")){
                // With adBanner "admob" the AdMob template loads here, with "fb" the fb banner
                // loads below, and any other value shows no native ad. loadInterstitialAd has
                // already run at this point, whatever tapMainAd says.
                loadAdmobNativeAd();
            }else if(QRscanner_Main_Application.adConfigs.get(0).adBanner.equals("fb")){
                loadNativeBannerAd();
            }

        }

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each button starts the same blink animation before it acts, so the animation may
                // still be running when the next screen opens.
                Animation animBlink = AnimationUtils.loadAnimation(QRscanner_Tap_Main_Activity.this, R.anim.blink);
                startButton.startAnimation(animBlink);

                if (QRscanner_Main_Application.adConfigs != null && QRscanner_Main_Application.adConfigs.size() > 0) {
                    // Example: with tapMainAd "admob" and the shared ad not yet loaded, the user
                    // goes straight to the scanner. If the ad is loaded, it is shown and the
                    // onAdClosed listener set in onCreate does the navigation.
                    if(QRscanner_Main_Application.adConfigs.get(0).tapMainAd.equals("admob")) {
                        if (AdInitializer.interstitialAd.isLoaded()) {
                            // No navigation here, because it happens only once the ad is closed.
                            AdInitializer.interstitialAd.show();
                        } else {
                            Intent intent = new Intent(QRscanner_Tap_Main_Activity.this, QRscanner_MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }else if (QRscanner_Main_Application.adConfigs.get(0).tapMainAd.equals("fb")) {
                        // The field stays null if loadInterstitialAd never ran, which happens when
                        // adConfigs was empty in onCreate.
                        if(interstitialAd != null && interstitialAd.isAdLoaded()) {
                            // Show the ad
                            interstitialAd.show();
                        }else {
                            Intent intent = new Intent(QRscanner_Tap_Main_Activity.this, QRscanner_MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }else if (QRscanner_Main_Application.adConfigs.get(0).tapMainAd.equals("off")){
                        // "off", an unknown tapMainAd value and missing configs all behave the
                        // same way: the scanner opens at once.
                        Intent intent = new Intent(QRscanner_Tap_Main_Activity.this, QRscanner_MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(QRscanner_Tap_Main_Activity.this, QRscanner_MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(QRscanner_Tap_Main_Activity.this, QRscanner_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Animation animBlink = AnimationUtils.loadAnimation(QRscanner_Tap_Main_Activity.this, R.anim.blink);
                shareButton.startAnimation(animBlink);

                try {
                    // Sends plain text through a chooser. Any exception is swallowed, so on
                    // failure the tap only blinks.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "\n" + "Let me recommend you this application" + "\n\n" +
                            "https://play.google.com/store/apps/details?id=" +
                            "com.syderix.scancode.barcodescan" + "\n\n";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                            "My application name");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));

                } catch (Exception e) {

                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Animation animBlink = AnimationUtils.loadAnimation(QRscanner_Tap_Main_Activity.this, R.anim.blink);
                rateButton.startAnimation(animBlink);

                // Tries the market scheme first and falls back to the web store page when no app
                // can handle it.
                final Uri uri = Uri.parse("market://details?id=com.syderix.scancode.barcodescan");
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                goToMarket.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                );
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // The fallback intent carries none of the back-stack flags set above.
                    startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.syderix.scancode.barcodescan")));
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation animBlink = AnimationUtils.loadAnimation(QRscanner_Tap_Main_Activity.this, R.anim.blink);
                moreButton.startAnimation(animBlink);

                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // An empty apps list or an unparsable URL ends up in the catch, which
                    // shows the toast whatever the cause.
                    i.setData(Uri.parse(QRscanner_Main_Application.apps.get(0).moreApps));
                    // NEW_TASK is required because the intent is started from the application
                    // context rather than from the activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation animBlink = AnimationUtils.loadAnimation(QRscanner_Tap_Main_Activity.this, R.anim.blink);
                privacyButton.startAnimation(animBlink);

                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Started from the activity itself, so no NEW_TASK flag is needed. An empty
                    // apps list or a bad URL lands in the catch and shows the same toast.
                    i.setData(Uri.parse(QRscanner_Main_Application.apps.get(0).privacyPolicy));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*local ad*/
    public void loadInterstitialAd() {
        // Reads fbInter3 from adConfigs index 0, and the constructor sits outside the try, so
        // callers must make sure the list is non-empty.
        interstitialAd = new InterstitialAd(QRscanner_Tap_Main_Activity.this, QRscanner_Main_Application.adConfigs.get(0).fbInter3);
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {}

                @Override
                public void onLoggingImpression(Ad ad) {}

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissing the ad opens the scanner, then the same object is reloaded so
                    // that returning to this screen can show it again.
                    Intent intent = new Intent(QRscanner_Tap_Main_Activity.this, QRscanner_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {}

                @Override
                public void onAdLoaded(Ad ad) {}

                @Override
                public void onAdClicked(Ad ad) {}

            });
            // The load is asynchronous. Until it completes, isAdLoaded is false and a start tap
            // goes straight to the scanner.
            interstitialAd.loadAd();
        } catch (Exception e) { }
    }

    /**
     * Runs only when apps has entries. Otherwise the recycler view gets no layout manager
     * or adapter.
     */
    public final void setupTrendingList() {
        //----------------- Trending start ------------------------------//
        boolean hasApps = QRscanner_Main_Application.apps != null && QRscanner_Main_Application.apps.size() > 0;
        // Null and empty apps are treated alike: the whole setup is skipped.
        if (hasApps) {
            trendingRecyclerView = findViewById(R.id.ad_recycle_view_trending);
            trendingRecyclerView.setHasFixedSize(true);
            trendingRecyclerView.setLayoutFrozen(true);
            // single-span grid laid out horizontally
            LinearLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            trendingRecyclerView.setLayoutManager(gridLayoutManager);

            // specify an adapter
            TrendingAdapter mAdapter = new TrendingAdapter(context, QRscanner_Main_Application.apps);
            trendingRecyclerView.setAdapter(mAdapter); // set adapter on recyclerViewItem

            // Clicks are routed through ItemClickSupport on this view rather than through
            // listeners set in the adapter.
            ItemClickSupport.of(trendingRecyclerView).itemClickListener = new ItemClickSupport.ItemClickCallback() {

                @Override
                public void onItemClick(RecyclerView recyclerView, int position, View v) {
                    // The position indexes apps, the same list the adapter was built from,
                    // so the two must not diverge.
                    launchMarketPage(QRscanner_Tap_Main_Activity.this, QRscanner_Main_Application.apps.get(position).appName, QRscanner_Main_Application.apps.get(position).packageName);

                }
            };
        }
        //----------------- Trending end ------------------------------//
    }

    /**
     * Only packageName is forwarded. The page opens through the given activity's context field.
     */
    public static void launchMarketPage(QRscanner_Tap_Main_Activity activity, String appName, String packageName) {
        activity.openMarketPage(packageName);
    }

    @Override
    public void onBackPressed() {
        // finish removes this screen from the stack, so leaving the exit screen does not return
        // here.
        Intent goBack = new Intent(QRscanner_Tap_Main_Activity.this, QRscanner_AdViewExitActivity.class);
        goBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goBack);
        finish();
    }

    public void loadAdmobNativeAd(){
        // Initializes the SDK with the app id from AdmobIds, then builds a loader for the native
        // unit id.
        MobileAds.initialize(this, AdmobIds.appId);
        AdLoader.Builder builder = new AdLoader.Builder(this, AdmobIds.nativeId);

        AdLoader adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The view is looked up again by the same id that admobTemplateView was
                        // bound to, and it receives default AdTemplateStyle styles.
                        admobTemplateView.setVisibility(View.VISIBLE);
                        AdTemplateStyle styles = new AdTemplateStyle();
                        TemplateView template = findViewById(R.id.admobnativetemplate);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).build();

        // A plain request, unlike the interstitial reload in onAdClosed, which uses a builder with
        // a test device set.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void loadNativeBannerAd(){
        // Uses nativeBanner1 from adConfigs index 0, so it runs only after onCreate has checked
        // that the list is non-empty.
        nativeBannerAd = new NativeBannerAd(QRscanner_Tap_Main_Activity.this, QRscanner_Main_Application.adConfigs.get(0).nativeBanner1);
        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                // only show the ad that belongs to the current request
                if(nativeBannerAd == null || nativeBannerAd != ad){
                    return;
                }

                // Passes the field, which the check above has just confirmed is the same object as
                // the loaded ad.
                showNativeBannerAd(nativeBannerAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {}
            @Override
            public void onAdClicked(Ad ad) {}
            @Override
            public void onLoggingImpression(Ad ad) {}
            @Override
            public void onMediaDownloaded(Ad ad) {}
        });
        // The result arrives in onAdLoaded above, and errors are ignored, leaving the container
        // empty.
        nativeBannerAd.loadAd();
    }

    public final void showNativeBannerAd(NativeBannerAd nativeBannerAd) {
        // Clears any earlier view registration before this ad is bound to freshly inflated views.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(QRscanner_Tap_Main_Activity.this);
        // Inflate the Ad view.
        nativeBannerView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The inflated banner is attached to nativeAdLayout, and the AdOptionsView below also
        // needs that layout.
        nativeAdLayout.addView(nativeBannerView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(QRscanner_Tap_Main_Activity.this, nativeBannerAd, nativeAdLayout);
        // Emptying the container first ensures that only one AdChoices icon is shown.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeBannerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks. The icon view is passed
        // separately as the ad's media view.
        nativeBannerAd.registerViewForInteraction(
                nativeBannerView,
                nativeAdIconView,
                clickableViews);
    }

    public final void openMarketPage(String packageName) {
        try {
            // If no app handles the market scheme, ActivityNotFoundException triggers the web URL
            // for the same package.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }

    }

    //------------------------- Trending Adapter start -----------------------------//
    public class TrendingAdapter extends RecyclerView.Adapter {
        /**
         * Holds the list passed in, so getItemCount follows later changes to apps, but the
         * adapter must be notified of them.
         */
        public ArrayList<QRscanner_Main_Application.AdItem> items;

        /**
         * ctx is not kept. Binding loads images through the enclosing activity's application
         * context instead.
         */
        public TrendingAdapter(Context ctx, ArrayList<QRscanner_Main_Application.AdItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // Counts the list shared with apps, so a null list would throw here. setupTrendingList
            // builds the adapter only for a non-empty apps.
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always returns an AppViewHolder.
            final AppViewHolder vHolder = (AppViewHolder) holder;
            final QRscanner_Main_Application.AdItem app = items.get(position);

            // Any failure while binding is swallowed, so a row can be left partly filled, for
            // example with a name but no icon.
            try {
                Picasso.with(getApplicationContext()).load(app.appIcon).into(vHolder.icon, null);
                vHolder.name.setText(app.appName);
                vHolder.name.setSelected(true);
                // The rating is shown as Float.toString gives it, for example 4.5f becomes "4.5"
                // and 4f becomes "4.0". Setting the view as selected, like the name, enables
                // marquee scrolling when the text is too long.
                vHolder.rate.setText(Float.toString(app.rating));
                vHolder.rate.setSelected(true);
            } catch (Exception e) {
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflate the item Layout
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem_exit, parent, false);
            // Each row is inflated from the exit screen's list item layout, and the holder exposes
            // icon, name and rate.
            return new AppViewHolder(v); // pass the view to View Holder
        }

    }
    //------------------------- Trending Adapter End -----------------------------//
}
