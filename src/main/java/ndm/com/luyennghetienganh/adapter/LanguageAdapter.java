package ndm.com.luyennghetienganh.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A language name in each row; the row layout is a single TextView.
 */
public class LanguageAdapter extends ArrayAdapter<String> {

    public LanguageAdapter(Context context, int resource, ArrayList<String> languageNames) {
        super(context, resource, languageNames);
    }
}
