package ndm.com.luyennghetienganh.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ndm.englishlistening.R;

import java.util.ArrayList;

import ndm.com.luyennghetienganh.activity.MainActivity;
import ndm.com.luyennghetienganh.activity.PLayAudioActivity;
import ndm.com.luyennghetienganh.model.Lesson;

/**
 * A lesson in each row: its title, its image, a mark when it is listened, and a highlight on the
 * lesson playing now.
 */
public class PlaylistAdapter extends ArrayAdapter<Lesson> {
    private final int resource;

    public PlaylistAdapter(Context context, int resource, ArrayList<Lesson> lessons) {
        super(context, resource, lessons);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Lesson lesson = getItem(position);
        ((TextView) row.findViewById(R.id.text_title)).setText(lesson.getTitle());
        // The image is the drawable named as the lowercased link file, as MainActivity finds it.
        int imageId = getContext().getResources().getIdentifier(
                lesson.getLinkFile().toLowerCase(), "drawable", getContext().getPackageName());
        ((ImageView) row.findViewById(R.id.image_lesson)).setImageResource(imageId);
        row.findViewById(R.id.text_listened).setVisibility(lesson.getWatched() == 1 ? View.VISIBLE : View.GONE);
        boolean playing = PLayAudioActivity.isPlaying && lesson.getId() == MainActivity.currentItemId;
        row.setBackgroundColor(ContextCompat.getColor(getContext(),
                playing ? R.color.playing_row : android.R.color.transparent));
        return row;
    }
}
