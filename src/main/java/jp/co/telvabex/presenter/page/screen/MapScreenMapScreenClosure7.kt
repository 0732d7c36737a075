/*
 * Takes a CameraPosition and writes its string form to the Timber debug log.
 */
package jp.co.telvabex.presenter.page.screen

import com.google.android.gms.maps.model.CameraPosition

import timber.log.Timber

val MapScreenMapScreenClosure7: (cameraPosition: CameraPosition) -> Unit = {
    Timber.d("MapScreen onCameraMove: $it")
}
