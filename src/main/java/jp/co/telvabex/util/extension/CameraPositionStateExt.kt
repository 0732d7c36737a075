/*
 * Returns the map's visible region, or null when the camera state has no projection.
 */
package jp.co.telvabex.util.extension

import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.compose.CameraPositionState

fun CameraPositionState.visibleRegion(): VisibleRegion? {
    return this.projection?.visibleRegion
}
