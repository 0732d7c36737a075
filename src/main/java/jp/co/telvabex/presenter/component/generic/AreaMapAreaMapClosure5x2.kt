/*
 * A flow collector for (moving, position) pairs that ignores the moving flag and passes each
 * emitted position to onCameraMove.
 */
package jp.co.telvabex.presenter.component.generic

import com.google.android.gms.maps.model.CameraPosition

import kotlinx.coroutines.flow.FlowCollector

internal class AreaMapAreaMapClosure5x2(
    private val onCameraMove: (CameraPosition) -> Unit,
): FlowCollector<Pair<Boolean, CameraPosition>> {
    override suspend fun emit(value: Pair<Boolean, CameraPosition>) {
        onCameraMove(value.second)
    }
}
