/*
 * Runs the app's main screen for English listening lessons. The screen has a home page, a lesson
 * list, a mini player bar, ads and a remove-ads purchase. onCreate binds views, prepares the
 * lesson database and then calls showLevel. showLevel swaps between the home page and a list
 * filled from AudioDatabaseHelper, and records the screen in PLayAudioActivity.lastPosition. The
 * static songs list, the adapter and the RemoteService fields (playlist, currentIndex, shuffle,
 * repeatAll, looping) are shared with the player and the service. Every path that starts playback
 * first replaces songs, then rebuilds RemoteService.playlist from it, so a list position equals a
 * playlist index. The pro flag in default preferences decides whether any ad is requested or
 * shown.
 */
package ndm.com.luyennghetienganh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ndm.englishlistening.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ndm.com.luyennghetienganh.adapter.PlaylistAdapter;
import ndm.com.luyennghetienganh.database.AudioDatabaseHelper;
import ndm.com.luyennghetienganh.fragment.FragmentDrawer;
import ndm.com.luyennghetienganh.model.Lesson;
import ndm.com.luyennghetienganh.model.Track;
import ndm.com.luyennghetienganh.module.PrefKeys;
import ndm.com.luyennghetienganh.module.RemoteService;

import org.jaltavo.tasks.core.Callback;
import org.jaltavo.tasks.core.Outcome;
import org.jaltavo.tasks.core.Request;
import org.jaltavo.tasks.core.Step;
import org.jaltavo.tasks.core.ae;
import org.jaltavo.tasks.core.m;
import org.jaltavo.tasks.core.r;

