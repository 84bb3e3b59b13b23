/*
 * Displays a user's profile: name, location, registration date, avatar and a list of item counts,
 * loaded from the backend's userstatus endpoint for the user id passed in the intent. onCreate
 * reads that id, compares it with the logged-in session user to decide whether to set the
 * own-profile title, and starts loadUserStatus; onRestart repeats the load so the screen is
 * current when it comes back. The response callback stores user and userItems and calls refreshUi,
 * which runs populateViews on the main thread. populateViews chooses one of two contact layouts by
 * profile type and wires row taps to ResultListActivity.
 */
package de.cymelia.spielplatztreff;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import adapter.ItemAdapter;
import app.model.Config;
import app.model2.ErrorResponse;
import app.model2.SptLoginResponse;
import app.model2.SptUser;
import app.model2.UserItems;
import app.model2.UserObject;
import app.model2.UserResponse;
import app.network.ApiClient;
import app.network.BackendType;
import session.SessionManager;

import com.squareup.picasso.Picasso;

import imaging.ImageTransformation;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.IOException;
import java.util.ArrayList;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.listener.BaseActivity;

public final class ProfileActivity extends BaseActivity {


    /**
     * Each view is found with findViewById only on first access, so no getter may run before
     * setContentView in onCreate.
     */
    private final Lazy nameLabel$delegate;
    private final Lazy locationLabel$delegate;
    private final Lazy sinceLabel$delegate;
    private final Lazy cityTextLabel$delegate;
    private final Lazy profileImageView$delegate;
    private final Lazy listView$delegate;
    private final Lazy contactButton$delegate;
    /**
     * Set by onListItemClick to record whether the last tap opened the own or the favourite
     * playground list; both are cleared at the start of every tap.
     */
    private boolean ownSelected;
    private boolean favSelected;
    /**
     * True only when a session with a user exists and that user's id equals userId; otherwise it
     * keeps the default false.
     */
    private boolean isOwnProfile;
    private int userId;
    /**
     * Null until the first successful status response; populateViews, loadAvatar, both contact
     * layouts and onContactClicked all dereference it.
     */
    private UserObject user;
    private UserItems userItems;

