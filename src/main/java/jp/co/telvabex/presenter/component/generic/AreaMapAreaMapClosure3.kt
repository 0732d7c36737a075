/*
 * A CameraPosition callback whose only effect is to log the position's string form at Timber debug
 * level.
 */
package jp.co.telvabex.presenter.component.generic

import com.google.android.gms.maps.model.CameraPosition

import timber.log.Timber

internal object AreaMapAreaMapClosure3: (CameraPosition) -> Unit {
    override fun invoke(v: CameraPosition) {
        Timber.d(v.toString())
    }
}
