/*
 * Settings screen that opens store and web pages, toggles looping playback and lets the user pick
 * a translation language. onCreate binds the views and wires each listener. The loop switch and
 * the language dialog each write a private SharedPreferences file and static fields on
 * RemoteService or MainActivity, so other code can read the new value straight from those fields.
 * The language list comes from two parallel string-array resources, where the name at one index
 * pairs with the code at the same index.
 */
package ndm.com.luyennghetienganh.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ndm.englishlistening.R;

import java.util.ArrayList;
import java.util.Arrays;

import ndm.com.luyennghetienganh.adapter.LanguageAdapter;
import ndm.com.luyennghetienganh.module.RemoteService;

public class SetupActivity extends AppCompatActivity {
    LinearLayout privacyLayout;
    LinearLayout languageLayout;
    LinearLayout addAppLayout;
    LinearLayout rateLayout;
    TextView languageText;
    TextView introduceText;
    SwitchCompat autoLoopSwitch;

    /**
     * Parallel lists filled in onCreate from two resource arrays. Position i in one matches
     * position i in the other, so both arrays need the same length and order.
     */
    private ArrayList<String> languageNames, languageCodes;

    /**
     * Takes a View so it can serve as a layout click handler. It tries the store app's search by
     * publisher first. If no app handles the market scheme, startActivity throws
     * ActivityNotFoundException and the same search opens as a web page instead.
     */
    public void layout_add_app(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Example+Publisher")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + "Example+Publisher")));
        }

    }

    /**
     * Opens this app's own store listing, keyed by getPackageName(). It falls back from the store
     * app to the web page in the same way as layout_add_app.
     */
    public void layout_rate(View view) {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        privacyLayout = (LinearLayout) findViewById(R.id.layout_privacy);
        languageLayout = (LinearLayout) findViewById(R.id.layout_select_language);
        addAppLayout = (LinearLayout) findViewById(R.id.layout_add_app);
        rateLayout = (LinearLayout) findViewById(R.id.layout_rate);

        autoLoopSwitch = (SwitchCompat) findViewById(R.id.switch_auto_loop);
        // The switch starts from RemoteService.looping; toggling it writes the "looping"
        // preference and the static flag, so playback follows it at once.
        autoLoopSwitch.setChecked(RemoteService.looping);
        autoLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stored in the private "LoopingMedia" file. commit writes it synchronously before
                // the static flag changes.
                SharedPreferences.Editor editor = getSharedPreferences("LoopingMedia", Context.MODE_PRIVATE).edit();
                editor.putBoolean("looping", autoLoopSwitch.isChecked());
                editor.commit();
                RemoteService.looping = autoLoopSwitch.isChecked();
            }
        });

        languageText = (TextView) findViewById(R.id.text_language);
        introduceText = (TextView) findViewById(R.id.text_introduce);
        introduceText.setText(Html.fromHtml("<html><body>Example Publisher &copy 2017 </body></html>"));
        introduceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://publisher.example"));
                startActivity(myIntent);
            }
        });
        // Shows the value currently held in MainActivity's static field, so the label matches the
        // last language stored there.
        languageText.setText(MainActivity.languageName);

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent();
                myIntent.setAction(Intent.ACTION_VIEW);
                // CATEGORY_BROWSABLE limits the match to activities that can open web links, such
                // as a browser.
                myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                myIntent.setData(Uri.parse("http://publisher.example/privacy-policy/english-listening/"));
                startActivity(myIntent);
            }
        });

        // Names and ISO codes are loaded from two separate arrays and paired only by index.
        String[] arrayLanguageName = getResources().getStringArray(R.array.translationtargetlanguagenames_google);
        languageNames = new ArrayList<>(Arrays.asList(arrayLanguageName));
        String[] arrayLanguageCode = getResources().getStringArray(R.array.translationtargetiso6391_google);
        languageCodes = new ArrayList<>(Arrays.asList(arrayLanguageCode));
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(SetupActivity.this);
                // The no-title feature has to be requested before setContentView, otherwise the
                // framework throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_list_languae);

                ListView listView = (ListView) dialog.findViewById(R.id.list_view_dialog);
                // A new dialog and adapter are built on every click, both backed by the
                // languageNames list loaded in onCreate.
                LanguageAdapter adapter = new LanguageAdapter(SetupActivity.this, R.layout.item_list_language, languageNames);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes both lists. For example, tapping the fourth row (i =
                        // 3) takes the name and code at index 3. The choice goes to MainActivity's
                        // static fields, to the label, and to the "MyLanguage" preferences under
                        // NameLanguage and TagLanguage.
                        MainActivity.languageName = languageNames.get(i);
                        MainActivity.languageTag = languageCodes.get(i);
                        languageText.setText(languageNames.get(i));
                        SharedPreferences.Editor editor = getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).edit();
                        editor.putString("NameLanguage", languageNames.get(i));
                        editor.putString("TagLanguage", languageCodes.get(i));
                        editor.commit();

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }
}
