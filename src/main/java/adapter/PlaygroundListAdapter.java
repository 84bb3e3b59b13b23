package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.Playground;

import de.cymelia.spielplatztreff.R;

/**
 * Rows of the start screen's result list: name, street, "zip city" and the rating image.
 */
public class PlaygroundListAdapter extends ArrayAdapter<Playground> {

    /** Minimum height of a row in pixels; the start screen sizes the list as rows × lineheight. */
    public static final int lineheight = 120;

    public PlaygroundListAdapter(Context context, ArrayList<Playground> playgrounds) {
        // The same layout is inflated below, so every recycled row has the same views.
        super(context, R.layout.playground_item, playgrounds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.playground_item, parent, false);
            // The minimum height is set only on new rows; recycled rows keep the one set here. It
            // is in pixels, not dp.
            row.setMinimumHeight(lineheight);
        }
        Playground pg = getItem(position);
        ((TextView) row.findViewById(R.id.name)).setText(pg.name);
        ((TextView) row.findViewById(R.id.strasse)).setText(pg.street);
        ((TextView) row.findViewById(R.id.plzort)).setText(pg.zip + " " + pg.city);
        ((ImageView) row.findViewById(R.id.bewertung)).setImageResource(ratingDrawable(pg.averageRating));
        return row;
    }

    /** Only "1" to "5" have their own image; any other value shows the zero rating, as on the map. */
    static int ratingDrawable(String rating) {
        if ("1".equals(rating)) return R.drawable.bewertung_gross_1;
        if ("2".equals(rating)) return R.drawable.bewertung_gross_2;
        if ("3".equals(rating)) return R.drawable.bewertung_gross_3;
        if ("4".equals(rating)) return R.drawable.bewertung_gross_4;
        if ("5".equals(rating)) return R.drawable.bewertung_gross_5;
        // Null, "0", "4.5" and " 3" all land here: matching is exact text, not a number.
        return R.drawable.bewertung_gross_0;
    }
}
