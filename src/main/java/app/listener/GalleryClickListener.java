/*
 * Handles page clicks on a clickable view pager by opening BildDetailActivity with the playground
 * id, the URLs of all its pictures and the clicked position. A null playground or a null picture
 * list gives a null id and an empty URL list, with no exception.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;

import app.model2.PlaygroundDetail;
import app.model2.Picture;

import de.cymelia.spielplatztreff.BildDetailActivity;
import de.cymelia.spielplatztreff.adapter.ClickableViewPager;

import java.util.ArrayList;

public final class GalleryClickListener implements ClickableViewPager.OnPageClickListener {

  private final Context context;
  private final PlaygroundDetail playground;

  public GalleryClickListener(Context context, PlaygroundDetail playground) {
    this.context = context;
    this.playground = playground;
  }

  @Override
  public void onPageClick(int position) {
    Intent gallery = new Intent(context, BildDetailActivity.class);
    gallery.putExtra("spielplatzId", playground != null ? playground.getId() : null);
    ArrayList<String> pics = new ArrayList<String>();

    if(playground != null) {
      Iterable<Picture> p = playground.getPictures();
      if (p != null) {
        for (Picture pp : p) {
            // URLs keep the order of the playground's pictures, so galleryIndex refers to a
            // position in this list.
            pics.add(pp.getUrl());
        }
      }
    }

    // ArrayList is Serializable, so the whole list can be passed as a single extra.
    gallery.putExtra("pics", pics);
    gallery.putExtra("galleryIndex", position);
    context.startActivity(gallery);
  }
}
