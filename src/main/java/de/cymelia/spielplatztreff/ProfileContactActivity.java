/*
 * Shows a user's contact details. On creation it reads a user id from the launching intent, posts
 * it as a form field to the PHP backend's user endpoint, and decodes the reply as a user object in
 * the network callback. Once a user is decoded, it is stored in the user field and the view update
 * is posted to the UI thread. That update fills an address list from named contact persons, a link
 * list from links with both name and href, and up to three address text views. Views are looked up
 * lazily, so they must be read only after setContentView in onCreate. Tapping a link opens it in
 * Chrome, or in any other app that handles the URL.
 */
package de.cymelia.spielplatztreff;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.ContactAddressAdapter;
import app.adapter.ContactLinksAdapter;
import app.listener.BaseActivity;
import app.model2.ContactAddressResponse;
import app.model2.ContactLink;
import app.model2.ContactPerson;
import app.model2.ContactResponse;
import app.model2.ErrorResponse;
import app.model2.UserObjectOld;
import app.model2.UserResponseOld;
import app.network.ApiClient;
import app.network.BackendType;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ProfileContactActivity extends BaseActivity {
    /**
     * Each delegate runs findViewById on its first getValue and keeps the result, so each view is
     * looked up at most once per activity instance.
     */
    private final Lazy addressListView$delegate;
    private final Lazy linkListView$delegate;
    private final Lazy addressLine1$delegate;
    private final Lazy addressLine2$delegate;
    private final Lazy addressLine3$delegate;
    private final Lazy moreInfoTitle$delegate;

    /**
     * Stays null until a reply decodes as a user, and updateUi throws if it runs while this is
     * still null.
     */
    private          UserObjectOld user;
    /**
     * Taken from the intent extra "userId", or 0 when the extra is absent.
     */
    private          int           userId;

    private final ListView getAddressList() {
        Object value = this.addressListView$delegate.getValue();
        // Throws when the view is not in the inflated layout, since findViewById then returned
        // null; the getters below check the same way.
        Intrinsics.checkNotNullExpressionValue(value, "<get-addressList>(...)");
        return (ListView) value;
    }

    private final ListView getLinkList() {
        Object value = this.linkListView$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-linkList>(...)");
        return (ListView) value;
    }

    private final TextView getAddressLine1() {
        Object value = this.addressLine1$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-addressLine1>(...)");
        return (TextView) value;
    }

    private final TextView getAddressLine2() {
        Object value = this.addressLine2$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-addressLine2>(...)");
        return (TextView) value;
    }

    private final TextView getAddressLine3() {
        Object value = this.addressLine3$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-addressLine3>(...)");
        return (TextView) value;
    }

    private final TextView getMoreInfoTitle() {
        Object value = this.moreInfoTitle$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-moreinfotitle>(...)");
        return (TextView) value;
    }

    /**
     * Builds only the lazy holders; no view lookup runs here, because the content view is not set
     * until onCreate.
     */
    public ProfileContactActivity() {
        this.addressListView$delegate =
                LazyKt.lazy(new Function0<ListView>() {
                    public final ListView invoke() {
                        return findViewById(R.id.contactaddresslistview);
                    }
                });
        this.linkListView$delegate =
                LazyKt.lazy(new Function0<ListView>() {
                    public final ListView invoke() {
                        return findViewById(R.id.contactlinklistview);
                    }
                });
        this.addressLine1$delegate =
                LazyKt.lazy(new Function0<TextView>() {
                    public final TextView invoke() {
                        return findViewById(R.id.contactadd1);
                    }
                });
        this.addressLine2$delegate =
                LazyKt.lazy(new Function0<TextView>() {
                    public final TextView invoke() {
                        return findViewById(R.id.contactadd2);
                    }
                });
        this.addressLine3$delegate =
                LazyKt.lazy(new Function0<TextView>() {
                    public final TextView invoke() {
                        return findViewById(R.id.contactadd3);
                    }
                });
        this.moreInfoTitle$delegate =
                LazyKt.lazy(new Function0<TextView>() {
                    public final TextView invoke() {
                        return findViewById(R.id.moreinfotitle);
                    }
                });
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profilecontact);
        setSupportActionBar(findViewById(R.id.my_toolbar));
        // An intent without the extra yields 0, which is still sent to the backend as "0".
        this.userId = getIntent().getIntExtra("userId", 0);
        // The request returns before any data arrives, so the screen first shows the bare layout.
        loadUser(String.valueOf(this.userId));
    }

    private final void loadUser(final String userId) {
        // The form has the single field uid; for example, userId 42 posts uid=42 to the base URL
        // plus /app/user.
        final HashMap<String, String> form = MapsKt.hashMapOf(TuplesKt.to("uid", userId));
        new ApiClient(BackendType.PHP).postForm(BackendType.PHP.getBaseUrl() + "/app/user", form, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // The screen keeps its empty layout and says the profile could not be loaded.
                System.out.print(e.getLocalizedMessage());
                // The callback does not run on the UI thread, so the toast is posted there.
                runOnUiThread(() -> showToast(getString(R.string.profileLoadError)));

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                ResponseBody responseBody = response.body();
                // An OkHttp body can be read only once; a missing body leaves the screen
                // unchanged, with no message.
                String responseString = responseBody != null ? responseBody.string() : null;

                if (responseString != null) {
                    // Combines the defaults with ProfileContactJsonConfig, so extra keys and loose
                    // syntax do not fail decoding; a new instance is built for each response.
                    Json json = JsonKt.Json(Json.Default, ProfileContactJsonConfig.INSTANCE);

                    try {
                        // Throws when the body does not fit the user shape, which sends control to
                        // the error branch below.
                        UserResponseOld userResponse = json.decodeFromString(UserResponseOld.Companion.serializer(), responseString);
                        user = userResponse.getUser();
                        // The field is written on the callback thread and read later in updateUi
                        // on the UI thread.
                        scheduleUiUpdate();
                    }catch (Exception e1) {
                        // Not a user payload, so the body is read as an error message
                        try {
                            ErrorResponse error = json.decodeFromString(ErrorResponse.Companion.serializer(), responseString);
                            String message = error.getMessage();
                            // Printed to standard output only; in this branch no message reaches
                            // the screen.
                            System.out.print(message);
                        } catch (Exception e2) {
                            // Neither shape (a server's error page, say): the user field stays
                            // unset and the screen says the profile could not be loaded.
                            runOnUiThread(() -> showToast(getString(R.string.profileLoadError)));
                        }
                    }

                }
            }
        });

    }

    private final void scheduleUiUpdate() {
        // Views may be touched only on the UI thread, so the whole update is posted there.
        runOnUiThread(() -> updateUi(ProfileContactActivity.this));
    }

    /**
     * Rereads the user field for each section and sets a view only when the nested value it needs
     * is non-null, so missing contact data leaves that part of the layout as inflated.
     */
    private static final void updateUi(ProfileContactActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        UserObjectOld userObjectOld = this$0.user;
        if (userObjectOld == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            userObjectOld = null;
        }
        ContactResponse contact = userObjectOld.getContact();
        if (contact != null) {
            List<ContactPerson> persons = contact.getPersons();
            if (persons != null) {
                ListView addressList = this$0.getAddressList();
                List arrayList = new ArrayList();
                for (Object element : persons) {

                    // Drops persons whose name equals ""; a null name does not equal "" and is
                    // kept, so names "A", "" and null keep the first and the third.
                    if (!Intrinsics.areEqual(((ContactPerson) element).getName(), "")) {

                        arrayList.add(element);

                    }
                }

                // The adapter gets the filtered list, so row positions index that list and not the
                // server list.
                ContactAddressAdapter addressAdapter = new ContactAddressAdapter(this$0, R.layout.list_contact_address, arrayList);
                addressList.setAdapter(addressAdapter);
                // A null divider removes the separator lines between rows.
                this$0.getAddressList().setDivider(null);
            }
        }
        UserObjectOld userObjectOld2 = this$0.user;
        if (userObjectOld2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            userObjectOld2 = null;
        }
        ContactResponse contact2 = userObjectOld2.getContact();
        if (contact2 != null) {
            List<ContactLink> links = contact2.getLinks();
            if (links != null) {
                // The title shows only when the link list
                // has at least one entry, counted before the filter below. If every link is
                // filtered out, the title can show over an empty list.
                this$0.getMoreInfoTitle().setVisibility(!links.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
        UserObjectOld userObjectOld3 = this$0.user;
        if (userObjectOld3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            userObjectOld3 = null;
        }
        ContactResponse contact3 = userObjectOld3.getContact();
        if (contact3 != null) {
            List<ContactLink> links2 = contact3.getLinks();
            if (links2 != null) {
                ListView linkList = this$0.getLinkList();
                List arrayList2 = new ArrayList();
                for (Object element2 : links2) {
                    ContactLink it = (ContactLink) element2;
                    // A link stays only when neither name nor href equals ""; for example, links
                    // (A, x) and (B, "") keep just the first.
                    if (!Intrinsics.areEqual(it.getName(), "") && !Intrinsics.areEqual(it.getHref(), "")) {
                        arrayList2.add(element2);
                    }
                }

                ContactLinksAdapter linksAdapter = new ContactLinksAdapter(this$0, R.layout.list_contact_links, arrayList2);
                linkList.setAdapter(linksAdapter);
                this$0.getLinkList().setDivider(null);
                this$0.getLinkList().setClickable(true);
                // The click position indexes the filtered list, so that same list is captured to
                // find the tapped link.
                this$0.getLinkList().setOnItemClickListener((parent, view, position, i) -> openLinkInChrome(arrayList2, this$0, parent, view, position, i));
            }
        }
        UserObjectOld userObjectOld4 = this$0.user;
        if (userObjectOld4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            userObjectOld4 = null;
        }
        ContactResponse contact4 = userObjectOld4.getContact();
        if (contact4 != null) {
            ContactAddressResponse address = contact4.getAddress();
            if (address != null) {
                String description = address.getDescription();
                if (description != null) {
                    // Line one shows the address description.
                    this$0.getAddressLine1().setText(description);
                }
            }
        }
        UserObjectOld userObjectOld5 = this$0.user;
        if (userObjectOld5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            userObjectOld5 = null;
        }
        ContactResponse contact5 = userObjectOld5.getContact();
        if (contact5 != null) {
            ContactAddressResponse address2 = contact5.getAddress();
            if (address2 != null) {
                String street = address2.getStreet();
                if (street != null) {
                    // Line two shows the street.
                    this$0.getAddressLine2().setText(street);
                }
            }
        }
        UserObjectOld userObjectOld6 = this$0.user;
        if (userObjectOld6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            userObjectOld6 = null;
        }
        ContactResponse contact6 = userObjectOld6.getContact();
        if (contact6 != null) {
            ContactAddressResponse address3 = contact6.getAddress();
            if (address3 != null) {
                String zip = address3.getZip();
                if (zip != null) {
                    // Line three starts as the bare zip and is replaced below when a city is also
                    // present.
                    this$0.getAddressLine3().setText(zip);
                    UserObjectOld userObjectOld7 = this$0.user;
                    if (userObjectOld7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("user");
                        userObjectOld7 = null;
                    }
                    ContactResponse contact7 = userObjectOld7.getContact();
                    if (contact7 != null) {
                        ContactAddressResponse address4 = contact7.getAddress();
                        if (address4 != null) {
                            String city = address4.getCity();
                            if (city != null) {
                                // With both values, line three shows the shortLocationLabel string
                                // formatted with zip and then city; if the zip is null, the city
                                // is never shown.
                                this$0.getAddressLine3().setText(this$0.getString(R.string.shortLocationLabel, zip, city));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the clicked link in the Chrome package; if Chrome is not installed, in another app that
     * opens it.
     */
    private static final void openLinkInChrome(List items, ProfileContactActivity this$0, AdapterView adapterView, View view, int position, long id) {
        Intrinsics.checkNotNullParameter(items, "$items");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The href comes from a link that passed the non-empty filter and is parsed as given.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((ContactLink) items.get(position)).getHref()));
        // Pinning the Chrome package makes startActivity throw ActivityNotFoundException when
        // Chrome is not installed.
        intent.setPackage("com.android.chrome");
        try {
            this$0.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the package lets the system pick any handler; if none exists, this call
            // throws too and nothing here catches it.
            this$0.startActivity(intent.setPackage(null));
        }
    }

}
