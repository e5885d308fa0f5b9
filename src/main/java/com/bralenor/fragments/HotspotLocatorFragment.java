/*
 * Shows a map of delivery hotspots around the device and places a hotspot delivery order for the
 * one the user picks. onAfterViews sets up the views, reads the last known device location and
 * requests the map. A location result starts loadHotspot, whose background lookup feeds
 * handleOnHotspotFound, which merges new hotspots into mHotspotList and draws their markers.
 * Camera moves start further loads once the centre is 1000 m from the last loaded point. Tapping a
 * marker fills the info panel and fetches travel times. Choose opens the terms dialog, whose
 * accept or close callback creates the order.
 */
package com.bralenor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.common.BaseFragment;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.deeplink.actions.DeepLinkActionHandler;
import com.bralenor.dialogs.HotspotTermsDialogFragment;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.callback.LocateHotspotCallback;
import com.bralenor.ecommerce.order.manager.callback.NewHotspotDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.customer.Coordinates;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.geocoder.GeocodeManager;
import com.bralenor.handlers.LocationUpdateHandler;
import com.bralenor.loader.LoaderClient;
import com.bralenor.loadingscreen.HomeActivity;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.OrderHandler;
import com.vallerel.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Acts as its own map-ready, marker-click and camera-change listener and as the terms dialog's
 * listener, so all these callbacks land on the methods below and share the fields declared here.
 */
public class HotspotLocatorFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraChangeListener, HotspotTermsDialogFragment.HotspotTermsListener {

    public static final String TAG = "HotspotLocatorFragment";

    /**
     * Implemented by the host activity; onAttach keeps it only when the context implements it, so
     * callers check it for null before use.
     */
    public interface FragmentListener {
        void onFinishLocatorFragment();
        void onHotspotListLoaded();
    }

    private FragmentListener mFragmentListener;
    /**
     * Spinner labels; positions 0, 1 and 2 select the normal, satellite and hybrid map types in
     * setUpMapSpinner.
     */
    private static final String[] MAP_TYPE = new String[]{"Map View", "Satellite", "3D"};

    /**
     * Minimum distance in metres, as returned by Location.distanceTo, between a new camera centre
     * and the last loaded point before handleCameraChange starts another hotspot load.
     */
    private static final int MIN_LOCATION_DISTANCE_TO_LOAD = 1000;
    /**
     * Interval in milliseconds for both location requests: 25 * 1000 gives 25000.
     */
    private static final long UPDATE_MIN_INTERVAL = 25 * 1000; //25sec
    /**
     * Smallest displacement in metres before a new location update is delivered.
     */
    private static final float UPDATE_MIN_DISTANCE = 50; //50m
    /**
     * Zoom for the first camera move when isHotspotWithinMapRange is false; 15 is used when it is
     * true.
     */
    private static final float MAP_ZOOM_LEVEL_NO_NEARBY_HOTSPOT = 14f;
    /**
     * Zoom levels the spinner applies per map type; the hybrid level is paired with an 80 degree
     * tilt in setUpMapSpinner.
     */
    private static final float MAP_TYPE_HYBRIDE = 18f;
    private static final float MAP_TYPE_NORMAL = 15f;
    private static final float MAP_TYPE_SATELLITE = 17f;

    private LinearLayout mInfoContainer;
    private Button mChooseThisHotSpot;
    private ImageButton mExpandCollapse;
    private TextView mHotspotNameTv;
    private TextView mHotspotDescriptionTV;
    private TextView mMinWalkTv;
    private TextView mMinDriveTv;
    private TextView mClosedInfoTV;
    private View mHotspotAvailableView;
    private ImageView mHotspotLogoIV;
    private ImageView mMinWalkIV;
    private ImageView mMinDriveIV;

    private GoogleMap mGoogleMap;
    /**
     * Kept in a field so loadTravelDistance can destroy the previous travel-time loader before
     * starting a new one for a newer selection.
     */
    private LoaderClient mTravelDistanceLoader;

    //Location Variable
    private Location mCurrentLocation;
    /**
     * Centre of the last finished hotspot load; set in loadHotspot's onResult and read by
     * handleCameraChange to skip repeated or nearby points.
     */
    private LatLng mLoadedMapLatLong;
    /**
     * Set by updateUIWithSelectedMarker from mHotspotList; read when restyling markers, tracking
     * events and building the order.
     */
    private Hotspot mSelectedHotspot;
    /**
     * Marker currently drawn in the selected style; onMarkerClick restores its normal style when a
     * different marker is tapped.
     */
    private Marker mSelectedMarker;
    /**
     * Travel times from loadTravelDistance; null until that load returns, and sent with analytics
     * events.
     */
    private String mSelectedHotspotMinWalkTime;
    private String mSelectedHotspotMinDriveTime;

    //Hotspot Variable
    private boolean mIsHotspotLoading;
    /**
     * Load requests that arrive while mIsHotspotLoading is true; only the most recently pushed one
     * is replayed, the rest are cleared.
     */
    private Stack<LatLong> mLatLongStack = new Stack<>();
    /**
     * Every hotspot received so far with no repeated ids; markers are drawn from it in onMapReady
     * and marker taps look hotspots up here by id.
     */
    private List<Hotspot> mHotspotList = new ArrayList<>();
    /**
     * True until the camera has been moved to the device location once, by whichever of
     * handleOnHotspotFound or onMapReady first runs with both a map and hotspot data.
     */
    private boolean mIsFirstTimeLoading = true;

