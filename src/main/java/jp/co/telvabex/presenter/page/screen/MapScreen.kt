/*
 * Shows a full-screen map of posts, with a locate-me button, a bottom preview carousel and a
 * loading spinner drawn over it. MapScreen passes the map settings, markers, circles and callbacks
 * to AreaMap. On every recomposition it copies the posts into the shared previewState. When there
 * are no posts, a spacer takes the carousel's place, so the button keeps its height from the
 * bottom. A tap on the button starts fused location updates, which go to a callback built with the
 * camera state and the client.
 */
package jp.co.telvabex.presenter.page.screen

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MyLocation
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.rememberCameraPositionState
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.AreaMap
import jp.co.telvabex.presenter.component.generic.AreaMapCircle
import jp.co.telvabex.presenter.component.generic.AreaMapMarker
import jp.co.telvabex.presenter.component.generic.list.PostPreview
import jp.co.telvabex.presenter.component.generic.list.PostPreviewState
import jp.co.telvabex.presenter.component.generic.list.rememberPostPreviewState
import jp.co.telvabex.ui.theme.PrimaryColor

/**
 * The lint warning is suppressed because the click handler checks the fine and coarse location
 * permissions itself before it requests updates.
 */
@SuppressLint("MissingPermission")
@Composable
fun MapScreen(
  posts: Array<PostModel>,
  initialPosition: LatLng = LatLng(35.685175, 139.7528),
  initialZoom: Float = 14F,
  cameraPositionState: CameraPositionState = rememberCameraPositionState(),
  isMyLocationEnabled: Boolean = true,
  isCompactPreview: Boolean = false,
  isRequestPermission: Boolean = false,
  loading: Boolean = false,
  markerList: List<AreaMapMarker> = emptyList(),
  circles: List<AreaMapCircle> = emptyList(),
  isShowingMarkers: Boolean = true,
  onMapLoaded: () -> Unit = {},
  onMarkerTap: (id: Int) -> Unit = {},
  onChangeFocusedIndex: (id: Int) -> Unit = {},
  onTapPreview: (id: Int) -> Unit = {},
  onTapStock: (id: Int) -> Unit = {},
  onTapFavorite: (id: Int) -> Unit = {},
  onCameraMove: (CameraPosition) -> Unit = {},
  previous: (@Composable () -> Unit)? = null,
  next: (@Composable () -> Unit)? = null,
  previewState: PostPreviewState = rememberPostPreviewState(PostPreviewState(arrayOf())),
  lazyListState: LazyListState = rememberLazyListState(),
  focusedPostId: Int = 0,
) {
  val context = LocalContext.current

  // This runs on each recomposition, so the preview always holds the current array. The default
  // previewState is remembered with an empty array and would otherwise keep it.
  previewState.posts = posts
  // Box draws its children in order: the map first, then the control column, then the spinner on
  // top.
  Box(modifier = Modifier.fillMaxSize()) {
    AreaMap(
      initialPosition = initialPosition,
      initialZoom = initialZoom,
      cameraPositionState = cameraPositionState,
      isMyLocationEnabled = isMyLocationEnabled,
      isRequestPermission = isRequestPermission,
      markerList = markerList,
      circles = circles,
      onMapLoaded = onMapLoaded,
      onMarkerTap = onMarkerTap,
      onCameraMove = onCameraMove,
      modifier = Modifier.fillMaxSize(),
      focusedPostId = focusedPostId,
      isShowingMarkers = isShowingMarkers
    )
    // The column fills the whole screen, so the bottom arrangement and end alignment push the
    // button and the carousel to the lower right edge.
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Bottom,
      horizontalAlignment = Alignment.End
    ) {
      if (isMyLocationEnabled) {
        // The handler asks for repeated updates, not a single fix. The updates are delivered on
        // the calling thread's looper; a click handler runs on the main thread, which has one.
        IconButton(onClick = {
          // Moves the camera to the user's current location once it is received
          val client = LocationServices.getFusedLocationProviderClient(context)
          val request = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
          }
          val callback = MapScreenMapScreenLocationCallbackClosure8x1x1x1(cameraPositionState, client)
          if (ActivityCompat.checkSelfPermission(
              context,
              Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
              context,
              Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
          ) {
            // If neither permission is granted, the tap returns without requesting any permission,
            // so nothing happens.
            return@IconButton
          }
          client.requestLocationUpdates(
            request,
            callback,
            Looper.myLooper()!!
          )
        }) {
          Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(imageVector = Icons.Outlined.MyLocation, contentDescription = null)
          }
        }
        // Leaves a fixed 65dp gap between the button and the preview area below it.
        Spacer(modifier = Modifier.height(65.dp))
      }

      if (posts.isNotEmpty()) {
        PostPreview(
          state = previewState,
          lazyListState = lazyListState,
          onChangeFocusedIndex = onChangeFocusedIndex,
          onTapPreview = onTapPreview,
          onTapStock = onTapStock,
          onTapFavorite = onTapFavorite,
          previous = previous,
          next = next,
          modifier = Modifier.fillMaxWidth(),
          isCompactPreview = isCompactPreview,
        )
      } else {
        // The height is 0.8 of the screen width in dp, times a factor that depends on the compact
        // flag. For a 400dp-wide screen, 400 × 0.8 = 320; compact gives about 112.9dp and the
        // normal factor about 134.7dp.
        val configuration = LocalConfiguration.current
        Spacer(
          modifier = Modifier.height(
            (
              configuration.screenWidthDp * 0.8f * (
                if (isCompactPreview) 0.3529411764705882f
                else
                  0.42105263157894735f
                )
              ).dp
          )
        )
      }
      // An 8dp bottom margin under either the carousel or its placeholder.
      Spacer(modifier = Modifier.height(8.dp))
    }
    // The spinner is centered in the Box and drawn last, so it sits above both the map and the
    // controls while loading is true.
    if (loading) {
      CircularProgressIndicator(
        modifier = Modifier.align(Alignment.Center),
        color = PrimaryColor,
        strokeWidth = 5.dp
      )
    }
  }
}
