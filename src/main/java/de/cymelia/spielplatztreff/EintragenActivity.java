/*
 * Lets the user pick a spot on a map for a new playground and fill in its address. Each time the
 * camera stops, the map centre is reverse-geocoded into the street, zip, city and district fields.
 * When a search is pending, playgrounds in the visible region are also fetched and drawn as
 * markers whose snippet holds "id#rating". Tapping a marker builds an info view in
 * showPlaygroundInfo, which the InfoWindowAdapter receives through infoWindowView; tapping the
 * window opens the detail screen. The locate button geocodes the typed address and moves the
 * camera there. The submit button checks the fields, stores a PlaygroundDetail at the camera
 * target in the session and opens the next screen.
 */
package de.cymelia.spielplatztreff;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import callback.TaskCallback;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.squareup.picasso.Picasso;

import app.model2.PlaygroundDetail;
import app.model2.PlaygroundCity;

import de.cymelia.spielplatztreff.content.CustomMapFragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.listener.BaseActivity;

import com.google.android.gms.tasks.OnSuccessListener;

import app.model.Playground;
import app.model.Config;
import session.SessionManager;
import request.PlaygroundSearchRequest;
import app.network.JsonPostTask;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.squareup.picasso.Callback;

public class EintragenActivity extends BaseActivity
        implements
            TaskCallback, OnMapReadyCallback,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener {
	
    public static final String TAG = EintragenActivity.class.getName();

    /**
     * Filled in onTaskCompleted, keyed by the numeric playground id. Marker clicks look entries up
     * by the id read back from the marker snippet. The map clears its markers on each search but
     * this array does not, so entries from earlier searches remain.
     */
    private SparseArray<Playground> playgroundsById;

    private ScrollView scrollContainer;
    private TextView zipField;
    private TextView streetField;
    private TextView cityField;
    private TextView districtField;

    /**
     * The marker whose info window is open or loading, or null when none is. The Picasso callbacks
     * compare against it so that a late image load does not open a window for a marker the user
     * has since left.
     */
    Marker selectedMarker = null;
    /**
     * A one-shot handoff: showPlaygroundInfo sets it, and the next getInfoContents call takes it
     * and resets it to null.
     */
    View infoWindowView = null;
    private Boolean searchEnabled;
    /**
     * When true, the next camera-idle event fetches playgrounds. It is set by map setup, the
     * locate button and a camera centre outside lastSearchBounds, and cleared when the search
     * starts.
     */
    private Boolean searchPending;
    /**
     * The visible region of the most recent search, used to decide whether the camera has moved
     * far enough to search again.
     */
    private LatLngBounds lastSearchBounds;

    private FusedLocationProviderClient locationClient;
    private GoogleMap map;

    /**
     * Builds the info view and stores it in infoWindowView, where the InfoWindowAdapter picks it
     * up once. With an image, the window is shown only after Picasso finishes or fails loading, so
     * a loaded picture appears in it; without one, it is shown at the end of this method.
     */
    private void showPlaygroundInfo(Playground playground) {
        View infoView = getLayoutInflater().inflate(R.layout.info_window_layout, null);
        ((TextView) infoView.findViewById(R.id.name)).setText(playground.name);

        ((TextView) infoView.findViewById(R.id.strasse)).setText(playground.street);

        ImageView bewertung = infoView.findViewById(R.id.bewertung);
        // Ratings "1" to "5" pick the matching large rating image; any other string shows the
        // zero-rating image.
        switch (playground.averageRating) {
            case "1":
                bewertung.setImageDrawable(ResourcesCompat
                        .getDrawable(getResources(), R.drawable.bewertung_gross_1, null));
                break;
            case "2":
                bewertung.setImageDrawable(ResourcesCompat
                        .getDrawable(getResources(), R.drawable.bewertung_gross_2, null));
                break;
            case "3":
                bewertung.setImageDrawable(ResourcesCompat
                        .getDrawable(getResources(), R.drawable.bewertung_gross_3, null));
                break;
            case "4":
                bewertung.setImageDrawable(ResourcesCompat
                        .getDrawable(getResources(), R.drawable.bewertung_gross_4, null));
                break;
            case "5":
                bewertung.setImageDrawable(ResourcesCompat
                        .getDrawable(getResources(), R.drawable.bewertung_gross_5, null));
                break;
            default:
                bewertung.setImageDrawable(ResourcesCompat
                        .getDrawable(getResources(), R.drawable.bewertung_gross_0, null));
                break;
        }
        // An empty zip leaves only the city, so zip "" and city "Köln" give "Köln", while "50667"
        // gives "50667 Köln".
        String zipCityLine = (playground.zip.length() > 0 ?
                playground.zip + " " : "") + playground.city;
        ((TextView) infoView.findViewById(R.id.zipcity)).setText(zipCityLine);

        infoWindowView = infoView;

        // The image is loaded only once the view is complete and stored, since Picasso calls back
        // at once for an image in its cache. The window opens, with or without the image, only
        // while the marker it was loaded for is still the selected one.
        ImageView image = infoView.findViewById(R.id.pgimage);
        final Marker marker = selectedMarker;

        // Image paths from the search result are relative and are joined to the image base URL
        // from the stored config.
        Config config = new SessionManager(getApplicationContext()).getConfig();
        if (playground.image != null) {
            Picasso.get().load(config.getUrls().getImagebase() + playground.image)
                    .into(image,
                    new Callback() {
                        @Override
                        public void onSuccess() {
                            if (selectedMarker == marker) selectedMarker.showInfoWindow();
                        }
                        @Override
                        public void onError(Exception e) {
                            if (selectedMarker == marker) selectedMarker.showInfoWindow();
                        }
                    });
        } else {
            image.setImageDrawable(ResourcesCompat
                    .getDrawable(getResources(), R.drawable.foto_platzhalter_detail, null));
        }

        if (playground.image == null) {
            selectedMarker.showInfoWindow();
        }

    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // TaskCallback
    @Override
    public void onTaskCompleted(Serializable playgrounds) {
    	
            // Only an ArrayList result is used. Each result replaces all markers on the map, while
            // playgroundsById keeps growing.
            if (playgrounds instanceof ArrayList<?>) {
                @SuppressWarnings("unchecked")
                ArrayList<Playground> pgs = (ArrayList<Playground>) playgrounds;

                // Drop old Markers
                this.map.clear();

                // Populate new Markers
                for (Playground playground : pgs) {
                    // fallback name if name is same as street
                    if (playground.name.equals(playground.street)) {
                        // Keeps the title distinct from the street line below it in the info view,
                        // e.g. name "Hauptstraße" becomes "Spielplatz Hauptstraße".
                        playground.name = "Spielplatz " + playground.name;
                    }
                    // This parse is outside the try block, so a non-numeric id throws and stops
                    // the loop for the remaining playgrounds.
                    this.playgroundsById.put(Integer.parseInt(playground.id), playground);

                    // A coordinate that does not parse skips only this playground's marker; the
                    // error is logged.
                    try {
                        Double latitude = Double.parseDouble(playground.lat);
                        Double longitude = Double.parseDouble(playground.lng);
                        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(
                                latitude, longitude))
                                .title(playground.name)
                                // add id and rating in the snippet field, then do lookup with that
                                .snippet(playground.id + "#" + playground.averageRating)
                                .icon(BitmapDescriptorFactory.fromResource(
                                        R.drawable.spielplatz_punkt_app));
                        this.map.addMarker(markerOptions);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception on map item gen", e);
                    }
                }
            }
        }

    @Override
    public void onTaskFailed() {
        Log.d("json request failed", "failure");
    }

    // OnMapReadyCallback
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before the permission check so that the second run from
        // onRequestPermissionsResult can pass it back in.
        this.map = googleMap;

        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // Without location permission, setup stops after the request; onRequestPermissionsResult
        // runs it again once the permission is granted.
        if (ContextCompat.checkSelfPermission(EintragenActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(EintragenActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }

        this.map.setMyLocationEnabled(true);

        // Ensures that the first camera-idle event after setup loads the playgrounds around the
        // start position.
        this.searchPending = true;

        this.map.setOnMarkerClickListener(EintragenActivity.this);
        this.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // The last known location may be null, and the camera then stays where it is; otherwise it
        // animates to that point at zoom 15.
        locationClient.getLastLocation().addOnSuccessListener(EintragenActivity.this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location currentLocation) {
                if (currentLocation != null) {
                    LatLng latLng = new LatLng(
                            currentLocation.getLatitude(), currentLocation.getLongitude());

                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            latLng, 15.0f));
                }
            }
        });

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                Intent intent = new Intent(EintragenActivity.this, DetailActivity.class);
                intent.putExtra("spielplatzId", playgroundIdOf(marker));
                startActivity(intent);

            }
        });

        // Opens the detail screen for the clicked window's playground, passing the id from the
        // marker snippet as "spielplatzId".
        this.map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent intent = new Intent(EintragenActivity.this, DetailActivity.class);
                intent.putExtra("spielplatzId", playgroundIdOf(marker));
                startActivity(intent);
            }
        });

        // listener for map movement
        this.map.setOnCameraMoveListener(this);

        // listener for end of map movement: fill in the address and load playgrounds
        this.map.setOnCameraIdleListener(this);

        // A tap on the already selected marker hides its window and deselects it. A tap on another
        // marker hides the old window, selects the new one and builds its info view. Returning
        // true consumes the event, so the map does not apply its default behaviour of showing the
        // window and moving the camera.
        this.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();

                    if(selectedMarker.equals(marker)) {
                        selectedMarker = null;
                        return true;
                    }
                }

                selectedMarker = marker;

                showPlaygroundInfo(playgroundsById.get(playgroundIdOf(marker)));

                return true;
            }
        });

        // getInfoWindow returns null, so the map draws its default frame around the view from
        // getInfoContents. That view is the prepared info view exactly once; later calls, such as
        // a repeated showInfoWindow, get a freshly inflated layout without playground data.
        this.map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                if (infoWindowView != null) {
                    View view = infoWindowView;
                    infoWindowView = null;
                    return view;
                }
                return getLayoutInflater().inflate(R.layout.info_window_layout, null);
            }

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
        });
    }

    /**
     * The snippet is written in onTaskCompleted as "id#rating", so "42#3" yields 42. A marker
     * without a snippet, or with a non-numeric first part, throws.
     */
    public int playgroundIdOf(Marker marker) {
        String[] idAndRating  = marker.getSnippet().split("#");
        return Integer.parseInt(idAndRating[0]);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eintragen);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        this.scrollContainer = findViewById(R.id.scrollView);

        // Created before the map callback so that search results and marker clicks always find the
        // array.
        this.playgroundsById = new SparseArray<>();

        this.searchPending = false;
        this.searchEnabled = true;

        this.streetField = findViewById(R.id.insertStrasse);
        this.zipField = findViewById(R.id.insertZip);
        this.cityField = findViewById(R.id.insertOrt);
        this.districtField = findViewById(R.id.insertOrtsteil);

        ImageView markerImage = findViewById(R.id.imageView);
        markerImage.setImageDrawable(ResourcesCompat
                .getDrawable(getResources(), R.drawable.icon_mappin_orange, null));

        // Keeps the soft keyboard closed when the screen opens, even though the address fields can
        // take focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        CustomMapFragment mapFragment = (CustomMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is invoked once the map is available; all map listeners are registered there,
        // not here.
        mapFragment.getMapAsync(this);

        CustomMapFragment customMapFragment =
                (CustomMapFragment) getSupportFragmentManager().
                findFragmentById(R.id.map);
        // While the map is touched, the enclosing scroll view is told not to take the gesture, so
        // dragging pans the map instead of scrolling the page.
        customMapFragment.setOnInterceptTouchListener( new CustomMapFragment.OnInterceptTouchListener() {
            @Override
            public void onInterceptTouch() {
                scrollContainer.requestDisallowInterceptTouchEvent(true);
            }
        });

        // intercept event on Eintragen
        Button btnEintragen = (Button) findViewById(R.id.btnEintragen);
        btnEintragen.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Requires at least 3 characters of street and 2 of city, so city "Ab" passes but
                // "A" does not.
                if (streetField.length() < 3) {
                    showToast("Bitte gib einen Stra\u00dfennamen an.");
                    return;
                }
                if (cityField.length() < 2) {
                    showToast("Bitte gib einen Ortsnamen an.");
                    return;
                }
                SessionManager sessionManager = new SessionManager(getApplicationContext());
                // Any previously stored detail is cleared, then replaced. The coordinates are the
                // current camera target, the map centre that the reverse-geocoded address also
                // describes.
                sessionManager.clearPlaygroundDetail();


                sessionManager = new SessionManager(getApplicationContext());
                sessionManager.savePlaygroundDetail(new PlaygroundDetail(
                        null, null,
                        map.getCameraPosition().target.latitude,
                        map.getCameraPosition().target.longitude,
                        streetField.getText().toString(),
                        districtField.getText().toString(),
                        zipField.getText().toString(),
                        cityField.getText().toString(),
                        "",
                        new ArrayList<>(),
                        "",
                        new ArrayList<>(),
                        new ArrayList<>(),
                        new ArrayList<>(),
                        new PlaygroundCity(cityField.getText()
                                .toString(), null, null),
                        null, null, null, null, null, null
                ));

                Intent intent = new Intent(EintragenActivity.this, EintragenMenuActivity.class);
                startActivity(intent);
            }
        });

        Button btnLocate = (Button) findViewById(R.id.btnLocate);
        btnLocate.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Non-empty street, zip and city are each joined with "; ", e.g. street
                // "Hauptstraße 5" and city "Köln" give "Hauptstraße 5; Köln; ". The district is
                // used only when all three are empty.
                String addressString = "";

                if (!streetField.getText().toString().isEmpty()) {
                    addressString += streetField.getText().toString() + "; ";
                }
                if (!zipField.getText().toString().isEmpty()) {
                    addressString += zipField.getText().toString() + "; ";
                }
                if (!cityField.getText().toString().isEmpty()) {
                    addressString += cityField.getText().toString() + "; ";
                }
                if (addressString.isEmpty()
                        && !districtField.getText().toString().isEmpty()) {
                    addressString += districtField.getText().toString() + "; ";
                }
                Geocoder geocoder = new Geocoder(getApplicationContext());
                List<Address> addressList;

                try {
                    // Up to five matches are requested, but only the first is used.
                    addressList = geocoder.getFromLocationName(addressString, 5);

                    if(addressList != null && addressList.size() != 0) {
                        Address address = addressList.get(0);
                        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

                        // Zooms close and tilts the view so the user can place the centre on the
                        // exact spot.
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(latLng)
                                .zoom(19)
                                .bearing(0)
                                .tilt(30)
                                .build();


                        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                        // Makes the camera-idle event after this animation load playgrounds around
                        // the new spot.
                        searchPending = true;
                    } else{
                        showToast("Location not found");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("Location not found");
                }

            }
        });

        // Used in onMapReady to centre the camera on the device's last known location.
        this.locationClient = LocationServices.getFusedLocationProviderClient(this);

    }

    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1 is the location request of onMapReady, which sets up the map once it is granted.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onMapReady(this.map);
        }
    }


    /**
     * Posts the south-west and north-east corners of the visible region as strings to the pgradius
     * endpoint. The result arrives in onTaskCompleted, which redraws the markers.
     */
    public void loadPlaygroundsInBounds(String minLat, String minLng, String maxLat,
                                        String maxLng) {

        JsonPostTask searchTask = new JsonPostTask(new PlaygroundSearchRequest(), this);

        HashMap<String, String> params = new HashMap<>();
        params.put("targetUrl", JsonPostTask.BASE_URL + "/ios/pgradius");
        params.put("minLat", minLat);
        params.put("minLng", minLng);
        params.put("maxLat", maxLat);
        params.put("maxLng", maxLng);
        searchTask.execute(params);

    }

    @Override
    public void onCameraMove() {
    }

    @Override
    public void onCameraIdle() {
        LatLngBounds bounds = this.map.getProjection().getVisibleRegion().latLngBounds;

        // Before the first search there are no bounds, so only the flag set by setup or the locate
        // button can start one.
        if (this.lastSearchBounds != null) {
            if (!this.lastSearchBounds.contains(bounds.getCenter())) {
                // check if center is not in last load bound and reload if not
                this.searchPending = true;
            }
        }


        hideKeyboard();

        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(
                    this.map.getCameraPosition().target.latitude,
                    this.map.getCameraPosition().target.longitude,1);

            if(addresses != null && addresses.size() > 0 ){
                Address address = addresses.get(0);
                // The house number is appended to the street when present, e.g. thoroughfare
                // "Hauptstraße" and sub-thoroughfare "5" give "Hauptstraße 5".
                String addressString = address.getThoroughfare();

                if (address.getSubThoroughfare() != null
                        && !address.getSubThoroughfare().isEmpty()) {
                    addressString += " " + address.getSubThoroughfare();
                }

                this.streetField.setText(addressString);
                this.cityField.setText(address.getLocality());
                this.districtField.setText(address.getSubLocality());
                this.zipField.setText(address.getPostalCode());
            }

        }
        catch (IOException e) {
            Log.e(TAG, "Impossible to connect to Geocoder", e);
        }

        if (this.searchPending) {
            // The flag is cleared and the bounds recorded before the request, so later stops whose
            // centre stays inside these bounds do not search again.
            this.searchPending = false;

            this.lastSearchBounds = bounds;

            loadPlaygroundsInBounds(
                    String.valueOf(bounds.southwest.latitude),
                    String.valueOf(bounds.southwest.longitude),
                    String.valueOf(bounds.northeast.latitude),
                    String.valueOf(bounds.northeast.longitude)
            );
        }
    }
}
