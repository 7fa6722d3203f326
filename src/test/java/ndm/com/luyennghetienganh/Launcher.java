/*
 * Runs the app and prints the home screen instead of asserting: the title, the text of each
 * visible TextView found depth-first under the home layout, and the short class name of any
 * activity the launch started on top.
 */
package ndm.com.luyennghetienganh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ndm.englishlistening.R;

import ndm.com.luyennghetienganh.activity.MainActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (run with -Dtest=Launcher) and prints what the home screen shows.
 */
public class Launcher extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = launchAsIs();
        System.out.println("Title: " + text(main, R.id.text_level));
        printTiles((ViewGroup) main.findViewById(R.id.layout_home), "");
        // peekNextStartedActivity leaves the intent queued, so calling it twice reads the same
        // intent.
        if (shadowOf(main).peekNextStartedActivity() != null)
            System.out.println("Opened on top: " + shadowOf(main).peekNextStartedActivity().getComponent().getShortClassName());
    }

    /**
     * A hidden view is skipped with its whole subtree, and views that are neither a TextView nor a
     * ViewGroup print nothing. Buttons count as TextViews and print their label. The indent is
     * passed on unchanged, so every line prints at the same depth.
     */
    private static void printTiles(ViewGroup group, String indent) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE)
                continue;
            if (child instanceof TextView)
                System.out.println(indent + "[" + ((TextView) child).getText() + "]");
            else if (child instanceof ViewGroup)
                printTiles((ViewGroup) child, indent);
        }
    }
}
