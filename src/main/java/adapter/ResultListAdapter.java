package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.model2.ResultSpielplatz;

import de.cymelia.spielplatztreff.R;

/**
 * Rows of a user's own or favourite playgrounds: name, street, "zip city" and the rating image.
 */
public class ResultListAdapter extends ArrayAdapter<ResultSpielplatz> {

    // The int the caller passes is not a layout id; the rows always use the playground row layout.
    public ResultListAdapter(Context context, int unused, List<ResultSpielplatz> playgrounds) {
        // Every row has this layout, so any recycled row can be filled as it is.
        super(context, R.layout.playground_item, playgrounds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.playground_item, parent, false);
        }
        ResultSpielplatz pg = getItem(position);
        ((TextView) row.findViewById(R.id.name)).setText(pg.getName());
        ((TextView) row.findViewById(R.id.strasse)).setText(pg.getStreet());
        ((TextView) row.findViewById(R.id.plzort)).setText(pg.getZip() + " " + pg.getCity());
        ((ImageView) row.findViewById(R.id.bewertung)).setImageResource(PlaygroundListAdapter.ratingDrawable(pg.getRating()));
        return row;
    }
}