    /**
     * Shows the info panel and sets the button tag to expand, which handleExpandCollapseClick
     * reads to decide the next toggle.
     */
    private void collapseMap() {
        mExpandCollapse.setTag(getString(R.string.tag_expand));
        mExpandCollapse.setImageResource(R.drawable.ic_zoom_in);
        mInfoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds an address from the selected hotspot's coordinates, adding its zip code and city only
     * when the hotspot asks for that, then places the order off the main thread. Needs
     * mSelectedHotspot to be set.
     */
    private void createOrderForHotspotDelivery() {
        // show loading screen for the place order
        showLoading();

        final Coordinates coordinates = new Coordinates();
        coordinates.setLatitude(mSelectedHotspot.getLatitude());
        coordinates.setLongitude(mSelectedHotspot.getLongitude());

        final CustomerAddress address = new CustomerAddress();
        address.setCoordinates(coordinates);

        if (mSelectedHotspot.isUseHotspotCityAndZipCode()) {
            address.setPostalCode(mSelectedHotspot.getZipCode());
            address.setCity(mSelectedHotspot.getCity());
        }

        // The result is dispatched through the response's callback; each failure case shows its
        // own alert type, and only onOrderCreated goes on to the cart.
        new LoaderClient<Response<NewHotspotDeliveryOrderCallback>>()
                .load(this, new LoaderClient.LoaderClientCallback<Response<NewHotspotDeliveryOrderCallback>>() {

                    @Override
                    public Response<NewHotspotDeliveryOrderCallback> onLoadInBackground() {
                        return OrderHandler.createOrderForHotspotDelivery(mSession, address, mSelectedHotspot);
                    }

                    @Override
                    public void onResult(Response<NewHotspotDeliveryOrderCallback> response) {
                        // Runs before the outcome is dispatched, so the loading screen is removed
                        // in every branch, including the alert ones.
                        hideLoading();
                        response.setCallback(new NewHotspotDeliveryOrderCallback() {

                            @Override
                            public void onNewOrderRequestFailure() {
                                showAlert(AlertType.STORE_CONNECTION_ERROR, TAG);
                            }

                            @Override
                            public void onStoreClosed() {
                                showAlert(AlertType.STORE_DELIVERY_CLOSED, TAG);
                            }

                            @Override
                            public void onStoreOffline(String customMessage) {
                                AlertType alertType = AlertType.STORE_DELIVERY_OFFLINE;
                                AlertInfo alertInfo = AlertHelper.createAlertInfo(alertType, customMessage, getContext());
                                showAlert(alertType, alertInfo, TAG);
                            }

                            @Override
                            public void onStoreHotspotDeliveryUnavailable(String customMessage) {
                                AlertType alertType = AlertType.STORE_DELIVERY_UNAVAILABLE;
                                AlertInfo alertInfo = AlertHelper.createAlertInfo(alertType, customMessage, getContext());
                                showAlert(alertType, alertInfo, TAG);
                            }

                            @Override
                            public void onOrderCreated(boolean showUpsellPage, List<OrderProduct> upSellProduct, List<OrderCoupon> upSellCoupon) {
                                CustomerAddress currentDeliveryAddress = mSession.getCurrentDeliveryAddress();

                                // fill in missing city/postal code from the store profile
                                if (StringUtil.isBlank(currentDeliveryAddress.getCity())) {
                                    currentDeliveryAddress.setCity(mSession.getStoreProfile().getCity());
                                }

                                if (StringUtil.isBlank(currentDeliveryAddress.getPostalCode())) {
                                    currentDeliveryAddress.setPostalCode(mSession.getStoreProfile().getPostalCode());
                                }

                                // Navigation happens only after any missing city or postal code
                                // has been filled in on the session's delivery address.
                                navigateToCart();
                            }

                        }).execute();
                    }

                });
    }

    /**
     * Hides the info panel so the map gets the space, and sets the tag to collapse for the next
     * toggle.
     */
    private void expandMap() {
        mExpandCollapse.setTag(getString(R.string.tag_collapse));
        mExpandCollapse.setImageResource(R.drawable.ic_zoom_out);
        mInfoContainer.setVisibility(View.GONE);
    }

    /**
     * Red marker for hotspots whose service is open, grey otherwise; the selected-style variant
     * below follows the same rule.
     */
    private BitmapDescriptor getMarkerIconForHotspotLoaded(Hotspot hotspot) {
        return BitmapDescriptorFactory
                .fromResource(hotspot.isServiceIsOpen()
                        ? R.drawable.ic_hotspot_marker_red : R.drawable.ic_hotspot_marker_grey);
    }

    private BitmapDescriptor getMarkerIconForHotspotSelected(Hotspot hotspot) {
        return BitmapDescriptorFactory
                .fromResource(hotspot.isServiceIsOpen()
                        ? R.drawable.ic_hotspot_selected_red : R.drawable.ic_hotspot_selected_grey);
    }

    /**
     * Produces a title of the form name, comma, then the open or closed text; onMarkerClick
     * restores this title when a marker is deselected.
     */
    private String getMarkerTitleForHotspot(Hotspot hotspot) {
        String title = hotspot.isServiceIsOpen()
                ? getResources().getString(R.string.hotspot_open) : getResources().getString(R.string.hotspot_closed);
        return hotspot.getName() + ", " + title;
    }

    private String getMarkerTitleForHotspotSelected(Hotspot hotspot) {
        String title = getResources().getString(R.string.hotspot_selected);
        return hotspot.getName() + ", " + title;
    }

    /**
     * Decides whether a camera move should load hotspots; each check returns early, and only a
     * move that passes all of them reaches loadHotspot.
     */
    private void handleCameraChange(double latitude, double longitude) {
        //Filter lat long values before data load.
        if ((latitude == 0.0d || longitude == 0.0d) ||
                (latitude == -1.0d && longitude == -1.0d)) {
            // Reached for a zero latitude or longitude, or for the -1/-1 pair that
            // loadCurrentLocation stores when no last location is known.
            LogUtil.d(TAG, "handleCameraChange() - lat long - ignoring this value");
            return;
        }

        //Avoiding same lat long change
        if (mLoadedMapLatLong != null
                && latitude == mLoadedMapLatLong.latitude && longitude == mLoadedMapLatLong.longitude) {
            LogUtil.d(TAG, "handleCameraChange() - lat long - already exists");
            return;
        }

        // Example: a centre 800 m from the last loaded point returns here, while one 1200 m away
        // falls through to the load.
        if (mLoadedMapLatLong != null) {
            // The provider strings are only labels; these objects exist to use distanceTo.
            Location camChangeLoc = new Location("LocationA");
            camChangeLoc.setLatitude(latitude);
            camChangeLoc.setLongitude(longitude);

            Location previousLoaded = new Location("LocationB");
            previousLoaded.setLatitude(mLoadedMapLatLong.latitude);
            previousLoaded.setLongitude(mLoadedMapLatLong.longitude);

            float distance = camChangeLoc.distanceTo(previousLoaded);
            if (distance < MIN_LOCATION_DISTANCE_TO_LOAD) {
                //Avoid Hotspot load if distance is less than MIN_LOCATION_DISTANCE_TO_LOAD
                LogUtil.d(TAG, "handleCameraChange() - lat long - is less than %s meters of previously loaded so avoiding hotspot load. Dist: - %s", MIN_LOCATION_DISTANCE_TO_LOAD, distance);
                return;
            }
        }


        // Camera moves before the first device fix are dropped rather than stacked, since the load
        // needs the device coordinates.
        if (mCurrentLocation == null) {
            LogUtil.d(TAG, "handleCameraChange() - device location not yet known");
            return;
        }
        // The camera centre is the search point and the device coordinates are passed as the dist
        // pair.
        loadHotspot(latitude, longitude, mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
    }

    /**
     * Called for every load outcome, with null for a failed request or no hotspots. The listener
     * call and the first camera move happen before the null check, so they run even on null.
     */
    private void handleOnHotspotFound(List<Hotspot> hotspots) {
        LogUtil.d(TAG, "handleOnHotspotFound()");
        if (mFragmentListener != null) {
            mFragmentListener.onHotspotListLoaded();
        }

        // The first result to arrive while a map exists centres the camera on the device; reads
        // mCurrentLocation, which loadCurrentLocation sets before any load.
        if (mGoogleMap != null && mIsFirstTimeLoading) {
            mIsFirstTimeLoading = false;

            LogUtil.d(TAG, "handleOnHotspotFound() xoom in Camera to lat: %s  long: %s",
                    mCurrentLocation.getLatitude(),
                    mCurrentLocation.getLongitude());

            mGoogleMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()),
                            isHotspotWithinMapRange(hotspots) ? 15f : MAP_ZOOM_LEVEL_NO_NEARBY_HOTSPOT));
        }

