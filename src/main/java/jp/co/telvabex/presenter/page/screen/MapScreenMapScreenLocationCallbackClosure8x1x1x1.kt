/*
 * Moves a Compose map camera to the device's location, then unregisters itself from the fused
 * location client, so it acts on a single fix. It must be registered with the same client passed
 * in, because removal matches this callback instance.
 */
package jp.co.telvabex.presenter.page.screen

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

class MapScreenMapScreenLocationCallbackClosure8x1x1x1 internal constructor(
    private val cameraPositionState: CameraPositionState,
    private val fusedLocationClient: FusedLocationProviderClient,
) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        // A null last location skips removal, so updates stay active and a later result is still
        // awaited.
        val location = locationResult.lastLocation ?: return

        // Uses move rather than animate, so the camera jumps without animation.
        cameraPositionState.move(
            update = CameraUpdateFactory.newLatLng(
                LatLng(location.latitude, location.longitude)
            ),
        )

        // Only the first location result is needed
        fusedLocationClient.removeLocationUpdates(this)
    }
}
