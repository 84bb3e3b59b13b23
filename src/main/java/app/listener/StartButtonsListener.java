/*
 * Holds a StartActivity and six of its image buttons, and forwards every click to the static
 * StartActivity.onMapButtonClick together with the clicked view. A single instance can therefore
 * be attached to several buttons.
 */
package app.listener;

import android.view.View;
import android.widget.ImageButton;

import de.cymelia.spielplatztreff.StartActivity;

public final class StartButtonsListener implements View.OnClickListener {
    /**
     * All fields are public and final. They are set once in the constructor and passed unchanged
     * on each click.
     */
    public final StartActivity activity;
    public final ImageButton mapButton;
    public final ImageButton listButton;
    public final ImageButton secondFilterButton;
    public final ImageButton filterButton;
    public final ImageButton secondLocationButton;
    public final ImageButton locationButton;

    public StartButtonsListener(StartActivity activity, ImageButton mapButton, ImageButton listButton, ImageButton secondFilterButton, ImageButton filterButton, ImageButton secondLocationButton, ImageButton locationButton) {
        this.activity = activity;
        this.mapButton = mapButton;
        this.listButton = listButton;
        this.secondFilterButton = secondFilterButton;
        this.filterButton = filterButton;
        this.secondLocationButton = secondLocationButton;
        this.locationButton = locationButton;
    }

    @Override
    public final void onClick(View view) {
        // The listener keeps no state of its own. All click handling happens in the static method,
        // which receives the stored buttons in constructor order, followed by the view that was
        // clicked.
        StartActivity.onMapButtonClick(
                this.activity,
                this.mapButton,
                this.listButton,
                this.secondFilterButton,
                this.filterButton,
                this.secondLocationButton,
                this.locationButton,
                view);
    }
}