        if (hotspots == null) {
            LogUtil.d(TAG, "handleOnHotspotFound() hotspot list null");
            return;
        }

        // From here on only hotspots not already stored are drawn, so loads over the same area add
        // no repeated markers. The stored list is updated even while the map is null, and
        // onMapReady draws it later.
        hotspots = updateToHotspotListAndReturnNew(hotspots);
        if (mGoogleMap == null) {
            LogUtil.d(TAG, "handleOnHotspotFound() - Google Map is still null");
            return;
        }

        if (CollectionUtil.isEmpty(hotspots)) {
            return;
        }

        // Add loaded Marker on Map
        for (Hotspot hotspot : hotspots) {
            LatLng latLng = new LatLng(hotspot.getLatitude(), hotspot.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title(getMarkerTitleForHotspot(hotspot));
            markerOptions.icon(getMarkerIconForHotspotLoaded(hotspot));
            // The tag holds the hotspot id, which onMarkerClick passes to
            // updateUIWithSelectedMarker for the lookup.
            mGoogleMap.addMarker(markerOptions).setTag(hotspot.getId());
        }
    }

    /**
     * Checks only the first element's distance; a null or empty list counts as out of range.
     * Example: a first distance of 0.4 gives true, 0.6 gives false.
     */
    private boolean isHotspotWithinMapRange(List<Hotspot> hotspots) {
        return (hotspots != null && !hotspots.isEmpty() && hotspots.get(0).getDistance() < 0.6);
    }

