/*
 * Lets the user pick a carryout store from a map. A draggable location pin marks the search point,
 * and stores near that point are shown both as map markers and as rows in a list view that lives
 * in the hosting activity. onViewCreated wires the list, Places autocomplete, the view model
 * observer and location updates, and onMapReady draws the pin and starts the permission and GPS
 * check. Every new point (an autocomplete pick, a device location or the end of a pin drag) goes
 * through moveToPlace, which redraws the pin, recenters the map and asks the activity-scoped
 * StoreListViewModel for stores. The results come back through handleLocateStoresStatusChange,
 * then locateStores, then updateList, which fill mStoreList and mMarkersList; list clicks and
 * marker clicks both read these, and a chosen store is handed to AlseaUtils.setStoreFromPickupMap.
 */
package com.bralenor.fragments.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.bralenor.utils.ActivityConstant;
import com.facebook.FacebookSdk;

import com.bralenor.FlavorConsts;
import com.bralenor.MobileAppSession;
import com.bralenor.activities.StoreProfileActivity;
import com.bralenor.activities.viewmodel.StoreListViewModel;
import com.bralenor.adapters.StoreListPickupAdapter;
import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.manager.callback.LocateStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.factory.Factory;
import com.bralenor.handlers.LocationUpdateHandler;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.DefaultServiceMethodListener;
import com.bralenor.utils.PermissionUtil;
import com.bralenor.utils.alsea.map.AlseaMapUtil;
import com.vallerel.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;

public class GoogleMapFragmentPickUpAlsea extends SupportMapFragment implements OnMapReadyCallback, MapInterface, GoogleMap.OnMarkerDragListener, LocationUpdateHandler.OnLocationDataListener, DefaultServiceMethodListener, StoreListPickupAdapter.OnStoreInfoClickListener {

    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    private static final String ARG_LAT_LNG = "arg.google.map.fragment.lat.lng";
    private static final String ARG_ZOOM_GESTURES = "arg.google.map.fragment.zoom.gestures";
    /**
     * Zoom used for the first camera move and for list selections, and as the fallback when the
     * camera has no position yet.
     */
    private static int MAP_ZOOM_LEVEL = 14;
    /**
     * Current pin position. It starts as the argument, and both moveToPlace and the end of a pin
     * drag replace it; the no-argument bringToCenter centers on it.
     */
    private LatLng mLatLng;
    private boolean mZoomAndGestures;
    private MobileAppSession mSession;
    /**
     * Last point taken from autocomplete or from the device location, set by loadLocationAddress.
     */
    LatLng mCurrentLocation;
    private GoogleMap mGoogleMap;
    private LocationUpdateHandler mLocationUpdateHandler;
    private StoreListViewModel mStoreListViewModel;
    /**
     * handleMarkerClick flips the country restriction once this many marker taps arrive, each
     * within TAP_WINDOW_MS of the one before.
     */
    private static final int REQUIRED_TAPS = 5;
    private static final long TAP_WINDOW_MS = 2000; // 2 seconds window to count taps

    /**
     * Whether autocomplete results are limited to the market's country. onViewCreated sets it to
     * true before googlePlaces reads it, and handleMarkerClick toggles it.
     */
    private boolean isCountryRestricted = false;

    private int tapCount = 0;
    private long lastTapTime = 0;


    /**
     * Stores the list of LocatorStore objects used to create the store markers on the map
     */
    List<LocatorStore> mStoreList = Collections.emptyList();

    /**
     * Store markers in the order they were added; the location pin is never in this list. List
     * rows are matched to markers by index, and indexOf here tells store markers apart from the
     * pin.
     */
    List<Marker> mMarkersList = new ArrayList<>();
    /**
     * Written on the background thread in resolvePinAddressAndPost and read on the main thread as
     * the pin title, after the handler post.
     */
    private String pinAddress;
    /**
     * Static, so the value passed to the most recent newInstance call is shared by every instance;
     * it is forwarded to setStoreFromPickupMap.
     */
    protected static DeepLinkManager deepLinkManager;
    PlacesClient placesClient;
    private StoreListPickupAdapter storeListAdapter;

    protected LinearLayout mStoreListHeader;
    private ListView mStoreListView;
    /**
     * The draggable location pin, set on the main thread by addLocationMarker.
     */
    Marker mLocationMarker;

