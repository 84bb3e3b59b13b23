package app.listener;

import android.view.View;
import android.widget.ImageButton;

import de.cymelia.spielplatztreff.StartActivity;

/**
 * Click listener for the six map buttons on the start screen; it holds the activity and buttons so
 * one shared handler can update all of them together.
 */
public final class StartButtonsListener implements View.OnClickListener {
    public final StartActivity activity;
    public final ImageButton firstButton;
    public final ImageButton secondButton;
    public final ImageButton thirdButton;
    public final ImageButton fourthButton;
    public final ImageButton fifthButton;
    public final ImageButton sixthButton;

    public StartButtonsListener(StartActivity activity, ImageButton firstButton, ImageButton secondButton, ImageButton thirdButton, ImageButton fourthButton, ImageButton fifthButton, ImageButton sixthButton) {
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed along with all six buttons, so the handler can tell which
        // button was pressed and change the state of the others.
        StartActivity.onMapButtonClick(
                this.activity,
                this.firstButton,
                this.secondButton,
                this.thirdButton,
                this.fourthButton,
                this.fifthButton,
                this.sixthButton,
                view);
    }
}