    /**
     * Starts location updates and reads the last known location; a non-null fix starts the first
     * hotspot load, using the device location as both the search point and the dist pair.
     */
    private void loadCurrentLocation() {
        if (getContext() == null) {
            return;
        }
        hideLoading();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setSmallestDisplacement(UPDATE_MIN_DISTANCE);
        locationRequest.setInterval(UPDATE_MIN_INTERVAL);

        Analytics.trackEvent(new Analytics.Builder("Hotspot Locator")
                .eventName("Geolocation Used - Hotspots")
                .build());

        // These updates go to loadHotspotCallback and are removed again in onStop.
        LocationServices.getFusedLocationProviderClient(getContext())
                .requestLocationUpdates(locationRequest, loadHotspotCallback, Looper.myLooper());

        // Completes asynchronously; an unsuccessful task leaves mCurrentLocation unchanged and
        // starts no load.
        LocationServices.getFusedLocationProviderClient(getContext()).getLastLocation().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                mCurrentLocation = task.getResult();
                // With no cached fix, -1/-1 is stored so later reads of mCurrentLocation are not
                // null, and the settings check is started instead of a load.
                if (mCurrentLocation == null) {
                    mCurrentLocation = new Location("Location");
                    mCurrentLocation.setLatitude(-1d);
                    mCurrentLocation.setLongitude(-1d);

                    // The fragment may have detached while the task ran, and the settings check
                    // needs a context.
                    if (getContext() == null) {
                        return;
                    }

                    // May lead to a system prompt to change the location settings, through
                    // handleLocationSettingsResult.
                    turnOnHighAccuracyForLocation(locationRequest);
                    return;
                }

                Analytics.trackEvent(new Analytics.Builder("Hotspot Locator", "Customer Location Loaded", "Load", "None", "Hotspot")
                        .customerLatitude(Double.toString(mCurrentLocation.getLatitude()))
                        .customerLongitude(Double.toString(mCurrentLocation.getLongitude())).build());

                loadHotspot(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(),
                        mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            }
        });
    }

    /**
     * Registered in onStart; replaces mCurrentLocation only when LocationUpdateHandler judges the
     * new fix better, and never starts a load itself.
     */
    private LocationCallback latestLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            super.onLocationResult(result);
            Location location = result.getLastLocation();
            LogUtil.d(TAG, "onLocationChanged - lat: %s, long: %s", location.getLatitude(), location.getLongitude());

            if (LocationUpdateHandler.isBetterLocation(mCurrentLocation, location)) {
                mCurrentLocation = location;
            }
        }
    };

    /**
     * Registered in loadCurrentLocation and removed in onStop.
     */
    private LocationCallback loadHotspotCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            super.onLocationResult(result);

            Location location = result.getLastLocation();
        }
    };

    /**
     * Runs one lookup at a time, guarded by mIsHotspotLoading. The first pair is the search point
     * and the dist pair is forwarded unchanged to the store locator.
     */
    private void loadHotspot(final double latitude, final double longitude,
                             final double distLatitude, final double distLongitude) {
        LogUtil.d(TAG, "loadHotspot - lat: %s, long: %s disLat: %s, disLong: %s", latitude, longitude, distLatitude, distLongitude);
        if (mIsHotspotLoading) {
            LogUtil.d(TAG, "Hotspot Loading so pushing it to Stack");
            // A request arriving mid-load is deferred; loadHotspotFromQueue replays it when the
            // current lookup returns.
            mLatLongStack.push(new LatLong(latitude, longitude, distLatitude, distLongitude));
            return;
        }

        mIsHotspotLoading = true;
        new LoaderClient<Response<LocateHotspotCallback>>().load(this, new LoaderClient.LoaderClientCallback<Response<LocateHotspotCallback>>() {
            @Override
            public Response<LocateHotspotCallback> onLoadInBackground() {
                return DominosSDK.getManagerFactory()
                        .getStoreLocatorManager(mSession).locateHotspotByLatLng(latitude, longitude, 0.0D, 0,
                                distLatitude, distLongitude);
            }

            @Override
            public void onResult(Response<LocateHotspotCallback> response) {
                // Order matters: clearing the flag before loadHotspotFromQueue lets the replayed
                // request start instead of being pushed back onto the stack. The loaded point is
                // recorded whatever the outcome, so a failed area is not retried until the camera
                // moves 1000 m away.
                mIsHotspotLoading = false;
                mLoadedMapLatLong = new LatLng(latitude, longitude); //Updating Last Loaded location
                loadHotspotFromQueue();

                // Both the failure and no-hotspot outcomes reach handleOnHotspotFound with null;
                // the locator stores in a found result are not used here.
                response.setCallback(new LocateHotspotCallback() {
                    @Override
                    public void onHotspotRequestFailure() {
                        handleOnHotspotFound(null);
                    }

                    @Override
                    public void onHotspotFound(List<Hotspot> hotspot, List<LocatorStore> locatorStore) {
                        handleOnHotspotFound(hotspot);
                    }

                    @Override
                    public void onNoHotspotFound() {
                        handleOnHotspotFound(null);
                    }
                }).execute();
            }
        });
    }

    /**
     * Replays only the newest pending request. Example: three camera moves stacked during one
     * lookup lead to a single new load for the last of them.
     */
    private void loadHotspotFromQueue() {
        if (mLatLongStack.isEmpty()) {
            LogUtil.d(TAG, "loadHotspotFromQueue() - Queue Empty");
            return;
        }
        LogUtil.d(TAG, "loadHotspotFromQueue()");
        LatLong latLong = mLatLongStack.pop();
        // The older requests are dropped, as the newest one supersedes them.
        mLatLongStack.removeAllElements(); //remove all loaded
        loadHotspot(latLong.latitude, latLong.longitude,
                latLong.distLatitude, latLong.distLongitude);
    }

    /**
     * Resets both labels to their default texts and the cached times to null, then fetches two
     * durations in the background from the first coordinate pair to the second.
     */
    private void loadTravelDistance(final double latitude, final double longitude,
                                    final double distLatitude, final double distLongitude) {
        mMinDriveTv.setText(R.string.hotspot_min_drive);
        mMinWalkTv.setText(R.string.hotspot_min_walk);

        // An id above zero means an earlier loader exists; destroying it stops a previous
        // selection's times from being delivered after this one.
        if (mTravelDistanceLoader.getLoaderID() > 0) {
            getLoaderManager().destroyLoader(mTravelDistanceLoader.getLoaderID());
        }

        mSelectedHotspotMinDriveTime = null;
        mSelectedHotspotMinWalkTime = null;
        mTravelDistanceLoader.load(this, new LoaderClient.LoaderClientCallback<List<String>>() {
            @Override
            public List<String> onLoadInBackground() {
                List<String> times = new ArrayList<>();
                // The first entry is shown as drive time and the second as walk time in onResult,
                // so the order of these two calls must match.
                times.add(GeocodeManager.getInstance()
                        .getTravelDuration(
                                1,
                                latitude, longitude, distLatitude, distLongitude, "YOUR_GOOGLE_API_KEY"));

                times.add(GeocodeManager.getInstance()
                        .getTravelDuration(
                                0,
                                latitude, longitude, distLatitude, distLongitude, "YOUR_GOOGLE_API_KEY"));
                return times;
            }

            @Override
            public void onResult(List<String> times) {
                // A blank duration leaves the default label text set at the start of this method.
                mSelectedHotspotMinDriveTime = times.get(0);
                if (StringUtil.isNotBlank(mSelectedHotspotMinDriveTime)) {
                    mMinDriveTv.setText(getString(R.string.hotspot_value_min_drive, mSelectedHotspotMinDriveTime));
                }
                mSelectedHotspotMinWalkTime = times.get(1);
                if (StringUtil.isNotBlank(mSelectedHotspotMinWalkTime)) {
                    mMinWalkTv.setText(getString(R.string.hotspot_value_min_walk, mSelectedHotspotMinWalkTime));
                }
                // Sent after both times are stored so the event carries them.
                trackHotspotEvent("Hotspot Selected");
            }
        });
    }

    /**
     * A pending deep-link action with id 1 takes precedence over the default cart navigation.
     */
    private void navigateToCart() {
        if (DeepLinkManager.getInstance().containsAction(1)) {
            DeepLinkActionHandler
                    .getInstance()
                    .executePendingAction(1, getBaseActivity());
        } else {
            getBaseActivity().orderCreatedNavigateToCart(true);
        }
    }

    /**
     * Keeps the current target and changes only zoom and tilt, animating to the result; needs
     * mGoogleMap to be non-null.
     */
    private void setUpCameraPosition(float zoom, float tilt) {
        CameraPosition volcanoPlace = new CameraPosition.Builder()
                .target(mGoogleMap.getCameraPosition().target)
                .zoom(zoom)
                .tilt(tilt)
                .build();

        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(volcanoPlace));
    }

    /**
     * getMapAsync calls onMapReady on this fragment once the map exists; until then mGoogleMap is
     * null and loaded hotspots are only stored.
     */
    private void setUpMap() {
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.hotspot_locator_fl_map_container)).getMapAsync(this);
    }

    /**
     * Binds the MAP_TYPE labels to the spinner; a selection made before the map is ready is
     * ignored.
     */
    private void setUpMapSpinner() {
        Spinner mapTypeSpinner = (Spinner) getViewById(R.id.hotspot_locator_spinner_map_type);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), R.layout.view_map_type, MAP_TYPE);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mapTypeSpinner.setAdapter(dataAdapter);
        mapTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (mGoogleMap != null) {
                    // Position 0 is normal view at zoom 15 and position 1 satellite at zoom 17,
                    // both flat.
                    if (pos == 0) {
                        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        setUpCameraPosition(MAP_TYPE_NORMAL, 0f);
                    } else if (pos == 1) {
                        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        setUpCameraPosition(MAP_TYPE_SATELLITE, 0f);
                    } else {
                        // Any other position, which is only 2 here, gives hybrid view at zoom 18
                        // tilted 80 degrees.
                        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        setUpCameraPosition(MAP_TYPE_HYBRIDE, 80f);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Must run before loadCurrentLocation and the map callbacks, which use these views. Choose
     * starts disabled until an open hotspot is selected.
     */
    private void setUpViews() {
        mInfoContainer = (LinearLayout) getViewById(R.id.hotspot_locator_ll_info_container);

        mExpandCollapse = (ImageButton) getViewById(R.id.hotspot_locator_button_expand_collapse);
        mExpandCollapse.setOnClickListener(this::handleExpandCollapseClick);

        mChooseThisHotSpot = (Button) getViewById(R.id.hotspot_locator_button_choose_this);
        mChooseThisHotSpot.setEnabled(false);
        mChooseThisHotSpot.setOnClickListener(this::handleChooseHotspotClick);

        getViewById(R.id.hotspot_locator_tv_cancel).setOnClickListener(this::handleCancelClick);

        mHotspotNameTv = (TextView) getViewById(R.id.hotspot_locator_tv_name);
        mHotspotDescriptionTV = (TextView) getViewById(R.id.hotspot_locator_tv_description);
        mMinWalkTv = (TextView) getViewById(R.id.hotspot_locator_tv_min_walk);
        mMinDriveTv = (TextView) getViewById(R.id.hotspot_locator_tv_min_drive);
        mHotspotLogoIV = (ImageView) getViewById(R.id.hotspot_locator_iv_logo);
        mMinWalkIV = (ImageView) getViewById(R.id.hotspot_locator_iv_min_walk);
        mMinDriveIV = (ImageView) getViewById(R.id.hotspot_locator_iv_min_drive);
        mHotspotAvailableView = getViewById(R.id.hotspot_locator_ll_available);
        mClosedInfoTV = (TextView) getViewById(R.id.hotspot_locator_tv_hotspot_closed);

        // The heading's accessibility description is built from the name text present at setup
        // time; later setText calls leave it as it is.
        String txtTitle = mHotspotNameTv.getText().toString();
        String accessibilityDescription = requireContext().getString(R.string.accessibility_heading_tooltip, txtTitle);
        mHotspotNameTv.setContentDescription(accessibilityDescription);

        setUpMapSpinner();
    }

    /**
     * The tag set by expandMap or collapseMap picks the branch; the content description and spoken
     * announcement are updated to match the new state.
     */
    private void handleExpandCollapseClick(View view) {
        if (mExpandCollapse.getTag().equals(getString(R.string.tag_expand))) {
            expandMap();
            mExpandCollapse.setContentDescription(getString(R.string.zoom_in_map_btn));
            mExpandCollapse.announceForAccessibility(mExpandCollapse.getContentDescription());
        } else {
            collapseMap();
            mExpandCollapse.setContentDescription(getString(R.string.zoom_out_map_btn));
            mExpandCollapse.announceForAccessibility(mExpandCollapse.getContentDescription());
        }
    }

    /**
     * The dialog reports back through the HotspotTermsListener methods below, which create the
     * order or change service method.
     */
    private void handleChooseHotspotClick(View view) {
        trackHotspotEvent("Choose this Hotspot");
        HotspotTermsDialogFragment termsDialog = new HotspotTermsDialogFragment();
        termsDialog.setTargetFragment(this, 1);
        termsDialog.show(getParentFragmentManager(), HotspotTermsDialogFragment.TAG);
    }

    /**
     * Tracks the tap, opens the new-order screen and sets a slide-out transition on the activity.
     */
    private void handleCancelClick(View view) {
        Analytics.trackEvent(new Analytics.Builder("Hotspot Locator", "Cancel", "Button", "Tap", "Hotspot").build());
        onChangeServiceMethodForHotspot();
        getActivity().overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    /**
     * Reads mSelectedHotspot, so it is called only after a selection; the walk and drive times may
     * still be null when sent.
     */
    private void trackHotspotEvent(String action) {
        Analytics.trackEvent(new Analytics.Builder("Hotspot Locator", action, "Button", "Tap", "Hotspot")
                .hotspotId(mSelectedHotspot.getId())
                .hotspotWalkTime(mSelectedHotspotMinWalkTime)
                .hotspotDriveTime(mSelectedHotspotMinDriveTime)
                .hotspotDistance(Double.toString(mSelectedHotspot.getDistance()))
                .build());

    }

    /**
     * Sends a page view stamped with the device's local time in the year-month-day,
     * hours:minutes:seconds.millis and zone pattern, formatted with the US locale.
     */
    private void trackPageLoad(List<Hotspot> hotspotList) {
        Analytics.Builder builder = new Analytics.Builder("Hotspot Locator", "/hotspot_locator");
        String localTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z", Locale.US).format(Calendar.getInstance().getTime());
        builder.localTimestamp(localTime);
        builder.visibleHotspotCount(Integer.toString(0));

        Analytics.trackPageView(builder.build());
    }

    /**
     * Checks whether the current location settings satisfy this request; the outcome goes to
     * handleLocationSettingsResult.
     */
    private void turnOnHighAccuracyForLocation(LocationRequest locationRequest) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(getContext()).checkLocationSettings(builder.build());

        task.addOnCompleteListener(task1 -> handleLocationSettingsResult(task1));
    }

    /**
     * getResult with ApiException.class rethrows a failed check as ApiException, so a successful
     * check does nothing further.
     */
    private void handleLocationSettingsResult(Task<LocationSettingsResponse> task) {
        try {
            task.getResult(ApiException.class);
        } catch (ApiException exception) {
            // 6 = resolution required: ask the user to change the location settings
            if (exception.getStatusCode() == 6) {
                ResolvableApiException resolvable = (ResolvableApiException) exception;
                try {
                    // The result of the resolution is delivered to the activity with request code
                    // 101; a failure to start it is swallowed.
                    resolvable.startResolutionForResult(getActivity(), 101);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Merges a fresh result into mHotspotList and returns only what still needs markers. The first
     * call adopts the whole list and returns mHotspotList itself. Later calls edit hotspotVisible
     * in place, removing entries whose id matches a stored one ignoring case. Example: stored A
     * and B, incoming B and C, returns [C] and leaves A, B and C stored.
     */
    private List<Hotspot> updateToHotspotListAndReturnNew(List<Hotspot> hotspotVisible) {
        if (mHotspotList.isEmpty()) {
            mHotspotList.addAll(hotspotVisible);
            return mHotspotList;
        }

        for (Hotspot newTempHotSpot : mHotspotList) {
            Iterator<Hotspot> itemIterator = hotspotVisible.iterator();
            while (itemIterator.hasNext()) {
                Hotspot newHotspot = itemIterator.next();
                if (StringUtil.equalsIgnoreCase(newTempHotSpot.getId(), newHotspot.getId())) {
                    itemIterator.remove();
                }
            }
        }

        // Every incoming hotspot was already stored, so an empty list is returned and nothing is
        // drawn.
        if (hotspotVisible.isEmpty()) {
            LogUtil.d(TAG, "No new Hotspot found - all already existing or Service not available at this time");
            return new ArrayList<>();
        }
        LogUtil.d(TAG, "New Hotspot Found - %s", hotspotVisible.size());
        mHotspotList.addAll(hotspotVisible);
        return hotspotVisible;
    }

    /**
     * Finds the hotspot whose id equals the marker tag, restyles mSelectedMarker as selected, and
     * fills the info panel. Choose is enabled only for an open hotspot; closed ones show the
     * closed notice and stop before travel times are requested.
     */
    private void updateUIWithSelectedMarker(String markerTitle) {
        for (Hotspot hotspot : mHotspotList) {
            if (StringUtil.equals(hotspot.getId(), markerTitle)) {
                mSelectedHotspot = hotspot;
                break;
            }
        }

        if (mSelectedHotspot == null) {
            mChooseThisHotSpot.setEnabled(false);
            return;
        }

        mChooseThisHotSpot.setEnabled(mSelectedHotspot.isServiceIsOpen());

        mSelectedMarker.setIcon(getMarkerIconForHotspotSelected(mSelectedHotspot));
        mSelectedMarker.setTitle(getMarkerTitleForHotspotSelected(mSelectedHotspot));
        getViewById(R.id.hotspot_locator_fl_map_container).announceForAccessibility(mSelectedMarker.getTitle());

        collapseMap();

        // A rounded distance of 0 or less shows the name alone, without the distance text.
        double hotSpotDistance = FormatUtil.roundOfDouble(mSelectedHotspot.getDistance(), 1);

        if (hotSpotDistance > 0) {
            mHotspotNameTv.setText(getString(R.string.hotspot_name_display, mSelectedHotspot.getName().toUpperCase(),
                    String.valueOf(hotSpotDistance)));
        } else {
            mHotspotNameTv.setText(mSelectedHotspot.getName().toUpperCase());
        }
        mHotspotDescriptionTV.setText(mSelectedHotspot.getDescription());

        // Closed hotspots get the grey logo and closed notice and skip the blue styling and
        // travel-time request below.
        if (!mSelectedHotspot.isServiceIsOpen()) {
            mHotspotLogoIV.setImageResource(R.drawable.ic_hotspot_logo_grey);
            mHotspotAvailableView.setVisibility(View.INVISIBLE);
            mClosedInfoTV.setVisibility(View.VISIBLE);
            return;
        }

        mHotspotLogoIV.setImageResource(R.drawable.ic_hotspot_logo_blue);
        mMinWalkIV.setImageResource(R.drawable.ic_hotspot_walk_blue);
        mMinDriveIV.setImageResource(R.drawable.ic_hotspot_drive_blue);
        mMinWalkTv.setTextColor(ContextCompat.getColor(getContext(), R.color.dominos_blue));
        mMinDriveTv.setTextColor(ContextCompat.getColor(getContext(), R.color.dominos_blue));
        mHotspotAvailableView.setVisibility(View.VISIBLE);
        mClosedInfoTV.setVisibility(View.GONE);

        // Travel times run from the device location to the selected hotspot.
        loadTravelDistance(
                mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(),
                mSelectedHotspot.getLatitude(), mSelectedHotspot.getLongitude()
        );
    }

    /**
     * Order matters: the loader field must exist before any selection calls loadTravelDistance,
     * and the views must exist before location and map callbacks use them.
     */
    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        mTravelDistanceLoader = new LoaderClient<>();

        setUpViews();
        loadCurrentLocation();
        setUpMap();

        trackPageLoad(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing FragmentListener receives the finish and list-loaded callbacks.
        if (context instanceof FragmentListener) {
            mFragmentListener = (FragmentListener) context;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LogUtil.d(TAG, "handleCameraChange - lat: %s, long: %s", cameraPosition.target.latitude, cameraPosition.target.longitude);
        // Each camera move goes through the filters in handleCameraChange before any load starts.
        handleCameraChange(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    @Override
    public void onChangeServiceMethodForHotspot() {
        // Opens the new-order home screen, telling it whether the customer has recent orders.
        HomeActivity.openActivityNewOrder(requireContext(), !CollectionUtil.isEmpty(CustomerUtil.getRecentOrders(mSession)));
    }

    @Override
    public void onCloseHotspotTermsDialog() {
        // Closing the terms dialog places the order just as accepting does.
        createOrderForHotspotDelivery();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hotspot_locator, container, false);
    }

    @Override
    public void onDetach() {
        // Cleared before the host detaches so no callback reaches it afterwards.
        mFragmentListener = null;
        super.onDetach();
    }

    @Override
    public void onHotspotTermsAccepted() {
        createOrderForHotspotDelivery();
    }

    /**
     * Draws every hotspot already stored, since loads may finish before the map is ready, then
     * makes the one-time camera move if handleOnHotspotFound has not. Listeners are attached last,
     * so camera-driven loads start only from here.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if (!mHotspotList.isEmpty()) {
            // Add loaded Marker on Map
            for (Hotspot hotspot : mHotspotList) {
                LatLng latLng = new LatLng(hotspot.getLatitude(), hotspot.getLongitude());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.title(getMarkerTitleForHotspot(hotspot));
                markerOptions.icon(getMarkerIconForHotspotLoaded(hotspot));
                mGoogleMap.addMarker(markerOptions).setTag(hotspot.getId());
            }

            if (mIsFirstTimeLoading) {
                mIsFirstTimeLoading = false;
                mGoogleMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()),
                                isHotspotWithinMapRange(mHotspotList) ? 15f : MAP_ZOOM_LEVEL_NO_NEARBY_HOTSPOT));
            }
        }

        mGoogleMap.getUiSettings().setMapToolbarEnabled(true);
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.setOnCameraChangeListener(this);
    }

    /**
     * Tapping the selected marker again zooms in on it: 17 in normal, 19 in satellite, 20 in
     * hybrid, otherwise 15. Tapping another marker selects it and pans there. Returning true
     * consumes the tap.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        LogUtil.d(TAG, "onMarkerClick - Title: %s", marker.getTitle());

        if (marker.equals(mSelectedMarker)) {
            float zoom = MAP_TYPE_NORMAL;
            switch (mGoogleMap.getMapType()) {
                case GoogleMap.MAP_TYPE_NORMAL:
                    zoom = 17f;
                    break;
                case GoogleMap.MAP_TYPE_SATELLITE:
                    zoom = 19f;
                    break;
                case GoogleMap.MAP_TYPE_HYBRID:
                    zoom = 20f;
                    break;
            }
            mGoogleMap.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(mSelectedHotspot.getLatitude(), mSelectedHotspot.getLongitude()), zoom));
            return true;
        }

        if (mSelectedMarker != null) {
            //Setting back unselected marked to Old Style & Title.
            mSelectedMarker.setIcon(getMarkerIconForHotspotLoaded(mSelectedHotspot));
            mSelectedMarker.setTitle(getMarkerTitleForHotspot(mSelectedHotspot));
        }

        mSelectedMarker = marker;
        // The tag is the hotspot id set when the marker was added; updateUIWithSelectedMarker sets
        // mSelectedHotspot before the pan below reads it.
        updateUIWithSelectedMarker((String) marker.getTag());
        mGoogleMap.animateCamera(CameraUpdateFactory
                .newLatLng(new LatLng(mSelectedHotspot.getLatitude(), mSelectedHotspot.getLongitude())));
        return true;
    }

    /**
     * Registers latestLocationCallback on every start; onStop removes it, so these updates run
     * only while the fragment is started.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onStart() {
        super.onStart();

        // When location service cannot be used, a listening host is told to finish this screen;
        // without a location there is nothing to search around.
        if (!LocationUpdateHandler.canUseLocationService(getContext())) {
            if (mFragmentListener != null) {
                mFragmentListener.onFinishLocatorFragment();
            }
            return;
        }

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setSmallestDisplacement(UPDATE_MIN_DISTANCE);
        locationRequest.setInterval(UPDATE_MIN_INTERVAL);
        LocationServices.getFusedLocationProviderClient(getContext())
                .requestLocationUpdates(locationRequest, latestLocationCallback, Looper.myLooper());
    }

    @Override
    public void onStop() {
        // Both callbacks are removed, whether or not each was registered in this start cycle.
        LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(latestLocationCallback);
        LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(loadHotspotCallback);

        super.onStop();
    }

    /**
     * One deferred loadHotspot request: the search point plus the dist pair, replayed by
     * loadHotspotFromQueue.
     */
    private class LatLong {
        private double latitude, longitude, distLatitude, distLongitude;

        LatLong(double latitude, double longitude, double distLatitude, double distLongitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.distLatitude = distLatitude;
            this.distLongitude = distLongitude;
        }
    }
}