    /**
     * Listener callback reached through setStoreFromPickupMap, which receives this fragment; it
     * shows a carryout-unavailable alert that carries the given message.
     */
    @Override
    public void OnOrderFailed(@NonNull String info) {
        AlertType type = AlertType.STORE_CARRYOUT_UNAVAILABLE;
        AlertInfo alertInfo = AlertHelper.createAlertInfo(type, info, requireContext());
        SimpleAlertDialog alert = SimpleAlertDialog.newInstance(alertInfo, type, null);
        alert.show(getParentFragmentManager());
    }

    /**
     * Keeps the current zoom and uses MAP_ZOOM_LEVEL only when there is no camera position; it
     * does nothing until onMapReady has set mGoogleMap.
     */
    @Override
    public void bringToCenter() {
        if (mGoogleMap != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    mLatLng,
                    mGoogleMap.getCameraPosition() != null ? mGoogleMap.getCameraPosition().zoom : MAP_ZOOM_LEVEL
            ));
        }
    }

    /**
     * The alert text is built from STORE_CARRYOUT_CLOSED, but the dialog is shown with the
     * STORE_CARRYOUT_UNAVAILABLE type.
     */
    @Override
    public void OnOrderFailed() {
        AlertInfo alertInfo = AlertHelper.createAlertInfo(AlertType.STORE_CARRYOUT_CLOSED, requireContext());
        SimpleAlertDialog alert = SimpleAlertDialog.newInstance(alertInfo, AlertType.STORE_CARRYOUT_UNAVAILABLE, null);
        alert.show(getParentFragmentManager());

    }

    public void bringToCenter(LatLng latLng) {
        if (mGoogleMap != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    latLng,
                    mGoogleMap.getCameraPosition() != null ? mGoogleMap.getCameraPosition().zoom : MAP_ZOOM_LEVEL
            ));
        }
    }

    /**
     * The address lookup runs on a new single-thread executor for each call. shutdown lets the
     * task already submitted finish and then ends the thread, and the marker itself is added back
     * on the main looper.
     */
    private void addMarker(LatLng latLng) {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            resolvePinAddressAndPost(latLng, handler);
        });
        executor.shutdown();
    }

    // Resolves the address off the main thread, then adds the location marker on the main thread
    private void resolvePinAddressAndPost(LatLng latLng, Handler handler) {
        pinAddress = AlseaUtils.Companion.loadLocationAddress(latLng.latitude, latLng.longitude, FacebookSdk.getApplicationContext());
        // Posting after the assignment means pinAddress is already set when the marker takes it as
        // its title.
        handler.post(() -> addLocationMarker(latLng));
    }

    /**
     * The pin is the only draggable marker; handleMarkerClick uses isDraggable to tell it from
     * store markers.
     */
    private void addLocationMarker(LatLng latLng) {
        mLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .draggable(true)
                .title(pinAddress)
                .icon(BitmapDescriptorFactory.fromBitmap(getResizedBitMap(R.drawable.ic_map_delivery_location))));
    }

    /**
     * Store markers are not draggable and carry their LocatorStore as the tag, which
     * setStoreOrDisplayPinLocation reads. A title is set only when the store has a name, and that
     * decides which info window adapter constructor is used later.
     */
    private void addMarkerToList(LocatorStore locatorStore, LatLng latLng, StringBuilder snippet) {
        Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .draggable(false)
                .snippet(snippet.toString())
                .icon(BitmapDescriptorFactory.fromBitmap(getResizedBitMap(R.drawable.ic_map_store_pin))));
        marker.setTag(locatorStore);
        if(locatorStore.getStoreName() != null){
            marker.setTitle(locatorStore.getStoreName());
        }
        mMarkersList.add(marker);
    }

    /**
     * Keeps only the stores whose isAllowCarryoutOrders is true, in their original order; an empty
     * input gives a new empty list.
     */
    private List<LocatorStore> filterNoCarryoutOrders(List<LocatorStore> storeList) {
        List<LocatorStore> carryoutStores = new ArrayList<>();
        for (int i = 0; i < storeList.size(); i++) {
            if (storeList.get(i).isAllowCarryoutOrders()) {
                carryoutStores.add(storeList.get(i));
            }
        }
        return carryoutStores;
    }

    @Override
    public void onMarkerDrag(@NonNull Marker marker) {

    }

    /**
     * Saves the new point to the session, then moveToPlace clears the map, redraws the pin and
     * searches for stores around the new position.
     */
    @Override
    public void onMarkerDragEnd(@NonNull Marker marker) {
        mSession.setLocationToDelivery(marker.getPosition());
        mLatLng = marker.getPosition();
        moveToPlace(marker.getPosition());
    }

    /**
     * The info window is hidden while the pin moves; its title still shows the old address until
     * addMarker replaces the pin.
     */
    @Override
    public void onMarkerDragStart(@NonNull Marker marker) {
        marker.hideInfoWindow();
    }

    /**
     * Stops the location updates requested in onViewCreated and findCurrentLocation.
     */
    @Override
    public void onStop() {
        mLocationUpdateHandler.disconnectLocationUpdate();
        super.onStop();
    }

    /**
     * Decodes the drawable at its stored pixel size, because inScaled false turns off density
     * scaling.
     */
    private Bitmap getResizedBitMap(int image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(
                requireContext().getResources(),
                image,
                options
        );
    }

    @NonNull
    private StringBuilder getStoreDetails(LocatorStore store) {
        StringBuilder snippet = new StringBuilder();

        if (store.getStreetName() != null) {
            snippet.append("streetName");
            snippet.append(",");
            snippet.append(store.getStreetName());
            snippet.append("&");
        }
        if (store.getPhone() != null) {
            snippet.append("phone");
            snippet.append(",");
            snippet.append(store.getPhone());
            snippet.append("&");
        }
        if (store.getHoursDescription() != null) {
            snippet.append("hoursDescription");
            snippet.append(",");
            snippet.append(store.getHoursDescription());
        }

        return snippet;
    }


    /**
     * The row is an index into mStoreList. The store profile opens with
     * REQUEST_CODE_STORE_PROFILE, so the result comes back to this fragment.
     */
    @Override
    public void onStoreInfoClick(final int row) {
        LocatorStore store = mStoreList.get(row);
        Analytics.trackEvent(new Analytics.Builder("Store List",
                "Store Profile",
                "Button",
                "Tap",
                "None")
                .storeId(store.getId())
                .build());
        startActivityForResult(new StoreProfileActivity.IntentBuilder(FacebookSdk.getApplicationContext()).storeProfile(store).build(), ActivityConstant.REQUEST_CODE_STORE_PROFILE);
    }

    /**
     * The deep link manager goes into the static field, while the point and the gestures flag go
     * into the arguments that onViewCreated reads.
     */
    public static GoogleMapFragmentPickUpAlsea newInstance(LatLng latLng, boolean shouldZoomAndGestures, DeepLinkManager deepLink) {
        GoogleMapFragmentPickUpAlsea.deepLinkManager = deepLink;
        final Bundle arguments = new Bundle();
        final GoogleMapFragmentPickUpAlsea mapFragment = new GoogleMapFragmentPickUpAlsea();
        arguments.putParcelable(ARG_LAT_LNG, latLng);
        arguments.putBoolean(ARG_ZOOM_GESTURES, shouldZoomAndGestures);
        mapFragment.setArguments(arguments);
        return mapFragment;
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must exist, so the fragment is expected to come from newInstance.
        mLatLng = getArguments().getParcelable(ARG_LAT_LNG);
        mZoomAndGestures = getArguments().getBoolean(ARG_ZOOM_GESTURES);
        mSession = Factory.INSTANCE.getAppManager().getSession();
        mSession.setLocationToDelivery(mLatLng);
        // Set before googlePlaces so that the first autocomplete setup applies the country filter.
        this.isCountryRestricted = true;
        // setupView has to run before setUpOnTouchListView because it assigns mStoreListView. The
        // location handler created below is used later by findCurrentLocation and onStop.
        setupView();
        this.getMapAsync(this);
        googlePlaces();
        setUpViewModel();
        setUpOnTouchListView();
        mLocationUpdateHandler = new LocationUpdateHandler(requireContext());
        mLocationUpdateHandler.requestLocationUpdates();
    }

    /**
     * A null list comes only from a failed request and leads to the error toast; onStoresNotFound
     * passes an empty list, which updateList answers with its own no-items toast.
     */
    private void onLocateStoresCompleted(List<LocatorStore> locatorStores, String postalCode) {
        if (locatorStores != null) {
            updateList(locatorStores, postalCode);
        } else {
            com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Store List", "Location couldn't be retrieved", "Error", "None", "Toast");
            ((BaseActivity) requireActivity()).showLongToast(getString(R.string.location_error_toast));
            ((BaseActivity) requireActivity()).hideLoading();
        }
    }

    /**
     * Only NORMAL and SATELLITE are mapped; any other value leaves the map type unchanged, and
     * nothing happens before the map is ready.
     */
    @Override
    public void setMapType(MapType type) {
        if (mGoogleMap != null) {
            switch (type) {
                case NORMAL:
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case SATELLITE:
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
            }
        }
    }

    /**
     * On ACTION_DOWN the parent is told not to intercept, so the list can scroll inside a
     * scrolling parent, and ACTION_UP releases it. The event is passed to the list itself and true
     * is returned, so it counts as consumed.
     */
    public void setUpOnTouchListView() {
        mStoreListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                v.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Zoom controls and the my-location layer are always turned off, while the gestures and the
     * map toolbar follow the argument. mGoogleMap must already be set.
     */
    public void setZoomAndGestures(Boolean gestures) {
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setAllGesturesEnabled(gestures);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(gestures);
        mGoogleMap.setMyLocationEnabled(false);
    }


    /**
     * The list view is looked up in the activity's layout rather than this fragment's view, so the
     * activity must contain store_list_stores.
     */
    public void setupView() {
        mStoreListView = requireActivity().findViewById(R.id.store_list_stores);
        mStoreListView.setOnItemClickListener((adapterView, v, position, id) ->
                onStoreListItemClicked(adapterView, v, position, id));
    }

    /**
     * A store whose coordinates are missing and whose latitude or longitude is 0.0 is selected at
     * once. For example, null storeCoordinates with latitude 19.4 and longitude 0.0 calls
     * setStoreId. Otherwise the marker at the same index gets the camera and an info window, and
     * clicking that window selects the store.
     */
    private void onStoreListItemClicked(AdapterView<?> adapterView, View v, int position, long id) {
        if (mStoreList != null && mStoreList.size() > position) {
            LocatorStore store = mStoreList.get(position);
            // Stores without any coordinates have no marker, so select them directly
            if ((store.getStoreCoordinates() == null || store.getStoreCoordinates().getStoreLatitude() == null
                    || store.getStoreCoordinates().getStoreLongitude() == null)
                    && (store.getLatitude() == 0.0 || store.getLongitude() == 0.0)) {
                setStoreId(store.getId());
                return;
            }
        }
        if (mMarkersList != null && mMarkersList.size() > position) {
            Marker marker = mMarkersList.get(position);
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), MAP_ZOOM_LEVEL));
            if(marker.getTitle() != null){
                mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowPickupAdapter(LayoutInflater.from(getActivity()), marker.getSnippet(), marker.getTitle()));
            }else{
                mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowPickupAdapter(LayoutInflater.from(getActivity()), marker.getSnippet()));
            }
            mGoogleMap.setOnInfoWindowClickListener(this::setStoreOrDisplayPinLocation);
            marker.showInfoWindow();
        }
    }

    /**
     * Places starts with the maps key and the default locale. The autocomplete fragment is looked
     * up in the activity, so it must be present there.
     */
    public void googlePlaces() {
        Places.initialize(FacebookSdk.getApplicationContext(), getString(R.string.google_maps_api_key), Locale.getDefault());
        placesClient = Places.createClient(FacebookSdk.getApplicationContext());

        // Initialize the AutocompleteSupportFragment.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) requireActivity()
                .getSupportFragmentManager().findFragmentById(R.id.autocomplete_google_places);

        // Specify the types of place data to return.
        autocompleteFragment.setHint(getString(R.string.search_address_delivery));
        // LOCATION has to be among the requested fields because onPlaceSelected reads
        // place.getLocation().
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.FORMATTED_ADDRESS, Place.Field.LOCATION, Place.Field.ID, Place.Field.DISPLAY_NAME));

        if(isCountryRestricted){
            // The country code comes from the market locale.
            autocompleteFragment.setCountry(FlavorConsts.Companion.getMARKET().getLocale().getCountry());
        }

        // Handle a place selected
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(@NonNull Place place) {
                if (place.getLocation() != null) {
                    // The marker list is emptied here, and moveToPlace, reached through
                    // loadLocationAddress, clears the map; a place with no location gets only an
                    // error toast.
                    mMarkersList.clear();
                    loadLocationAddress(place.getLocation().latitude, place.getLocation().longitude);
                } else {
                    Toast.makeText(FacebookSdk.getApplicationContext(), R.string
                            .generic_error_message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(@NonNull Status status) {
            }
        });
    }

    /**
     * Despite the name, no address is resolved here. It hides loading, records the point,
     * re-enables gestures and moves there, so the map must be ready.
     */
    private void loadLocationAddress(double lat, double lng) {
        ((BaseActivity) requireActivity()).hideLoading();
        mCurrentLocation = new LatLng(lat, lng);
        setZoomAndGestures(true);
        moveToPlace(mCurrentLocation);
    }

    /**
     * The pair holds the pending store request first and the postal code second. All three
     * outcomes route to onLocateStoresCompleted, and a failure passes null so the error path runs.
     */
    private void locateStores(Pair<Response<LocateStoreCallback>, String> data) {
        final String postalCode = data.getSecond();
        data.getFirst().setCallback(new LocateStoreCallback() {
            @Override
            public void onStoreRequestFailure() {
                onLocateStoresCompleted(null, null);
            }

            @Override
            public void onStoresFound(final List<LocatorStore> storeList, CustomerAddress address) {
                onLocateStoresCompleted(storeList, postalCode);
            }

            @Override
            public void onStoresNotFound(CustomerAddress searchAddress) {
                onLocateStoresCompleted(new ArrayList<>(), postalCode);
            }
        }).execute();
    }

    /**
     * The query goes out with an empty string and the point; its result arrives through the
     * observer registered in setUpViewModel.
     */
    public void locateStoresByLatLng(LatLng latLng) {
        this.mStoreListViewModel.locateStoresALSEA(this.mSession, "", latLng);
    }

    /**
     * clear removes the pin and every store marker from the map. The new pin appears later, after
     * the address lookup, and updateList rebuilds mMarkersList once the new results arrive.
     */
    public void moveToPlace(LatLng latLng) {
        mLatLng = latLng;
        mGoogleMap.clear();
        addMarker(mLatLng);
        bringToCenter();
        locateStoresByLatLng(mLatLng);
    }

    /**
     * Registered in findCurrentLocation while the handler is still waiting for a fix; a null
     * location leads to the retry dialog.
     */
    @Override
    public void onLocationCompleted(Location location) {
        if (location != null) {
            loadLocationAddress(location.getLatitude(), location.getLongitude());
        } else {
            showRetryLocationDialog();
        }
    }

    /**
     * The only place mGoogleMap is assigned, so the methods that use it depend on this having run.
     * Padding of 200 px at the top and bottom shifts the visible center, and getPermission then
     * starts the device-location flow.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mGoogleMap = googleMap;
        setZoomAndGestures(true);
        if (PermissionUtil.isLocationPermissionGranted(getContext())) {
            mGoogleMap.setMyLocationEnabled(false);
        }
        addMarker(mLatLng);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, MAP_ZOOM_LEVEL));
        mGoogleMap.setPadding(0, 200, 0, 200);
        mGoogleMap.setOnMarkerDragListener(this);

        mGoogleMap.setOnMapClickListener(latLngPress -> {

        });
        getPermission();
    }

    /**
     * This fragment is passed as the listener, so a failed selection comes back through
     * OnOrderFailed.
     */
    private void setStoreId(String storeId) {
        AlseaUtils.Companion.setStoreFromPickupMap(requireActivity(), mSession, storeId, this, deepLinkManager);
    }

    private void setStoreOrDisplayPinLocation(Marker marker) {
        // The location pin is not in mMarkersList, so it yields -1 and selects nothing; a store
        // marker carries its own store as its tag.
        int markerIndex = mMarkersList.indexOf(marker);
        if (markerIndex != -1) {
            AlseaUtils.Companion.setStoreFromPickupMap(requireActivity(), mSession, ((LocatorStore) marker.getTag()).getId(), this, deepLinkManager);
        }
    }

    /**
     * The view model is scoped to the activity, so its state is shared with the activity, while
     * the observer follows this fragment's view lifecycle. The raw Pair cast matches the type
     * handleLocateStoresStatusChange expects.
     */
    private void setUpViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        mStoreListViewModel = viewModelProvider.get(StoreListViewModel.class);
        mStoreListViewModel.getLocateStoresStatus().observe(getViewLifecycleOwner(), (locateStoresStatus) -> handleLocateStoresStatusChange((Pair) locateStoresStatus));
    }

    /**
     * Any status other than IN_PROGRESS forwards its second element to locateStores, which runs
     * the request.
     */
    private void handleLocateStoresStatusChange(Pair<LoadingDataStatus, Pair<Response<LocateStoreCallback>, String>> status) {
        if (status.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            ((BaseActivity) requireActivity()).showLoading();
        } else {
            locateStores(status.getSecond());
        }
    }

    /**
     * Hides the loading indicator first, then shows the enable-location alert with the activity as
     * its listener.
     */
    private void showGpsEnableDialog() {
        ((BaseActivity) requireActivity()).hideLoading();
        AlertType enableLocation = AlertType.ENABLE_LOCATION;
        AlertInfo alertInfo = AlertHelper.createAlertInfo(enableLocation, null, requireContext());
        ((BaseActivity) requireActivity())
                .showAlert(enableLocation, alertInfo)
                .setOnAlertDialogListener((BaseActivity) requireActivity());
    }

    /**
     * Same pattern as showGpsEnableDialog, but with the LOCATION_ERROR alert.
     */
    private void showRetryLocationDialog() {
        ((BaseActivity) requireActivity()).hideLoading();
        AlertType locationServicesound = AlertType.LOCATION_ERROR;
        AlertInfo alertInfo = AlertHelper.createAlertInfo(locationServicesound, null, requireContext());
        ((BaseActivity) requireActivity())
                .showAlert(locationServicesound, alertInfo)
                .setOnAlertDialogListener((BaseActivity) requireActivity());
    }

    /**
     * Replaces the store list with its carryout-only subset. The analytics count is taken after
     * filtering, so 5 results with 2 carryout stores report "2". The adapter is created once and
     * later reused by clearing and refilling it, and loading is hidden on both branches.
     */
    private void updateList(@NonNull List<LocatorStore> locatorStores, String postalCode) {
        mStoreList.clear();
        mStoreList = filterNoCarryoutOrders(locatorStores);
        mMarkersList.clear();
        Analytics.trackEvent(new Analytics.Builder("Store List",
                "Search Results",
                "Load",
                "None",
                "None")
                .subgroup("Results")
                .onSiteSearch(postalCode)
                .numberOfResults(Integer.toString(mStoreList.size()))
                .build());

        if (!mStoreList.isEmpty()) {
            ((BaseActivity) requireActivity()).showLoading();
            // The first callback adds a marker for each store whose position is resolved; the
            // second callback does nothing.
            AlseaMapUtil alseaMapUtil = new AlseaMapUtil((latLng, store) -> {
                addMarkerToList(store, latLng, getStoreDetails(store));
            }, latLng -> {

            });
            alseaMapUtil.getLatLngForStores(requireContext(), mStoreList);


            if (mGoogleMap != null) {
                // Marker clicks go to handleMarkerClick only after the first non-empty result.
                mGoogleMap.setOnMarkerClickListener(this::handleMarkerClick);
            }

            if (storeListAdapter == null) {
                storeListAdapter = new StoreListPickupAdapter(FacebookSdk.getApplicationContext(), mStoreList, mSession.getApplicationConfiguration().isFutureOrderingEnabled());
                storeListAdapter.setClickListener(this);
                mStoreListView.setAdapter(storeListAdapter);
            } else {
                storeListAdapter.clear();
                storeListAdapter.addAll(mStoreList);
                storeListAdapter.notifyDataSetChanged();
            }
        } else {
            if (storeListAdapter != null) {
                storeListAdapter.clear();
                storeListAdapter.notifyDataSetChanged();
            }

            Toast.makeText(FacebookSdk.getApplicationContext(), FacebookSdk.getApplicationContext().getString(R.string.store_list_no_items), Toast.LENGTH_SHORT).show();
        }
        ((BaseActivity) requireActivity()).hideLoading();
    }

    /**
     * Checks whether the device settings meet a high-accuracy request. Success shows loading and
     * reads the location; failure shows the enable-GPS dialog.
     */
    private void verifyGpsAndFindCurrentLocation() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        builder.addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(requireActivity()).checkLocationSettings(builder.build());


        task.addOnSuccessListener(requireActivity(), (locationSettingsResponse) -> onLocationSettingsSuccess(locationSettingsResponse));
        task.addOnFailureListener(requireActivity(), (e) -> showGpsEnableDialog());
    }

    private void onLocationSettingsSuccess(LocationSettingsResponse locationSettingsResponse) {
        ((BaseActivity) requireActivity()).showLoading();
        findCurrentLocation();
    }

    /**
     * If a last location is known, the map moves there and it is saved in the session. Otherwise
     * the GPS dialog appears when location services can't be used. If the handler is still
     * waiting, this fragment becomes its listener; in any other case the retry dialog appears.
     */
    public void findCurrentLocation() {
        mLocationUpdateHandler.requestLocationUpdates();
        Location currentDeviceLocation = mLocationUpdateHandler.getLastLocation();
        if (currentDeviceLocation != null) {
            loadLocationAddress(currentDeviceLocation.getLatitude(), currentDeviceLocation.getLongitude());
            mSession.setLastLocationKnow(new LatLng(currentDeviceLocation.getLatitude(), currentDeviceLocation.getLongitude()));
        } else {
            if (!mLocationUpdateHandler.canUseLocationServices()) {
                showGpsEnableDialog();
            } else {
                if (mLocationUpdateHandler.getWaitingForLocationResult()) {
                    mLocationUpdateHandler.setLocationCompletedListener(this);
                } else {
                    showRetryLocationDialog();
                }
            }
        }
    }


    /**
     * With permission granted, the GPS settings are checked. If it is denied, stores are searched
     * around the starting point and the map stays where it is.
     */
    protected void getPermission() {
        if (PermissionUtil.isLocationPermissionGranted(requireContext())) {
            verifyGpsAndFindCurrentLocation();
        } else {
            ((BaseActivity) requireActivity()).requestPermission("android.permission.ACCESS_FINE_LOCATION",
                    0, R.string.no_permission_location,
                    new BaseActivity.PermissionListener() {
                        @Override
                        public void onPermissionGranted(String permissionType) {
                            verifyGpsAndFindCurrentLocation();
                        }

                        @Override
                        public void onPermissionDenied(String permissionType) {
                            locateStoresByLatLng(mLatLng);
                        }
                    });
        }
    }

    /**
     * Only store markers, which are not draggable, get an info window, but every marker tap
     * recenters and counts toward the taps. Taps at 0, 500, 1200, 1900 and 2600 ms all fall within
     * 2000 ms of the one before, so the fifth flips the restriction; a gap over 2000 ms starts the
     * count again at 1. Returning true consumes the click, so the map's default marker handling
     * does not run.
     */
    private boolean handleMarkerClick(Marker marker) {
        if (!marker.isDraggable()) {
            if(marker.getTitle() != null){
                mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowPickupAdapter(LayoutInflater.from(getActivity()), marker.getSnippet(), marker.getTitle()));
            }else{
                mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowPickupAdapter(LayoutInflater.from(getActivity()), marker.getSnippet()));
            }
            mGoogleMap.setOnInfoWindowClickListener(this::setStoreOrDisplayPinLocation);
            marker.showInfoWindow();
        }
        bringToCenter(marker.getPosition());
        long currentTime = System.currentTimeMillis();

        // Reset taps if too much time passed between taps
        if (currentTime - lastTapTime > TAP_WINDOW_MS) {
            tapCount = 0;
        }

        tapCount++;
        lastTapTime = currentTime;

        // Check if we've reached 5 taps
        if (tapCount >= REQUIRED_TAPS) {
            // The flip updates the autocomplete fragment right away, and a toast reports the new
            // state.
            isCountryRestricted = !isCountryRestricted;

            AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) requireActivity().getSupportFragmentManager().findFragmentById(R.id.autocomplete_google_places);
            if (autocompleteFragment != null) {
                if (isCountryRestricted) {
                    autocompleteFragment.setCountry(FlavorConsts.Companion.getMARKET().getLocale().getCountry());
                } else {
                    // A null country removes the autocomplete country filter.
                    autocompleteFragment.setCountry(null);
                }
            }

            // Show a toast to indicate the state change
            Toast.makeText(FacebookSdk.getApplicationContext(),
                    isCountryRestricted ? "Country restriction enabled" : "Country restriction disabled",
                    Toast.LENGTH_SHORT).show();

            // Reset tap count
            tapCount = 0;
        }
        return true;
    }


}
