/*
 * Lets map screens run under Robolectric by answering the Maps API's internal delegate interfaces
 * with dynamic proxies. getMapAsync hands back a GoogleMap whose delegate tracks a camera centre
 * that its projection shares. install makes the camera-update and bitmap-descriptor factories wrap
 * their arguments, so a camera move can read its target back. Any call the proxies do not answer
 * gets a default value chosen by its return type.
 */
package jp.co.telvabex.jobs

import android.os.Handler
import android.os.Looper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzk
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.internal.zzap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * Stand-in for the Google Maps engine that Play services runs on a device and Robolectric lacks: MapView's map is
 * ready and loaded at once; its camera goes where it is moved and shows 0.02° around its centre; markers, circles
 * and listeners are accepted and do nothing. Use with `@Config(shadows = [FakeMap::class],
 * instrumentedPackages = ["com.google.android.gms.maps"])` and [FakeMap.install] before the map shows.
 */
@Implements(MapView::class)
class FakeMap : ShadowViewGroup() {
    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        // Shared by both proxies below: a camera move rewrites it, and the projection reads it on
        // each call.
        var center = LatLng(35.68, 139.75)
        val projection = fake(IProjectionDelegate::class.java) { m, _ ->
            if (m.name != "getVisibleRegion") null else center.let {
                // For example, a centre of 35.68, 139.75 gives bounds from 35.67, 139.74 to 35.69,
                // 139.76.
                val bounds = LatLngBounds(LatLng(it.latitude - 0.01, it.longitude - 0.01), LatLng(it.latitude + 0.01, it.longitude + 0.01))
                // The corners are given in the order near-left, near-right, far-left, far-right,
                // which here is south-west, south-east, north-west, north-east.
                VisibleRegion(bounds.southwest, LatLng(bounds.southwest.latitude, bounds.northeast.longitude),
                    LatLng(bounds.northeast.latitude, bounds.southwest.longitude), bounds.northeast, bounds)
            }
        }
        // A camera update is unwrapped to whatever install's factory wrapped; only a LatLng moves
        // the centre, and other updates leave it. The reported zoom is always 14.
        callback.onMapReady(GoogleMap(fake(IGoogleMapDelegate::class.java) { m, args ->
            when (m.name) {
                "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" ->
                    (ObjectWrapper.unwrap<Any>(args[0] as com.google.android.gms.dynamic.IObjectWrapper) as? LatLng)?.let { center = it }
                "getCameraPosition" -> CameraPosition(center, 14f, 0f, 0f)
                "getProjection" -> projection
                // the map has drawn its tiles
                "setOnMapLoadedCallback" -> (args[0] as zzap?)?.let { cb -> Handler(Looper.getMainLooper()).post { cb.zzb() } }
                else -> null
            }
        }))
    }

    companion object {
        /** The factories MapsInitializer hands the engine's parts to. */
        fun install() {
            // Every factory method wraps its first argument, with a CameraPosition replaced by its
            // target and a missing argument by Unit. newLatLng and newCameraPosition therefore
            // both yield a LatLng that moveCamera can read.
            CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate::class.java) { _, args ->
                ObjectWrapper.wrap<Any>(args.firstOrNull().let { if (it is CameraPosition) it.target else it } ?: Unit)
            })
            // Bitmap descriptors wrap their first argument the same way, and nothing draws them.
            BitmapDescriptorFactory.zza(fake(zzk::class.java) { _, args -> ObjectWrapper.wrap<Any>(args.firstOrNull() ?: Unit) })
        }

        /**
         * Builds a proxy for an interface type; a non-null result from answer wins, and a null one
         * falls through to the defaults below.
         */
        private fun <T> fake(type: Class<T>, answer: (Method, Array<Any?>) -> Any? = { _, _ -> null }): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, m, args ->
                val a = args ?: emptyArray()
                // Interface-typed results get a fresh nested proxy, so chained calls do not meet
                // null; asBinder is the exception and gives null. Any other result type, void
                // included, also gives null.
                answer(m, a) ?: when (m.returnType) {
                    // Boolean methods give false, except equals, which is true only when compared
                    // with the same proxy.
                    java.lang.Boolean.TYPE -> m.name == "equals" && proxy === a[0]
                    // hashCode, like every int method, gives 0.
                    java.lang.Integer.TYPE -> 0
                    java.lang.Float.TYPE -> 0f
                    java.lang.Double.TYPE -> 0.0
                    java.lang.Long.TYPE -> 0L
                    // String methods, toString included, give "fake".
                    String::class.java -> "fake"
                    else -> if (m.returnType.isInterface && m.name != "asBinder") fake(m.returnType) else null
                }
            })
    }
}
