package com.bralenor;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * The map renderer that Play services would load on a device (there is none here): a GoogleMap
 * whose delegate takes each call plainly, keeping the listeners that the app sets on it and the
 * markers it adds (at their positions), so that a test can tap them as a user would.
 */
public final class MapRenderer implements InvocationHandler {
    private final Map<String, Object[]> listeners = new HashMap<>();
    private final Map<Object, MarkerOptions> options = new HashMap<>();

    /** Hands a map to the screen's map callback, as the renderer does once it has loaded. */
    public static MapRenderer ready(OnMapReadyCallback callback) throws Exception {
        MapRenderer renderer = new MapRenderer();
        for (Class<?> factory : new Class<?>[] {BitmapDescriptorFactory.class, CameraUpdateFactory.class}) {
            for (Method m : factory.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInterface()) {
                    m.invoke(null, renderer.proxy(m.getParameterTypes()[0]));
                }
            }
        }
        callback.onMapReady(new GoogleMap((IGoogleMapDelegate) renderer.proxy(IGoogleMapDelegate.class)));
        return renderer;
    }

    /** Taps what the listener set through the map's setter (e.g. setOnInfoWindowClickListener) hears. */
    public Object tap(String setter, Object marker) throws Exception {
        Object[] listener = listeners.get(setter);
        Method hook = ((Class<?>) listener[1]).getDeclaredMethods()[0];
        return hook.invoke(listener[0], marker);
    }

    /** The marker that the app put at this position. */
    public Object markerAt(double latitude, double longitude) {
        for (Map.Entry<Object, MarkerOptions> marker : options.entrySet()) {
            if (marker.getValue().getPosition().equals(new LatLng(latitude, longitude))) {
                return marker.getKey();
            }
        }
        throw new AssertionError("no marker at " + latitude + "," + longitude);
    }

    private Object proxy(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
    }

    @Override
    public Object invoke(Object self, Method method, Object[] args) {
        Class<?> returns = method.getReturnType();
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? self == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(self) : "map renderer";
        }
        if (method.getName().startsWith("setOn") && args != null && args.length == 1) {
            listeners.put(method.getName(), new Object[] {args[0], method.getParameterTypes()[0]});
        }
        if (returns == boolean.class) {
            // a delegate's equals: the same marker (or shape) is the same delegate
            return args != null && args.length == 1 && method.getParameterTypes()[0].isInstance(self) && args[0] == self;
        }
        if (returns == LatLng.class && options.containsKey(self)) {
            return options.get(self).getPosition();
        }
        if (returns.isInterface()) {
            Object made = proxy(returns);
            if (method.getName().equals("addMarker")) {
                options.put(made, (MarkerOptions) args[0]);
            }
            return made;
        }
        return returns.isPrimitive() && returns != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(returns, 1), 0) : null;
    }
}
