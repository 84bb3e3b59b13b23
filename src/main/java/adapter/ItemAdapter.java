package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The profile's count rows: each row shows what is counted and the count.
 */
public class ItemAdapter extends ArrayAdapter<Integer> {

    // Labels in the order the profile adds the counts: playgrounds, images, ratings, favourites.
    private static final String[] LABELS = {"Spielpl\u00e4tze", "Bilder", "Bewertungen", "Favoriten"};

    private final int resource;

    public ItemAdapter(Context context, int resource, List<Integer> counts) {
        super(context, resource, counts);
        this.resource = resource;
    }

    /**
     * The count list must hold at most four counts, in the order of LABELS; a fifth row would
     * index past LABELS and throw.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Passing the parent with attach false gives the row its layout params; the list
            // attaches the row itself.
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ((TextView) row.findViewById(de.cymelia.spielplatztreff.R.id.title)).setText(LABELS[position]);
        ((TextView) row.findViewById(de.cymelia.spielplatztreff.R.id.count)).setText(String.valueOf(getItem(position)));
        return row;
    }
}
