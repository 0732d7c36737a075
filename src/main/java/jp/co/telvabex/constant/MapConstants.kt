/*
 * Gives the default map position and three size ratios for map previews.
 */
package jp.co.telvabex.constant

import com.google.android.gms.maps.model.LatLng

val DefaultLatLng = LatLng(35.685175, 139.7528)
const val mapPreviewAspectRatio = 0.42105263f
const val compactMapPreviewAspectRatio = 0.3529412f
const val mapPreviewCellWidthRatio = 0.8f
