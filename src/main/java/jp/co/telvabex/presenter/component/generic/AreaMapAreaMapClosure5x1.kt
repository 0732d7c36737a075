/*
 * Reads a CameraPositionState on each call and returns whether the camera is moving, paired with
 * its current position.
 */
package jp.co.telvabex.presenter.component.generic

import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState

internal class AreaMapAreaMapClosure5x1(private val cps: CameraPositionState): () -> Pair<Boolean, CameraPosition> {
    override fun invoke(): Pair<Boolean, CameraPosition> {
        return Pair(cps.isMoving, cps.position)
    }
}