    /**
     * Starts ResultListActivity with the user id and a list kind; onListItemClick passes "ownpgs"
     * or "favpgs".
     */
    private final void openList(int userId, String kind) {
        Intent intent = new Intent(this, ResultListActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("type", kind);
        startActivity(intent);
    }

    /**
     * Unwraps the lazy delegate and casts it; the not-null check throws if no view with that id
     * exists in the layout. The other getters below follow the same pattern.
     */
    private final TextView getNameLabel() {
        Object value = this.nameLabel$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-nameLabel>(...)");
        return (TextView) value;
    }

    private final TextView getLocationLabel() {
        Object value = this.locationLabel$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-locationLabel>(...)");
        return (TextView) value;
    }

    private final TextView getSinceLabel() {
        Object value = this.sinceLabel$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-sinceLabel>(...)");
        return (TextView) value;
    }

    private final TextView getCityTextLabel() {
        Object value = this.cityTextLabel$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-cityTextLabel>(...)");
        return (TextView) value;
    }

    private final ImageView getProfileImageView() {
        Object value = this.profileImageView$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-profileImageView>(...)");
        return (ImageView) value;
    }

    private final ListView getListView() {
        Object value = this.listView$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-listview>(...)");
        return (ListView) value;
    }

    private final Button getContactButton() {
        Object value = this.contactButton$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-contactButton>(...)");
        return (Button) value;
    }

    /**
     * Reads the image base from the session config on each call. For image "a.jpg" the URL is the
     * image base followed by "/avatare/thumb/a.jpg", and Picasso fetches, transforms and sets it
     * into the profile image view asynchronously.
     */
    private final void loadAvatar() {
        Context context = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
        Config settings = new SessionManager(context).getConfig();
        Picasso picasso = Picasso.get();
        String url = settings.getUrls().getImagebase() + "/avatare/thumb/" + this.user.getImage();
        picasso.load(url).transform(new ImageTransformation(50, 0)).into(getProfileImageView());
    }

    /**
     * Loads the profile and item counts for the user and fills the views once the response arrives.
     */
    private final void loadUserStatus(int userId) {
        // The URL is the BFF base plus "/app/userstatus/" and the id, e.g. id 42 gives the base
        // followed by "/app/userstatus/42".
        new ApiClient(BackendType.BFF).get(BackendType.BFF.getBaseUrl() + "/app/userstatus/" + userId, new Callback() {

            @Override
            public void onFailure(Call call, IOException iOException) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(iOException, "e");
                String localizedMessage = iOException.getLocalizedMessage();
                System.out.print(localizedMessage);
                // The toast is posted through runOnUiThread so it is shown on the main thread.
                runOnUiThread(() -> showToast(getString(R.string.profileLoadError)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // If the response has no body, bodyData stays null and neither the views nor any
                // message change.
                String bodyData = null;
                ResponseBody body = response.body();
                if (body != null) {
                    bodyData = body.string();
                }
                if (bodyData != null) {
                    ProfileActivity profileActivity = ProfileActivity.this;
                    // ProfileJsonConfig makes decoding ignore unknown keys and coerce unfitting
                    // values instead of failing.
                    Json json = JsonKt.Json(Json.Default, ProfileJsonConfig.INSTANCE);
                    try {
                        UserResponse userResponse = json.decodeFromString(UserResponse.Companion.serializer(), bodyData);
                        // Both fields are stored before refreshUi, because populateViews reads
                        // both.
                        ProfileActivity.setUser(profileActivity, userResponse.getUser());
                        ProfileActivity.setUserItems(profileActivity, userResponse.getItems());
                        profileActivity.refreshUi();
                    } catch (Exception e) {
                        // A body that is not a UserResponse is tried as an ErrorResponse. A
                        // readable server error message is only printed, and no toast is shown.
                        try {
                            String errorMessage = json.decodeFromString(ErrorResponse.Companion.serializer(), bodyData).getMessage();
                            System.out.print(errorMessage);
                        } catch (Exception e2) {
                            // Neither shape (a server's error page, say): the profile could not
                            // be loaded.
                            profileActivity.runOnUiThread(() -> profileActivity.showToast(profileActivity.getString(R.string.profileLoadError)));
                        }
                    }
                }
            }
        });
    }


    /**
     * Posting to the main executor keeps view updates on the main thread even when the network
     * callback calls this method. It must run only after user and userItems are set.
     */
    public final void refreshUi() {
        ContextCompat.getMainExecutor(getApplicationContext()).execute(() -> populateViews(this));
    }


    /**
     * Shared by onCreate and onRestart.
     */
    private final void refreshStatus() {
        loadUserStatus(this.userId);

    }

    /**
     * The id goes under the "userId" extra with a capital I, unlike the "userid" extra that this
     * activity reads.
     */
    private static final void onContactClicked(ProfileActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent intent = new Intent(activity, ProfileContactActivity.class);
        intent.putExtra("userId", activity.user.getId());
        activity.startActivity(intent);
    }

    private final void applyHiddenContactLayout() {
        TextView cityTextLabel;
        String string;
        // Only an exact empty string falls back to the formatted userNoTextLabel with the
        // username. Any other value, including null, is passed to setText unchanged.
        if (!Intrinsics.areEqual(this.user.getText(), "")) {
            cityTextLabel = getCityTextLabel();
            string = this.user.getText();
        } else {
            cityTextLabel = getCityTextLabel();
            string = getString(R.string.userNoTextLabel, this.user.getUsername());
        }
        cityTextLabel.setText(string);
        // INVISIBLE: the button keeps its space in the layout but is not shown.
        getContactButton().setVisibility(View.INVISIBLE);
        // setMinimumHeight takes pixels: 200 here, against a minimum of 100 plus a fixed height of
        // 150 in applyVisibleContactLayout.
        getListView().setMinimumHeight(200);
    }

    private final void applyVisibleContactLayout() {

        TextView cityTextLabel;
        String string;
        // The text is chosen the same way as in applyHiddenContactLayout.
        if (!Intrinsics.areEqual(this.user.getText(), "")) {
            cityTextLabel = getCityTextLabel();
            string = this.user.getText();
        } else {
            cityTextLabel = getCityTextLabel();
            string = getString(R.string.userNoTextLabel, this.user.getUsername());
        }
        cityTextLabel.setText(string);
        // The list is shrunk to a fixed 150 pixel height to make room for the button.
        getContactButton().setVisibility(View.VISIBLE);
        getListView().setMinimumHeight(100);
        ViewGroup.LayoutParams layoutParams = getListView().getLayoutParams();
        layoutParams.height = 150;
        getListView().setLayoutParams(layoutParams);
        // A transparent colour removes the button background.
        getContactButton().setBackgroundColor(Color.TRANSPARENT);

    }


    /**
     * Sets the name, a location label formatted from zip and city, and the registration-date
     * label, then loads the avatar and rebuilds the count list. Rows 0 and 1 are always
     * playgrounds and images.
     */
    private static final void populateViews(ProfileActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.getNameLabel().setText(activity.user.getUsername());
        TextView locationLabel = activity.getLocationLabel();
        locationLabel.setText(activity.getString(R.string.shortLocationLabel, activity.user.getZip(), activity.user.getCity()));
        activity.getSinceLabel().setText(activity.getString(R.string.activeSinceLabel, activity.user.getRegistrationDate()));
        activity.loadAvatar();

        // The click listener captures this list, so a tap reads the same counts that the adapter
        // shows.
        ArrayList itemList = new ArrayList();
        itemList.add(Integer.valueOf(activity.userItems.getPlaygrounds()));
        itemList.add(Integer.valueOf(activity.userItems.getImages()));

        // Profiles of type "x" show the contact button and only the first two entries
        if (Intrinsics.areEqual(activity.user.getProfileType(), "x")) {
            activity.applyVisibleContactLayout();
        } else {
            activity.applyHiddenContactLayout();
            // Order fixes what each row means: 0 playgrounds, 1 images, 2 ratings, 3 favourites;
            // onListItemClick relies on indexes 0 and 3.
            itemList.add(Integer.valueOf(activity.userItems.getRatings()));
            itemList.add(Integer.valueOf(activity.userItems.getFavourites()));
        }

        // Each refresh sets a new adapter and listener, replacing the old ones, so a reload after
        // onRestart shows the current counts.
        ItemAdapter adapter = new ItemAdapter(activity, R.layout.entries_item, itemList);
        activity.getListView().setAdapter(adapter);
        activity.getListView().setClickable(true);
        activity.getListView().setOnItemClickListener((adapterView, view, i, j) -> ProfileActivity.onListItemClick(activity, itemList, adapterView, view, i, j));
    }

    /**
     * Only row 0 (own playgrounds) and row 3 (favourites) react, and only when their count is
     * above zero. With counts [5, 2, 1, 0], tapping row 0 opens "ownpgs" and sets ownSelected;
     * tapping row 3 opens nothing and leaves both flags false; rows 1 and 2 never open a list.
     * Type "x" profiles have only two rows, so position 3 never occurs for them.
     */
    private static final void onListItemClick(ProfileActivity activity, ArrayList listInts, AdapterView adapterView, View view, int position, long id) {

        activity.ownSelected = false;
        activity.favSelected = false;
        if (position == 0) {
            Object obj = listInts.get(0);
            Intrinsics.checkNotNullExpressionValue(obj, "listInts[0]");
            if (((Number) obj).intValue() > 0) {
                activity.openList(activity.userId, "ownpgs");
                activity.ownSelected = true;
            }
        }
        if (position == 3) {
            Object obj = listInts.get(3);
            Intrinsics.checkNotNullExpressionValue(obj, "listInts[3]");
            if (((Number) obj).intValue() > 0) {
                activity.openList(activity.userId, "favpgs");
                activity.favSelected = true;
            }
        }

    }

    /**
     * This is the profile id from the intent, not the logged-in user's id.
     */
    public final int getUserId() {
        return this.userId;
    }

    /**
     * Initializer for the name label delegate; findViewById runs only when the delegate is first
     * read. The classes after it do the same for their own view ids.
     */
    final class NameLabelLazy extends Lambda implements Function0 {

        NameLabelLazy() {
            super(0);
        }

        public final TextView invoke() {
            return (TextView) ProfileActivity.this.findViewById(R.id.nameLabel);
        }
    }

    final class LocationLabelLazy extends Lambda implements Function0 {
        LocationLabelLazy() {
            super(0);
        }

        public final TextView invoke() {
            return (TextView) ProfileActivity.this.findViewById(R.id.locationLabel);
        }
    }


    final class SinceLabelLazy extends Lambda implements Function0 {
        SinceLabelLazy() {
            super(0);
        }

        public final TextView invoke() {
            return (TextView) ProfileActivity.this.findViewById(R.id.sinceLabel);
        }
    }


    final class CityLabelLazy extends Lambda implements Function0 {
        CityLabelLazy() {
            super(0);
        }

        public final TextView invoke() {
            return (TextView) ProfileActivity.this.findViewById(R.id.cityTextLabel);
        }
    }

    final class ProfileImageLazy extends Lambda implements Function0 {
        ProfileImageLazy() {
            super(0);
        }

        public final ImageView invoke() {
            return (ImageView) ProfileActivity.this.findViewById(R.id.profileImageView);
        }
    }

    final class ListViewLazy extends Lambda implements Function0 {

        ListViewLazy() {
            super(0);
        }

        public final ListView invoke() {
            return (ListView) ProfileActivity.this.findViewById(R.id.listview);
        }
    }

    final class ContactButtonLazy extends Lambda implements Function0 {
        ContactButtonLazy() {
            super(0);
        }

        public final Button invoke() {
            return (Button) ProfileActivity.this.findViewById(R.id.contactButton);
        }
    }

    /**
     * Kotlin's lazy defaults to synchronized initialization, so each view is looked up at most
     * once.
     */
    public ProfileActivity() {
        this.nameLabel$delegate = LazyKt.lazy(new NameLabelLazy());
        this.locationLabel$delegate = LazyKt.lazy(new LocationLabelLazy());
        this.sinceLabel$delegate = LazyKt.lazy(new SinceLabelLazy());
        this.cityTextLabel$delegate = LazyKt.lazy(new CityLabelLazy());
        this.profileImageView$delegate = LazyKt.lazy(new ProfileImageLazy());
        this.listView$delegate = LazyKt.lazy(new ListViewLazy());
        this.contactButton$delegate = LazyKt.lazy(new ContactButtonLazy());
    }

    /**
     * Called by the status callback to store decoded data; neither setter refreshes the views
     * itself.
     */
    public static final void setUser(ProfileActivity profileActivity, UserObject userObject) {
        profileActivity.user = userObject;
    }

    public static final void setUserItems(ProfileActivity profileActivity, UserItems userItems) {
        profileActivity.userItems = userItems;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.profile);
        // A missing extra yields 0.
        this.userId = getIntent().getIntExtra("userid", 0);
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        SessionManager sm = new SessionManager(applicationContext);
        SptLoginResponse loginResponse = sm.getSession();

        // Without a session or a session user, isOwnProfile stays false and the default title is
        // kept.
        if (loginResponse != null) {
            SptUser loginUser = loginResponse.getUser();
            if (loginUser != null) {
                this.isOwnProfile = loginUser.getId() == this.userId;
            }
        }

        if (this.isOwnProfile) {
            setTitle("Mein Profil");
        }

        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        // The request starts after the layout and toolbar are in place; its response fills the
        // views later.
        refreshStatus();


        // Contact taps read the user stored by the status response.
        getContactButton().setOnClickListener(view -> onContactClicked(this, view));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs when the activity comes back after being stopped, such as after returning from
        // ResultListActivity or ProfileContactActivity, and reloads the status so the views show
        // the latest data.
        refreshStatus();

    }


}
