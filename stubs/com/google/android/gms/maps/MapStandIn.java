/*
 * Stand-in for the map renderer that Play services loads on a device (this host has none), behind
 * play-services-maps 19.0.0's delegate interfaces: the map, its markers, camera updates and bitmap
 * descriptors. It keeps the camera, the markers and the listeners the app sets. Each visible
 * marker shows as a button with its title: a tap goes to the marker listener and, unless that
 * takes it, opens the marker's info window (the app's adapter's view, else title and snippet),
 * whose tap goes to the info-window listener. A camera move sets the camera and then tells the
 * camera listeners, as a map does once it has stopped moving. Nothing is drawn of the map itself.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

final class MapStandIn implements InvocationHandler {
    private final Map<String, Object[]> listeners = new HashMap<>();
    private final List<Pin> pins = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = GoogleMap.MAP_TYPE_NORMAL;
    private GoogleMap map;
    private LinearLayout infoWindow;
    private LinearLayout pinViews;

    GoogleMap map() {
        if (map == null) {
            // the factories of camera updates and bitmap descriptors get their delegate from the renderer
            for (Class<?> factory : new Class<?>[] {CameraUpdateFactory.class, BitmapDescriptorFactory.class}) {
                for (Method m : factory.getMethods()) {
                    if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInterface()) {
                        invokeQuietly(m, null, proxy(m.getParameterTypes()[0], this::factory));
                    }
                }
            }
            map = new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, this));
        }
        return map;
    }

    View view(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.rgb(232, 240, 224));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        infoWindow = new LinearLayout(context);
        infoWindow.setOrientation(LinearLayout.VERTICAL);
        infoWindow.setBackgroundColor(Color.WHITE);
        pinViews = new LinearLayout(context);
        pinViews.setOrientation(LinearLayout.VERTICAL);
        column.addView(infoWindow);
        column.addView(pinViews);
        root.addView(column);
        hideInfoWindow();
        draw();
        return root;
    }

    /** The map delegate. */
    @Override
    public Object invoke(Object self, Method method, Object[] args) {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            return objectMethod(self, method, args);
        }
        if ((name.startsWith("setOn") || name.equals("setInfoWindowAdapter")) && args.length == 1) {
            listeners.put(name, new Object[] {args[0], method.getParameterTypes()[0]});
        } else if (name.equals("addMarker")) {
            Pin pin = new Pin((MarkerOptions) args[0]);
            pin.delegate = proxy(method.getReturnType(), pin);
            pins.add(pin);
            draw();
            return pin.delegate;
        } else if (name.equals("clear")) {
            pins.clear();
            hideInfoWindow();
            draw();
        } else if (name.startsWith("moveCamera") || name.startsWith("animateCamera")) {
            // In this stub, animateCamera jumps at once and never calls its callback, unlike the
            // real map, which moves over time and then calls onFinish.
            moveCamera(args[0]);
        } else if (name.equals("getCameraPosition")) {
            return camera;
        } else if (name.equals("setMapType")) {
            mapType = (Integer) args[0];
        } else if (name.equals("getMapType")) {
            return mapType;
        }
        return plain(method);
    }

    @SuppressWarnings("unchecked")
    private void moveCamera(Object update) {
        camera = ((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) update)).apply(camera);
        main.post(() -> {
            // The real map also tells an OnCameraMoveStartedListener, with a reason, when the
            // camera moves; this stub keeps such a listener but never calls it.
            tell("setOnCameraChangeListener", camera);
            tell("setOnCameraMoveListener");
            tell("setOnCameraIdleListener");
        });
    }

    /** The camera update factory's answers are changes of the camera; the bitmap factory's are plain. */
    private Object factory(Object self, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            return objectMethod(self, method, args);
        }
        Object[] a = args == null ? new Object[0] : args;
        UnaryOperator<CameraPosition> change;
        switch (method.getName()) {
            case "newCameraPosition": change = c -> (CameraPosition) a[0]; break;
            case "newLatLng": change = c -> new CameraPosition((LatLng) a[0], c.zoom, c.tilt, c.bearing); break;
            case "newLatLngZoom": change = c -> new CameraPosition((LatLng) a[0], (Float) a[1], c.tilt, c.bearing); break;
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                // The real factory also zooms so that the bounds fill the view, less any padding;
                // this stub only centres on the bounds and keeps the zoom.
                change = c -> new CameraPosition(((LatLngBounds) a[0]).getCenter(), c.zoom, c.tilt, c.bearing); break;
            // Zoom is not held between the map's minimum and maximum as on a real map, so three
            // zoomOut calls from the starting 2 give -1.
            case "zoomIn": change = c -> zoom(c, c.zoom + 1); break;
            case "zoomOut": change = c -> zoom(c, c.zoom - 1); break;
            case "zoomTo": change = c -> zoom(c, (Float) a[0]); break;
            case "zoomBy":
            case "zoomByWithFocus":
                change = c -> zoom(c, c.zoom + (Float) a[0]); break;
            // scrollBy leaves the camera where it is, while the real map pans by the given pixels;
            // zoomByWithFocus likewise ignores its focus point and keeps the target.
            case "scrollBy": change = c -> c; break;
            default: return ObjectWrapper.wrap(method.getName());
        }
        return ObjectWrapper.wrap(change);
    }

    private static CameraPosition zoom(CameraPosition c, float zoom) {
        return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
    }

    /** Calls the listener the app set through this setter of the map, if any, and gives its answer. */
    private Object tell(String setter, Object... args) {
        Object[] listener = listeners.get(setter);
        if (listener == null || listener[0] == null) {
            return null;
        }
        Method[] hooks = ((Class<?>) listener[1]).getDeclaredMethods();
        Arrays.sort(hooks, Comparator.comparing(Method::getName));
        for (Method hook : hooks) {
            if (hook.getParameterCount() == args.length) {
                return invokeQuietly(hook, listener[0], args);
            }
        }
        return null;
    }

    private void tap(Pin pin) {
        // The real map's default on a tap also moves the camera to the marker; here a tap only
        // opens the info window.
        if (!Boolean.TRUE.equals(tell("setOnMarkerClickListener", pin.delegate))) {
            showInfoWindow(pin);
        }
    }

    private void showInfoWindow(Pin pin) {
        // Other markers here keep infoShown true, while the real map shows one info window at a
        // time and reports the earlier one as hidden.
        pin.infoShown = true;
        if (infoWindow == null) {
            return;
        }
        infoWindow.removeAllViews();
        View content = null;
        Object[] adapter = listeners.get("setInfoWindowAdapter");
        if (adapter != null && adapter[0] != null) {
            // the adapter's window, else its contents
            Method[] hooks = ((Class<?>) adapter[1]).getDeclaredMethods();
            Arrays.sort(hooks, Comparator.comparing(Method::getName));
            for (Method hook : hooks) {
                Object wrapped = content == null ? invokeQuietly(hook, adapter[0], pin.delegate) : null;
                if (wrapped != null) {
                    content = (View) ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) wrapped);
                }
            }
        }
        if (content == null) {
            content = text(pin.title);
            if (pin.snippet != null) {
                infoWindow.addView(text(pin.snippet));
            }
        }
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        infoWindow.addView(content, 0);
        infoWindow.setVisibility(View.VISIBLE);
        infoWindow.setClickable(true);
        infoWindow.setOnClickListener(v -> tell("setOnInfoWindowClickListener", pin.delegate));
    }

    private void hideInfoWindow() {
        for (Pin pin : pins) {
            pin.infoShown = false;
        }
        if (infoWindow != null) {
            infoWindow.removeAllViews();
            infoWindow.setVisibility(View.GONE);
        }
    }

    private TextView text(String text) {
        TextView view = new TextView(infoWindow.getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        return view;
    }

    /** Draws each visible marker as a button with its title. */
    private void draw() {
        if (pinViews == null) {
            return;
        }
        pinViews.removeAllViews();
        for (Pin pin : new ArrayList<>(pins)) {
            if (pin.visible) {
                TextView button = new TextView(pinViews.getContext());
                button.setText(pin.title != null ? pin.title : "Pin");
                button.setTextColor(Color.rgb(160, 0, 0));
                button.setPadding(16, 16, 16, 16);
                button.setOnClickListener(v -> tap(pin));
                pinViews.addView(button);
            }
        }
    }

    /** A marker's delegate; the names are play-services-maps 19.0.0's for Marker's calls. */
    private final class Pin implements InvocationHandler {
        Object delegate;
        LatLng position;
        String title;
        String snippet;
        boolean visible;
        boolean draggable;
        boolean infoShown;
        Object tag;

        Pin(MarkerOptions options) {
            position = options.getPosition();
            title = options.getTitle();
            snippet = options.getSnippet();
            visible = options.isVisible();
            draggable = options.isDraggable();
        }

        @Override
        public Object invoke(Object self, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                return objectMethod(self, method, args);
            }
            Object arg = args == null || args.length == 0 ? null : args[0];
            switch (method.getName()) {
                case "zzj": return position;
                case "zzw": position = (LatLng) arg; break;
                case "zzm": return title;
                case "zzA": title = (String) arg; draw(); break;
                case "zzl": return snippet;
                case "zzy": snippet = (String) arg; break;
                case "zzB": visible = (Boolean) arg; draw(); break;
                case "zzI": return visible;
                case "zzr": draggable = (Boolean) arg; break;
                case "zzF": return draggable;
                case "zzz": tag = arg; break;
                case "zzi": return tag;
                case "zzD": showInfoWindow(this); break;
                case "zzn": hideInfoWindow(); break;
                case "zzH": return infoShown;
                case "zzo": pins.remove(this); draw(); break;
                case "zzE": return arg == self;
                case "zzg": return System.identityHashCode(self);
                case "zzk": return "m" + System.identityHashCode(self);
                default: break;
            }
            // Marker calls not listed, such as alpha or rotation, answer zero or false here, not
            // what MarkerOptions set, as a real marker would.
            return plain(method);
        }
    }

    private static Object objectMethod(Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals": return self == args[0];
            case "hashCode": return System.identityHashCode(self);
            default: return "map stand-in";
        }
    }

    /** What a call the stand-in keeps nothing for answers: nothing, or a plain delegate. */
    private Object plain(Method method) {
        Class<?> returns = method.getReturnType();
        if (returns.isInterface() && !method.getName().equals("asBinder")) {
            return proxy(returns, (self, m, args) -> m.getDeclaringClass() == Object.class ? objectMethod(self, m, args) : plain(m));
        }
        if (returns == boolean.class) {
            return false;
        }
        return returns.isPrimitive() && returns != void.class
                ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(returns, 1), 0) : null;
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static Object invokeQuietly(Method method, Object target, Object... args) {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
