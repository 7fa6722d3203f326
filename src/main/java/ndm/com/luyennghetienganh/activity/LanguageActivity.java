package ndm.com.luyennghetienganh.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ndm.englishlistening.R;

import java.util.ArrayList;
import java.util.Arrays;

import ndm.com.luyennghetienganh.adapter.LanguageAdapter;

/**
 * Asks for the translation language when none is saved. The choice is saved as Settings saves it
 * and set on MainActivity, then the main screen shows again.
 */
public class LanguageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Parallel arrays: a name and its code share an index.
        final String[] names = getResources().getStringArray(R.array.translationtargetlanguagenames_google);
        final String[] codes = getResources().getStringArray(R.array.translationtargetiso6391_google);
        ListView listView = (ListView) findViewById(R.id.list_language);
        listView.setAdapter(new LanguageAdapter(this, R.layout.item_list_language,
                new ArrayList<>(Arrays.asList(names))));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MainActivity.languageName = names[i];
                MainActivity.languageTag = codes[i];
                SharedPreferences.Editor editor = getSharedPreferences("MyLanguage", MODE_PRIVATE).edit();
                editor.putString("NameLanguage", names[i]);
                editor.putString("TagLanguage", codes[i]);
                editor.commit();
                finish();
            }
        });
    }
}