/**
 * Receives drawer events by registering itself through navigationDrawer.setCallback in onCreate;
 * many views and the lesson state are static so other screens and the service can reach them
 * without a reference to this activity.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.DrawerCallback {

    public static RelativeLayout audioLayout;
    public static CircleImageView audioImage;
    public static TextView musicPlayingText;
    public static ScrollView homeLayout;
    public static DrawerLayout drawerLayout;
    /**
     * True between onStart and onStop, so other code can tell whether this screen is in front.
     */
    public static boolean isVisible;
    private static TextView levelText;
    private static ImageView menuThreeImage;
    /**
     * Set to this activity at the start of onCreate; showLevel and the popup menu use it for
     * resources and adapters, so it must be assigned before either runs.
     */
    public static Activity instance;
    public static boolean playerReady = true;
    public LinearLayout audioButtonsLayout;
    public ImageButton playPauseButton;
    public RippleView moreLayoutRipple;
    public static String languageName;
    public static String languageTag;
    public static ListView listView;
    public static AudioDatabaseHelper database;
    /**
     * Lessons behind the current list or playback; replaced by showLevel, the watched shortcut and
     * nothing else here, and read by buildAudioFiles and the click handlers, so it must be filled
     * before any of them run.
     */
    public static ArrayList<Lesson> songs;
    public static PlaylistAdapter adapter;
    /**
     * Id of the lesson shown in the mini player bar; this class only reads it, in onPostResume and
     * in the bar's ripple handler.
     */
    public static int currentItemId;
    AdView demoAdView;
    SharedPreferences preferences;
    Button proButton;
    InterstitialAd interstitialAd;
    RelativeLayout adLayout;
    private Toolbar toolbar;
    private FragmentDrawer navigationDrawer;
    private org.a.a.a.a billingHelper;
    public static String serviceTag = "ServiceAudio";
    public String easyLevelName;
    public String mediumLevelName;
    public String hardLevelName;
    public String playlistName;
    public String listenedName;
    /**
     * Drives the one-second playbackRunnable loop; removeMessages(0) calls before opening the
     * player and in onStart clear pending messages with what code 0.
     */
    private Handler handler = new Handler();
    /**
     * Lesson id held while the interstitial is on screen, so the close callback can open the
     * player for the lesson that was tapped.
     */
    int pendingItemId = 0;
    RemoteService remoteService = null;
    String logTag = "ServiceAudio";
    /**
     * Becomes true only when the banner has loaded; showLevel checks it so an empty banner is
     * never made visible.
     */
    Boolean adLoaded = false;
    /**
     * Loops once per second while PLayAudioActivity.isPlaying is true, sending the service an
     * intent with this action and reposting itself; the first run that finds playback off stops
     * the service and ends the loop, because it does not repost.
     */
    public Runnable playbackRunnable = new Runnable() {
        @Override
        public void run() {
            Intent svc = new Intent(getApplicationContext(), RemoteService.class);
            svc.setAction("action_dem_from_main_actibity");
            if (PLayAudioActivity.isPlaying) {
                startService(svc);
                handler.postDelayed(this, 1000);
            } else {
                stopService(svc);
            }
        }

    };

    /**
     * Requests one native ad; each flag decides whether a listener for that ad kind is passed to
     * the builder. adLayout must already be assigned, as setupHomeButtons does before calling
     * this, because the listeners below change its visibility.
     */
    private void loadAds(final Context context, boolean enableAppInstall, boolean enableOnePlusOne) {
        AdLoader.Builder builder = new AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID");
        if (enableAppInstall) {
            builder.a(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void a(NativeAppInstallAd ad) {
                    // Each loaded ad is inflated and filled first, and the placeholder is emptied
                    // only afterwards, so a failure while filling is printed and leaves the
                    // previous content in place.
                    FrameLayout frameLayout =
                            (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) View
                            .inflate(context, R.layout.ad_app_install_test, null);
                    try {
                        populateAppInstallAd(ad, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (enableOnePlusOne) {
            builder.a(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void a(NativeContentAd ad) {
                    FrameLayout frameLayout =
                            (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    NativeContentAdView adView = (NativeContentAdView) View
                            .inflate(context, R.layout.ad_content_test, null);
                    try {
                        populateContentAd(ad, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .a(2)
                .a();
        builder.a(adOptions);

        // The no-argument override shows the native ad layout and hides the banner, so only one ad
        // kind shows at a time; the int override logs the error code and hides the native layout.
        AdLoader adLoader = builder.a(new AdListener() {
            @Override
            public void a() {
                super.a();
                adLayout.setVisibility(View.VISIBLE);
                if (demoAdView != null)
                    demoAdView.setVisibility(View.GONE);
            }

            @Override
            public void a(int errorCode) {
                Log.e("Loi", "Failed to load native ad: "
                        + errorCode);
                adLayout.setVisibility(View.GONE);
            }
        })
                .a();

        adLoader.a(new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").b("F2C7CF13AE7E5064585BD7488C6357C5").a());
    }

    /**
     * Registers each subview with the ad view, fills the registered views from the ad, and
     * attaches the ad object last, after every view is registered.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, final NativeAppInstallAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.b());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.d());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.f());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.e().a());

        ImageView smallImageView = (ImageView) adView.findViewById(R.id.appinstall_image);
        List<NativeAd.Image> imageList = nativeAppInstallAd.c();
        // Only the first image is shown; an ad with no images hides the image view rather than
        // leaving an empty slot.
        if (imageList.size() > 0) {
            smallImageView.setImageDrawable(imageList.get(0).a());
        } else {
            smallImageView.setVisibility(View.GONE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Same steps as the app-install variant, except that an ad with no images keeps whatever the
     * layout shows, since the image view is neither filled nor hidden.
     */
    private void populateContentAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.b());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.d());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.f());

        List<NativeAd.Image> images = nativeContentAd.c();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).a());
        }

        // A missing logo hides the logo view; a present one is set and made visible again, because
        // the view may be reused.
        NativeAd.Image logoImage = nativeContentAd.e();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.a());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Reads the flag from its own private preferences file, not the default preferences that hold
     * the pro flag; it gives false until a value has been stored.
     */
    public static boolean isLooping(Activity a) {

        SharedPreferences settings = a.getSharedPreferences("LoopingMedia", Context.MODE_PRIVATE);
        return settings.getBoolean("looping", false);

    }

    /**
     * Called last in onCreate; the first exception type is passed on with its own a() value, this
     * activity and 0, the second is only logged, and any other exception propagates out of
     * onCreate.
     */
    private void checkPlayServices(Activity instance) {
        try {
            com.google.android.gms.c.a.a(this);
        } catch (com.google.android.gms.common.e e) {
            com.google.android.gms.common.f.a(e.a(), instance, 0);
        } catch (com.google.android.gms.common.d e) {
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }

    /**
     * Runs on every showLevel(0), so each return to the home page requests a new native ad for
     * non-pro users and attaches fresh listeners to the same views.
     */
    private void setupHomeButtons(final Activity instance) {
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad_layout);
        if (!preferences.getBoolean(PrefKeys.KEY_IS_PRO, false)) {
            loadAds(this, true, true);
        }
        proButton = (Button) findViewById(R.id.bt_pro);
        proButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                purchaseRemoveAds();
            }
        });

        LinearLayout llWatched = (LinearLayout) findViewById(R.id.ll_watched);
        // The lesson id comes from preferences, with 1 when none was recorded; lesson is
        // dereferenced without a null check, so that id must exist in the database.
        final Lesson lesson = database.getEntryById(preferences.getInt(PrefKeys.KEY_LAST_SONG, 1));
        ImageView ivWatched = (ImageView) findViewById(R.id.iv_watched);
        TextView tvWatched = (TextView) findViewById(R.id.tv_watched);

        // The drawable is found by the lowercased link file. getIdentifier returns 0 when no
        // drawable matches, and setBackgroundResource(0) removes the background.
        int id = getResources().getIdentifier(lesson.getLinkFile().toLowerCase(), "drawable", getPackageName());
        ivWatched.setBackgroundResource(id);
        tvWatched.setText(lesson.getTitle());
        llWatched.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (handler != null) {
                    handler.removeMessages(0);
                }
                // The playlist and the list's adapter are rebuilt from the listened entries.
                // currentIndex is set to the entry whose id matches the last lesson. If
                // none matches, currentIndex keeps its previous value. The lesson is marked
                // listened first, as the player marks it, so that the playlist holds it even when
                // nothing was listened yet and lesson 1 stands in.
                database.setWatched(lesson.getId());
                songs = database.getWatchedEntries();
                adapter = new PlaylistAdapter(instance, R.layout.item_list, songs);
                // Built after songs is replaced, so the index search below refers to the same
                // order as the playlist.
                RemoteService.playlist = buildAudioFiles();
                int j = 0;
                for (Lesson item : songs) {
                    if (item.getId() == lesson.getId()) {
                        RemoteService.currentIndex = j;
                        break;
                    }
                    j++;
                }
                Intent player = new Intent(getApplicationContext(), PLayAudioActivity.class);
                // The id is read again with the same key and default, so it matches lesson's id.
                player.putExtra("id", preferences.getInt(PrefKeys.KEY_LAST_SONG, 1));

                startActivity(player);
            }
        });

        LinearLayout easyBt;
        LinearLayout mediumBt;
        LinearLayout hardBt;
        LinearLayout playlistBt;
        easyBt = (LinearLayout) findViewById(R.id.ll_level_easy);
        mediumBt = (LinearLayout) findViewById(R.id.ll_level_medium);
        hardBt = (LinearLayout) findViewById(R.id.ll_level_hard);
        playlistBt = (LinearLayout) findViewById(R.id.ll_level_favo);

        // Buttons map to showLevel codes 1, 2 and 3; the fourth button passes 5, which showLevel
        // treats as the favorites list.
        easyBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showLevel(1);
            }
        });
        mediumBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showLevel(2);
            }
        });
        hardBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showLevel(3);
            }
        });
        playlistBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showLevel(5);
            }
        });

        // Each promotion row is hidden when its package is installed; a click opens the store page
        // through the market scheme and falls back to the web page when no activity handles that
        // scheme. The rows below repeat this pattern.
        LinearLayout giao_tiep = (LinearLayout) findViewById(R.id.ll_giao_tiep);
        String pkg = "com.ndm.tienganh";
        if (isAppInstalled(pkg)) {
            giao_tiep.setVisibility(View.GONE);
        }
        giao_tiep.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.ndm.tienganh")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.ndm.tienganh")));
                }
            }
        });

        LinearLayout ngu_phap = (LinearLayout) findViewById(R.id.ll_ngu_phap);
        String pkgngp = "com.bkit.congthuctienganh";
        if (isAppInstalled(pkgngp)) {
            ngu_phap.setVisibility(View.GONE);
        }
        ngu_phap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.bkit.congthuctienganh")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.bkit.congthuctienganh")));
                }
            }
        });

        LinearLayout sieu_toc = (LinearLayout) findViewById(R.id.ll_sieu_toc);
        String pkgtv = "com.bkit.learnenglishvocabulary";
        if (isAppInstalled(pkgtv)) {
            sieu_toc.setVisibility(View.GONE);
        }
        sieu_toc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.bkit.learnenglishvocabulary")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.bkit.learnenglishvocabulary")));
                }
            }
        });
        LinearLayout phat_am = (LinearLayout) findViewById(R.id.ll_phat_am);
        String phatam = "com.bkit.englishpronounce";
        if (isAppInstalled(phatam)) {
            phat_am.setVisibility(View.GONE);
        }
        phat_am.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.bkit.englishpronounce")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.bkit.englishpronounce")));
                }
            }
        });

        LinearLayout lockscreen = (LinearLayout) findViewById(R.id.ll_lockscreen);
        String pkgLockscreen = "com.bkit.learnenglishlockscreen";
        if (isAppInstalled(pkgLockscreen)) {
            lockscreen.setVisibility(View.GONE);
        }
        lockscreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.bkit.learnenglishlockscreen")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.bkit.learnenglishlockscreen")));
                }
            }
        });

        LinearLayout ba_ngan = (LinearLayout) findViewById(R.id.ll_ba_ngan);
        String pkgbn = "com.ndm.tuvungtienganh";
        if (isAppInstalled(pkgbn)) {
            ba_ngan.setVisibility(View.GONE);
        }
        ba_ngan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.ndm.tuvungtienganh")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.ndm.tuvungtienganh")));
                }
            }
        });

        LinearLayout dich = (LinearLayout) findViewById(R.id.ll_dich);
        String pkgDich = "com.bktranslator.english";
        if (isAppInstalled(pkgDich)) {
            dich.setVisibility(View.GONE);
        }
        dich.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.bktranslator.english")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.bktranslator.english")));
                }
            }
        });

        // A chosen language other than "vi" hides three of the rows even if their apps are
        // missing; a null tag, before any language is chosen, leaves the rows as the install
        // checks set them.
        if (languageTag != null) {
            if (!languageTag.equals("vi")) {
                giao_tiep.setVisibility(View.GONE);
                ngu_phap.setVisibility(View.GONE);
                ba_ngan.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Relies on the static songs list. Entries keep the same order, so RemoteService.currentIndex
     * matches the list position, and an empty list gives an empty playlist. Example path: for
     * link file "abc", the file is <external storage><mediaFolder>/abc.mp3. The file is not
     * checked for existence.
     */
    public static ArrayList<Track> buildAudioFiles() {
        ArrayList<Track> tracks = new ArrayList<Track>();
        for (int i = 0; i < songs.size(); i++) {
            File dir = new File(Environment
                    .getExternalStorageDirectory() + PLayAudioActivity.mediaFolder);
            String fileName = "/" + songs.get(i).getLinkFile() + ".mp3";
            File file = new File(dir + fileName);

            // Each track keeps the lesson id, the file and the title, and its name is set to the
            // bare link file without folder or extension.
            Track t = new Track(songs.get(i).getId(), file, songs.get(i).getTitle());
            t.setName(songs.get(i).getLinkFile());
            tracks.add(t);
        }
        return tracks;

    }

    /**
     * commit writes synchronously; this only clears the stored flag and does not bring back ad
     * views that were hidden.
     */
    private void clearAdRemoved() {
        preferences.edit().putBoolean(PrefKeys.KEY_IS_PRO, false).commit();
    }

    /**
     * adLayout is assigned in setupHomeButtons, and both ad views are hidden so the purchase takes
     * effect without a restart.
     */
    private void markAdRemoved() {
        preferences.edit().putBoolean(PrefKeys.KEY_IS_PRO, true).commit();
        adLayout.setVisibility(View.GONE);
        if (demoAdView != null)
            demoAdView.setVisibility(View.GONE);
    }

    /**
     * Called only from onCreate for non-pro users; the close handler opens the player for
     * pendingItemId and then nulls the field, so each activity instance shows at most one
     * interstitial, because the list click checks for null.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.a("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").b("ABFE4E0936DF74D295009FE6ED697E37").a();
        interstitialAd.a(new AdListener() {
            public void a() {
                Log.e("QC", " dang laodload");
            }

            public void c() {

                Log.e("QC", " dong qc");

                Intent player = new Intent(getApplicationContext(), PLayAudioActivity.class);
                player.putExtra("id", pendingItemId);
                startActivity(player);
                MainActivity.this.interstitialAd = null;
            }

        });
        interstitialAd.a(adRequest);
    }

    /**
     * Runs after onCreate has set its own listener on the same menu image, so this later listener
     * replaces that one; both open the drawer from the start edge.
     */
    private void setupDrawer() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        ImageView imageView = (ImageView) findViewById(R.id.image_menu);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * The answer rests only on whether getPackageInfo finds the package: NameNotFoundException
     * gives false, and any other exception propagates.
     */
    public boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * The list is shown first and case 0 reverses that for home. Codes 1 to 3 load lessons by that
     * level, 4 the watched lessons and 5 the favorites. An unmatched code shows the list with the
     * previous songs and title. For example, showLevel(2) sets the medium title and fills songs
     * with level 2 entries. The three-dot menu is visible only for 4 and 5, and case 0 leaves it
     * as it was.
     */
    public void showLevel(final int level) {
        homeLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The banner appears for list screens only if the user is not pro and it has already
        // loaded; case 0 hides it again.
        if (!preferences.getBoolean(PrefKeys.KEY_IS_PRO, false) && demoAdView != null && adLoaded)
            demoAdView.setVisibility(View.VISIBLE);
        switch (level) {
            case 0: //Home
                levelText.setText(instance.getResources().getString(R.string.app_name));
                homeLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                setupHomeButtons(instance);
                if (demoAdView != null)
                    demoAdView.setVisibility(View.GONE);
                break;
            case 1: //Easy
                levelText.setText(instance.getResources().getString(R.string.easy_level));
                songs = database.getEntriesByLevel(level);
                adapter = new PlaylistAdapter(instance, R.layout.item_list, songs);
                listView.setAdapter(adapter);
                menuThreeImage.setVisibility(View.INVISIBLE);
                break;
            case 2: //Medium
                levelText.setText(instance.getResources().getString(R.string.medium_level));
                songs = database.getEntriesByLevel(level);
                adapter = new PlaylistAdapter(instance, R.layout.item_list, songs);
                listView.setAdapter(adapter);
                menuThreeImage.setVisibility(View.INVISIBLE);
                break;
            case 3: //Hard
                levelText.setText(instance.getResources().getString(R.string.hard_level));
                songs = database.getEntriesByLevel(level);
                adapter = new PlaylistAdapter(instance, R.layout.item_list, songs);
                listView.setAdapter(adapter);
                menuThreeImage.setVisibility(View.INVISIBLE);
                break;
            case 4: //Watched
                levelText.setText(instance.getResources().getString(R.string.listened));
                songs = database.getWatchedEntries();
                adapter = new PlaylistAdapter(instance, R.layout.item_list, songs);
                listView.setAdapter(adapter);
                menuThreeImage.setVisibility(View.VISIBLE);
                break;
            case 5: //Favorites
                levelText.setText(instance.getResources().getString(R.string.my_playlist));
                songs = database.getFavorites();
                adapter = new PlaylistAdapter(instance, R.layout.item_list, songs);
                listView.setAdapter(adapter);
                menuThreeImage.setVisibility(View.VISIBLE);
                break;
        }
        // Stored so onBackPressed and a new onCreate know which screen to restore. The play modes
        // are reset to plain order, with looping taken from its saved preference.
        PLayAudioActivity.lastPosition = level;
        RemoteService.shuffle = false;
        RemoteService.repeatAll = false;
        RemoteService.looping = isLooping(instance);
    }

    /**
     * Any existing helper receives a() before a new one is obtained and started with c(); the
     * purchase request uses the type "inapp" and the sku "remove_ad". Any exception is swallowed,
     * so a failed start leaves the screen unchanged.
     */
    public void purchaseRemoveAds() {
        try {
            if (billingHelper != null) {
                billingHelper.a();
            }
            billingHelper = m.a(this, MyApplication.getInstance(this).getTracker());
            billingHelper.c();
            String sku = "remove_ad";

            billingHelper.a("inapp", sku, null, new PurchaseCallback());
        } catch (Exception e) {
            // the purchase flow could not be started; nothing to do
        }
    }

    /**
     * An open drawer is closed first. On the home page (lastPosition 0 or lower) the position is
     * reset to 0 and the activity closes; from a list, for example lastPosition 3, it goes back to
     * home instead.
     */
    public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (!(PLayAudioActivity.lastPosition > 0)) {
                PLayAudioActivity.lastPosition = 0;
                super.onBackPressed();
            } else {
                showLevel(0);
            }

        }
    }

    /**
     * Order matters: instance and preferences are set before anything reads them, the views are
     * bound before showLevel uses them, and the database is copied before any list query.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        MobileAds.a(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        billingHelper = m.a(this, MyApplication.getInstance(this).getTracker());
        billingHelper.c();

        // Asks for existing purchases; InventoryCallback then sets or clears the pro flag.
        billingHelper.a(Request.create().loadPurchases(), new InventoryCallback());

        adLoaded = false;
        // The banner and the interstitial are set up only when the stored pro flag is false; for a
        // pro user demoAdView stays null, and every later use checks for that.
        if (!preferences.getBoolean(PrefKeys.KEY_IS_PRO, false)) {
            demoAdView = (AdView) findViewById(R.id.adView_demo);
            AdRequest request = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").b("ABFE4E0936DF74D295009FE6ED697E37").a();
            demoAdView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();
                    adLoaded = true;
                    // The banner shows on load only when the native ad layout is not visible, so
                    // both ads never appear at once.
                    if (adLayout != null)
                        if (!(adLayout.getVisibility() == View.VISIBLE))
                            demoAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void a(int i) {
                    super.a(i);
                    demoAdView.setVisibility(View.GONE);
                }
            });
            demoAdView.a(request);
            loadInterstitialAd();
        }
        audioLayout = (RelativeLayout) findViewById(R.id.layout_audio_list);
        moreLayoutRipple = (RippleView) findViewById(R.id.more_layout_audio_list);
        audioButtonsLayout = (LinearLayout) findViewById(R.id.layout_btn_audio_list);
        audioImage = (CircleImageView) findViewById(R.id.image_audio_list);
        musicPlayingText = (TextView) findViewById(R.id.text_music_playing);
        playPauseButton = (ImageButton) findViewById(R.id.btn_play_pause_list);
        listView = (ListView) findViewById(R.id.list_view);
        levelText = (TextView) findViewById(R.id.text_level);
        menuThreeImage = (ImageView) findViewById(R.id.image_menu_three);
        homeLayout = (ScrollView) findViewById(R.id.layout_home);
        // An empty stored name opens LanguageActivity while this activity keeps running;
        // languageName and languageTag then keep their previous values, null on a first run.
        SharedPreferences settings = getSharedPreferences("MyLanguage", 0);
        String name = settings.getString("NameLanguage", "");
        String tag = settings.getString("TagLanguage", "");
        if (name.equals("")) {
            Intent language = new Intent(getApplicationContext(), LanguageActivity.class);
            startActivity(language);
        } else {
            languageName = name;
            languageTag = tag;
        }
        RemoteService.looping = isLooping(instance);
        menuThreeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(instance, v);
                popupMenu.inflate(R.menu.main);
                popupMenu.getMenu().findItem(R.id.content_main);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // An empty list has no lesson to start, and both items do nothing.
                        if (songs.isEmpty())
                            return true;
                        switch (item.getItemId()) {
                            case R.id.action_random:
                                // Random mode turns looping and repeat-all off and lets the
                                // service choose the order.
                                RemoteService.looping = false;
                                RemoteService.shuffle = true;
                                RemoteService.repeatAll = false;
                                // songs holds at least one entry here. Shuffle starts at index 0,
                                // and the player gets the first lesson's id.
                                songs.get(0).setWatched(1);
                                RemoteService.playlist = buildAudioFiles();
                                RemoteService.currentIndex = 0;
                                if (handler != null) {
                                    handler.removeMessages(0);
                                }
                                Intent player = new Intent(getApplicationContext(), PLayAudioActivity.class);
                                player.putExtra("id", songs.get(0).getId());
                                startActivity(player);
                                handler.removeMessages(0);
                                return true;
                            // Play-all turns on repeat-all from index 0, with shuffle and looping
                            // off.
                            case R.id.action_play_all:
                                RemoteService.shuffle = false;
                                RemoteService.repeatAll = true;
                                RemoteService.looping = false;
                                // songs holds at least one entry here. Play-all starts from the
                                // first lesson.
                                songs.get(0).setWatched(1);
                                RemoteService.playlist = buildAudioFiles();
                                RemoteService.currentIndex = 0;
                                if (handler != null) {
                                    handler.removeMessages(0);
                                }
                                Intent player1 = new Intent(getApplicationContext(), PLayAudioActivity.class);
                                player1.putExtra("id", songs.get(0).getId());
                                startActivity(player1);
                                handler.removeMessages(0);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });

        easyLevelName = getResources().getString(R.string.easy_level);
        mediumLevelName = getResources().getString(R.string.medium_level);
        hardLevelName = getResources().getString(R.string.hard_level);
        playlistName = getResources().getString(R.string.my_playlist);
        listenedName = getResources().getString(R.string.listened);
        navigationDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        navigationDrawer.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), null);
        navigationDrawer.setCallback(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ImageView imageView = (ImageView) findViewById(R.id.image_menu);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // The local File below shadows this field, which is why the helper is reached through
        // this.database until onCreate ends.
        database = new AudioDatabaseHelper(this);
        // The presence of this file in the databases folder decides whether the bundled database
        // is copied; a failed copy returns from onCreate and skips the drawer setup, the first
        // screen, the list listener and the services check.
        File database = getApplicationContext().getDatabasePath("audio.mp3");
        Log.d(serviceTag, database.getAbsolutePath());
        if (!database.exists()) {
            Log.d(serviceTag, "da vao tao db");
            this.database.getReadableDatabase();
            if (!this.database.copyDatabase(this))
                return;
            this.database.loadMediaFolder();
        }
        setupDrawer();
        // Both branches amount to showLevel(lastPosition); because lastPosition is static, a
        // recreated activity reopens the last list, and 0 means the home page.
        if (PLayAudioActivity.lastPosition == 0) {
            showLevel(0);
        } else {
            showLevel(PLayAudioActivity.lastPosition);
        }
        // Marks the tapped lesson watched in memory and points the service at its position, then
        // either opens the player directly or defers that to the interstitial's close callback.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                if (handler != null) {
                    handler.removeMessages(0);
                }
                songs.get(position).setWatched(1);
                RemoteService.playlist = buildAudioFiles();
                RemoteService.currentIndex = position;
                if (!preferences.getBoolean(PrefKeys.KEY_IS_PRO, false))
                    if (interstitialAd != null && interstitialAd.a()) {
                        // show the interstitial on roughly one click in three
                        long zero_remain = System.currentTimeMillis() % 3;
                        // The interstitial shows only when the current milliseconds are divisible
                        // by 3; for example 1700000000102 % 3 is 0 and shows it, while a remainder
                        // of 1 or 2 opens the player now.
                        if (zero_remain == 0) {
                            Log.e("QC", "Show QC");
                            // Saved before showing, because the return below skips the direct
                            // launch and the close callback needs this id.
                            pendingItemId = songs.get(position).getId();
                            interstitialAd.b();
                            return;
                        } else {
                            Log.e("QC", "Không Show QC");
                        }
                    }
                Intent player = new Intent(getApplicationContext(), PLayAudioActivity.class);

                player.putExtra("id", songs.get(position).getId());
                startActivity(player);

            }

        });
        checkPlayServices(this);
    }

    /**
     * Inflates the same menu resource the three-dot popup uses.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        billingHelper.a();
        super.onDestroy();
    }

    /**
     * No item is handled here; each selection goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the list when it is on screen. While audio plays it shows the mini player bar for
     * currentItemId and restarts the one-second loop; otherwise the bar is hidden.
     */
    @Override
    protected void onPostResume() {
        Log.d(logTag, "da vao onresum ");
        Log.d(serviceTag, "iditem khi ở resum on activity " + currentItemId);
        if (homeLayout.getVisibility() != View.VISIBLE)
            adapter.notifyDataSetChanged();
        if (PLayAudioActivity.isPlaying) {
            Log.d(serviceTag, "mediaplaying van true ");
            audioLayout.setVisibility(View.VISIBLE);
            Lesson lesson = database.getEntryById(currentItemId);
            // Posted on each resume; onStart clears messages with what code 0 before this runs.
            handler.postDelayed(playbackRunnable, 1000);

            playPauseButton.setBackgroundResource(R.drawable.icon_pause_42);

            // The button row and the play button share the same toggle. Pausing sets
            // suppressAutoStart, clears isPlaying and stops the service; resuming reverses each
            // step and restarts the loop, so playbackRunnable sees the new isPlaying value on its
            // next run.
            audioButtonsLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d(logTag, "da click btn");
                    final Intent svc = new Intent(getApplicationContext(), RemoteService.class);
                    svc.setAction("ACTION_START_NHAC");
                    if (PLayAudioActivity.isPlaying) {
                        RemoteService.suppressAutoStart = true;
                        PLayAudioActivity.isPlaying = false;
                        playPauseButton.setBackgroundResource(R.drawable.ic_play_42);
                        stopService(svc);
                        adapter.notifyDataSetChanged();
                    } else {
                        RemoteService.suppressAutoStart = false;
                        PLayAudioActivity.isPlaying = true;
                        playPauseButton.setBackgroundResource(R.drawable.icon_pause_42);
                        startService(svc);
                        adapter.notifyDataSetChanged();
                        handler.postDelayed(playbackRunnable, 1000);
                    }

                }
            });


            playPauseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d(logTag, "da click btn");
                    final Intent svc = new Intent(getApplicationContext(), RemoteService.class);
                    svc.setAction("ACTION_START_NHAC");
                    if (PLayAudioActivity.isPlaying) {
                        RemoteService.suppressAutoStart = true;
                        PLayAudioActivity.isPlaying = false;
                        playPauseButton.setBackgroundResource(R.drawable.ic_play_42);
                        stopService(svc);
                        adapter.notifyDataSetChanged();
                    } else {
                        RemoteService.suppressAutoStart = false;
                        PLayAudioActivity.isPlaying = true;
                        playPauseButton.setBackgroundResource(R.drawable.icon_pause_42);
                        startService(svc);
                        adapter.notifyDataSetChanged();
                        handler.postDelayed(playbackRunnable, 1000);
                    }

                }
            });
            musicPlayingText.setText(lesson.getTitle());
            Resources res = instance.getResources();
            // getIdentifier returns 0 when no drawable matches the lowercased link file;
            // getDrawable(0) then throws, the exception is caught, and the bar keeps its previous
            // image.
            int id = res.getIdentifier(lesson.getLinkFile().toLowerCase(), "drawable", instance.getPackageName());
            try {
                res.getDrawable(id);
                audioImage.setImageResource(id);
            } catch (Exception e) {
                // no drawable for this lesson: keep the current image
            }
            // Opens the full player for the lesson shown in the bar, after clearing pending
            // messages with what code 0.
            moreLayoutRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                public void onComplete(RippleView rippleView) {
                    if (handler != null) {
                        handler.removeMessages(0);
                    }
                    Intent player = new Intent(getApplicationContext(), PLayAudioActivity.class);
                    player.putExtra("id", currentItemId);
                    startActivity(player);
                }
            });
        } else {
            audioLayout.setVisibility(View.GONE);
        }
        super.onPostResume();
    }

    @Override
    protected void onStart() {
        // Sets the visible flag and clears pending messages before the superclass runs.
        Log.d(logTag, "da vao on start main activity");
        isVisible = true;
        if (handler != null)
            handler.removeMessages(0);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Only lowers the visible flag; a playback loop already posted keeps running.
        Log.d(logTag, "da vao on stop main activi");
        isVisible = false;
        super.onStop();
    }

    /**
     * Reads the "inapp" step of the purchase query. When billing is unsupported it only logs, so
     * the stored flag stays as it was. Otherwise the pro flag is set when "remove_ad" is owned and
     * cleared when not, so the flag follows each inventory result.
     */
    private class InventoryCallback implements Callback {
        @Override
        public void deliver(Outcome outcome) {
            Step step = outcome.get("inapp");
            if (!step.supported)
                Log.e("InventoryCallback", "billing is not supported");
            else {
                Log.e("InventoryCallback", "product: " + step.toString());
                if (step.isPurchased("remove_ad")) {
                    Log.e("InventoryCallback", "isPurchased");
                    markAdRemoved();
                } else {
                    clearAdRemoved();
                }
            }
        }
    }

    /**
     * The success override stores the pro flag and hides both ad views at once; errors are logged
     * and handed to the superclass.
     */
    private class PurchaseCallback extends r<ae> {

        @Override
        public void onError(int response, Exception ex) {
            Log.e("PurchaseListener", "OnError");
            super.onError(response, ex);
        }

        @Override
        public void onResult(ae purchase) {
            Log.e("PurchaseListener", "OnSuccess");
            markAdRemoved();
        }


    }


}
