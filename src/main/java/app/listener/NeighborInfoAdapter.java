package app.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.cymelia.spielplatztreff.R;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Marker;

/**
 * Supplies the view showing a marker's title and snippet on the map.
 */
public final class NeighborInfoAdapter implements GoogleMap.InfoWindowAdapter {

  /**
   * One view is inflated once and refilled for every marker, so only one info window's contents
   * are valid at any time.
   */
  private View infoView;
  private Context context;

  public NeighborInfoAdapter(Context context) {
    this.context = context;
    // The context must be an Activity, because its layout inflater is used; any other context
    // fails the cast here.
    this.infoView = ((Activity) context).getLayoutInflater().inflate(R.layout.neighborinfoview, null);
  }

  /**
   * Returns the info view filled with the marker's title and snippet,
   * or null when both are empty.
   */
  @Override
  public View getInfoWindow(Marker marker) {
    TextView title = infoView.findViewById(R.id.title);
    TextView snippet = infoView.findViewById(R.id.snippet);

    // The empty check only catches empty strings, so a null title or snippet still returns the
    // shared view.
    if("".equals(marker.getTitle()) && "".equals(marker.getSnippet())) {
      return null;
    }

    title.setText(marker.getTitle());
    snippet.setText(marker.getSnippet());

    return infoView;
  }

  /**
   * Returns the info view filled with the marker's title and snippet,
   * or null when both are empty.
   */
  @Override
  public View getInfoContents(Marker marker) {
    TextView title = infoView.findViewById(R.id.title);
    TextView snippet = infoView.findViewById(R.id.snippet);

    if("".equals(marker.getTitle()) && "".equals(marker.getSnippet())) {
      return null;
    }

    title.setText(marker.getTitle());
    snippet.setText(marker.getSnippet());

    return infoView;
  }
}
