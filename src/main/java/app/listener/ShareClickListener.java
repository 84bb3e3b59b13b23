/*
 * Shares a playground as plain text through the system chooser.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model2.PlaygroundDetail;

public final class ShareClickListener implements View.OnClickListener {

  private final Context context;
  private final PlaygroundDetail playground;

  public ShareClickListener(Context context, PlaygroundDetail playground) {
    this.context = context;
    this.playground = playground;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    // A playground whose URL is "/x" shares the base address followed by "/x". A null playground
    // or a null URL shares the base address alone.
    intent.putExtra(Intent.EXTRA_TEXT, (playground != null ? playground.getUrl() : null) != null ? "https://www.parkfinder.example" + playground.getUrl() : "https://www.parkfinder.example");

    context.startActivity(Intent.createChooser(intent, "Teilen mit"));
  }
}
