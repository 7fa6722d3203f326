/*
 * Builds the navigation drawer panel for MainActivity and wires its menu rows. onCreateView
 * inflates the drawer layout and hides the purchase button when the stored pro flag is set. Each
 * row closes MainActivity's static drawerLayout and then acts: level rows call showLevel with a
 * fixed number, the setup row opens SetupActivity, and the rate row opens the store page. The host
 * calls setUp separately with the drawer's view id, DrawerLayout and Toolbar. setUp builds the
 * ActionBarDrawerToggle, which refreshes the options menu whenever the drawer opens or closes.
 */
package ndm.com.luyennghetienganh.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ndm.englishlistening.R;

import ndm.com.luyennghetienganh.activity.MainActivity;
import ndm.com.luyennghetienganh.activity.SetupActivity;
import ndm.com.luyennghetienganh.module.PrefKeys;

/**
 * Dinh nghia behavior cua Navigation drawer trong MainActivity va cac item cua no.
 */
public class FragmentDrawer extends Fragment {

    private static String TAG = FragmentDrawer.class.getSimpleName();

    private static String[] titles = null;

    /**
     * Built in setUp and registered as the drawer listener; the Runnable posted at the end of
     * setUp reads it later, so it must stay assigned.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View containerView;
    /**
     * Held only through setCallback; the DrawerCallback type declares no methods.
     */
    private DrawerCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the KEY_IS_PRO flag is read, with a default of false, so a fresh install with no
        // stored value shows the purchase button.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // attachToRoot is false because the fragment manager attaches the returned view to its
        // container itself.
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        Button bt_pro = (Button) layout.findViewById(R.id.bt_pro);
        // The result of getActivity() is cast to MainActivity here and in every handler below, so any other
        // host throws ClassCastException on click.
        bt_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).purchaseRemoveAds();
            }
        });
        // When the pro flag is true, the button becomes GONE, so it also gives up its layout
        // space, and the label is replaced.
        TextView tv_pro = (TextView) layout.findViewById(R.id.tv_pro);
        if (settings.getBoolean(PrefKeys.KEY_IS_PRO, false)) {
            bt_pro.setVisibility(View.GONE);
            tv_pro.setText("Pro Version");
        }
        //khi click vao home item
        RelativeLayout rl_home = (RelativeLayout) layout.findViewById(R.id.menu_home);
        // Each row closes the drawer through the static MainActivity.drawerLayout, not through the
        // field set in setUp. A click therefore does not depend on setUp having run, but
        // MainActivity must have set that static first.
        rl_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.drawerLayout.closeDrawers();
                ((MainActivity) getActivity()).showLevel(0);
            }
        });
        //Khi click vao menu easy item
        RelativeLayout rl_easy = (RelativeLayout) layout.findViewById(R.id.menu_easy);
        rl_easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.drawerLayout.closeDrawers();
                ((MainActivity) getActivity()).showLevel(1);
            }
        });
        //khi click vao menu medium item
        RelativeLayout rl_medium = (RelativeLayout) layout.findViewById(R.id.menu_medium);
        rl_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.drawerLayout.closeDrawers();
                ((MainActivity) getActivity()).showLevel(2);
            }
        });
        //khi click vao menu hard item
        RelativeLayout rl_hard = (RelativeLayout) layout.findViewById(R.id.menu_hard);
        rl_hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.drawerLayout.closeDrawers();
                ((MainActivity) getActivity()).showLevel(3);
            }
        });
        //khi click vao menu play list item
        RelativeLayout rl_playlist = (RelativeLayout) layout.findViewById(R.id.menu_playlist);
        // The numbers do not follow row order: playlist passes 5 and already-watched passes 4, so
        // any change must keep them matched to what showLevel expects.
        rl_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.drawerLayout.closeDrawers();
                ((MainActivity) getActivity()).showLevel(5);
            }
        });
        //Khi click vao menu already watched
        RelativeLayout rl_watched = (RelativeLayout) layout.findViewById(R.id.menu_watched);
        rl_watched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.drawerLayout.closeDrawers();
                ((MainActivity) getActivity()).showLevel(4);
            }
        });
        //khi click vao menu setup item
        RelativeLayout rl_setup = (RelativeLayout) layout.findViewById(R.id.menu_setup);
        rl_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.drawerLayout.closeDrawers();
                // Opens SetupActivity as a new screen on top of the host; the drawer is closed
                // first, so it is shut on return.
                Intent setupIntent = new Intent(getContext(), SetupActivity.class);
                startActivity(setupIntent);
            }
        });
        //khi click vao menu rate item
        RelativeLayout rl_rate = (RelativeLayout) layout.findViewById(R.id.menu_rate);
        rl_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.drawerLayout.closeDrawers();
                Uri uri;
                // The app's own package name forms both store addresses, so the page shown is
                // always this app's listing.
                final String packageName = getActivity().getPackageName();
                try {
                    // The market: scheme is tried first. If no installed app handles it,
                    // startActivity throws ActivityNotFoundException and the https page is opened
                    // instead, normally in a browser.
                    uri = Uri.parse("market://details?id=" + packageName);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException anfe) {
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        });
        // All listeners are attached before the view is returned, so the rows are live as soon as
        // the drawer is shown.
        return layout;
    }

    /**
     * Looks up fragmentId in the view tree of getActivity(), so it must run after that view has been
     * inflated.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {

        containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        // The toggle ties the Toolbar's navigation icon to drawerLayout; the two string resources
        // are the accessibility descriptions for the open and closed states.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The check is strictly greater than HONEYCOMB. invalidateOptionsMenu makes the
                // host rebuild its menu, so items can differ while the drawer is open.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                    FragmentDrawer.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                    FragmentDrawer.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Only defers to the super method, which keeps the toggle icon animating as the
                // drawer slides.
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // setDrawerListener keeps a single listener, so calling setUp again replaces the earlier
        // toggle rather than adding a second one.
        this.drawerLayout.setDrawerListener(drawerToggle);
        // Posting defers drawerToggle.syncState() until after the layout's current pass, so it does
        // not run inside setUp.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static interface DrawerCallback {

    }

    /**
     * The callback is only stored here; DrawerCallback declares no methods to call on it.
     */
    public void setCallback(DrawerCallback callback) {
        this.callback = callback;
    }
}
