/*
 * Shows a bottom sheet with an image and two buttons, all driven by a Config: one button opens the
 * config's link in a viewing app and the other dismisses the sheet. The config comes from the
 * constructor or, when the sheet was built with none, from SessionManager in onViewCreated. The
 * config must be set before the image load and the click listener read it.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.model.Config;
import session.SessionManager;

import de.cymelia.spielplatztreff.R;

public final class ActionBottomSheet extends BottomSheetDialogFragment {

    private Config configuration;

    public ActionBottomSheet(Config configuration){

        this.configuration = configuration;
    }

    /** Used when the system recreates the sheet; the stored configuration is read again. */
    public ActionBottomSheet() {
        this(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.aktion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fallback must run first, because the image load below and the link button both
        // dereference configuration.
        if (configuration == null) configuration = new SessionManager(requireContext()).getConfig();

        Button aktionLinkToMore = view.findViewById(R.id.aktionLinkToMore);
        aktionLinkToMore.setOnClickListener(v -> {
            // The URL comes from getData() at click time, so it reflects the configuration as it
            // is when the button is pressed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(configuration.getData().getLink()));
            startActivity(intent);
        });

        Button aktionLinkToClose = view.findViewById(R.id.aktionLinkToClose);
        aktionLinkToClose.setOnClickListener(v -> {dismiss();});

        ImageView iv = view.findViewById(R.id.aktionImageView);
        // The image URL is read once, when the view is created. Unlike the link, a later change to
        // the config does not update the picture.
        com.squareup.picasso.Picasso.get().load(configuration.getData().getImage()).into(iv);
    }
}
