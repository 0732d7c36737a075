/*
 * Draws a Compose Google map with one marker per post, an optional nickname label above the
 * focused post, and red-outlined circles, and can ask for location permission first. The camera
 * state comes from the caller, or else a remembered one starts at initialPosition and initialZoom.
 * Camera changes are debounced and passed to onCameraMove. AreaMapViewModel supplies the
 * permission flag, the marker and nickname images and the label's latitude offset. A tap on a
 * marker or on its label reports the post id stored in the marker's tag.
 */
package jp.co.telvabex.presenter.component.generic

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Circle
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.repository.service.PermissionLauncher
import jp.co.telvabex.ui.theme.CircleFillColor
import jp.co.telvabex.usecase.AnalyticsEvent
import kotlinx.coroutines.flow.debounce

/**
 * The my-location layer is switched on only when viewModel.hasMyLocationPermission is true, so
 * location access is guarded by that flag rather than checked here.
 */
@SuppressLint("MissingPermission")
@Composable
fun AreaMap(
    initialPosition: LatLng = LatLng(35.685175, 139.7528),
    initialZoom: Float = 14f,
    cameraPositionState: CameraPositionState? = null,
    isMyLocationEnabled: Boolean = true,
    isRequestPermission:Boolean = false,
    markerList: List<AreaMapMarker> = emptyList(),
    circles: List<AreaMapCircle> = emptyList(),
    onMapLoaded: () -> Unit = {},
    onMarkerTap: (postId: Int) -> Unit = {},
    onCameraMove: (CameraPosition) -> Unit = {},
    modifier: Modifier? = null,
    viewModel: AreaMapViewModel = viewModel(),
    focusedPostId: Int = 0,
    isShowingNickname: Boolean = false,
    isShowingMarkers: Boolean = true,
    nickName:String = ""
) {
    val context = LocalContext.current
    // Remembered so the same container holds the analytics subscription across recompositions.
    val compositeDisposable = remember { CompositeDisposable() }
    // Holds the label's latitude offset; it is reassigned from the view model before each use
    // below.
    var nicknameLatitude by remember { mutableStateOf(0.01) }
    // The launcher is composed only while permission is missing and the caller asks for it; if
    // updatePermission sets the flag, the next recomposition leaves it out.
    if (!viewModel.hasMyLocationPermission && isRequestPermission) {
        PermissionLauncher(
            arrayOf(
                ACCESS_FINE_LOCATION,
                ACCESS_COARSE_LOCATION
            )
        ) {
            // Inside the launcher's callback, logs the guest-location event, then refreshes the
            // view model's permission state.
            viewModel.trackGuestEvent(AnalyticsEvent.Guest.GuestLocation)
                .subscribe()
                .addTo(compositeDisposable)
            viewModel.updatePermission()
        }
    }

    // A caller-supplied state always wins; the remembered state is built only when none is passed.
    val internalCameraPositionState =
        cameraPositionState ?: rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(initialPosition, initialZoom)
        }

    // Keyed on the state object, so a different state restarts collection. snapshotFlow also emits
    // the current position, so onCameraMove fires once about 100 ms after first composition, and a
    // drag yields one call after it has been still for 100 ms.
    LaunchedEffect(internalCameraPositionState) {
        snapshotFlow { internalCameraPositionState.position }
            .debounce(100L)
            .collect { position ->
                onCameraMove(position)
            }
    }

    // A null modifier falls back to filling the parent; the built-in location button and zoom
    // controls are hidden.
    GoogleMap(
        modifier = modifier ?: Modifier.fillMaxSize(),
        cameraPositionState = internalCameraPositionState,
        properties = MapProperties(
            isMyLocationEnabled = viewModel.hasMyLocationPermission && isMyLocationEnabled
        ),
        uiSettings = MapUiSettings(
            myLocationButtonEnabled = false,
            zoomControlsEnabled = false
        ),
        onMapLoaded = onMapLoaded,
    ) {
        // This flag gates the circles as well as the markers, since both loops sit inside it.
        if (isShowingMarkers) {
            markerList.forEach { item ->
                val density = LocalDensity.current
                // A null bitmap skips the post entirely, including its nickname label.
                val iconBitmap =
                    viewModel.createBitMap(
                        marker = item,
                        focusedPostId = focusedPostId,
                        context = context,
                        density = density
                    )
                val iconBitmapDescriptor = if (iconBitmap != null) {
                    BitmapDescriptorFactory.fromBitmap(iconBitmap)
                } else null
                if (iconBitmap != null) {
                    val textBitmapDescriptor = viewModel.createNicknameBitmapDescriptor(
                        density = density,
                        layoutDirection = LocalLayoutDirection.current,
                        nickName = nickName
                    )
                    // A fresh state each recomposition keeps the marker at the item's current
                    // coordinates.
                    val markerState = MarkerState(
                        position = LatLng(
                            item.latitude,
                            item.longitude
                        )
                    )
                    // The tag carries the post id, which the click handler casts back to Int.
                    Marker(
                        state = markerState,
                        icon = iconBitmapDescriptor,
                        tag = item.id,
                        onClick = remember(onMarkerTap) {
                            { marker ->
                                onMarkerTap(marker.tag as Int)
                                // Returning true consumes the click, so the map does not run its
                                // default marker-tap behaviour.
                                true
                            }
                        },
                    )

                    // Nickname label placed just above the focused marker
                    if (isShowingNickname && item.id == focusedPostId) {

                        // The offset is derived from the current camera state; for example, an
                        // offset of 0.002 puts the label for a post at 35.685175 at 35.687175.
                        nicknameLatitude =
                            viewModel.nicknameLatitude(internalCameraPositionState)

                        val textMarkerState = MarkerState(
                            position = LatLng(
                                item.latitude + nicknameLatitude,
                                item.longitude
                            )
                        )
                        // This label carries the same tag, so tapping it reports the same post id
                        // as its marker.
                        Marker(
                            state = textMarkerState,
                            icon = textBitmapDescriptor,
                            tag = item.id,
                            onClick = remember(onMarkerTap) {
                                { marker ->
                                    onMarkerTap(marker.tag as Int)
                                    true
                                }
                            }
                        )
                    }
                }
            }

            // Each circle's radius is in metres; fill and stroke are fixed, and taps are ignored.
            circles.forEach { circle ->
                Circle(
                    center = LatLng(
                        circle.latitude,
                        circle.longitude
                    ),
                    radius = circle.radius,
                    fillColor = CircleFillColor,
                    strokeColor = Color.Red,
                    strokeWidth = 5f,
                    clickable = false,
                )
            }
        }
    }
}
