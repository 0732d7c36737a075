/*
 * Handles a tap on an area: closes the bottom drawer, selects the last area whose id matches,
 * stores its name and moves the map camera there.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

internal class MyTabPageMyTopPageOnTapAreaPullDownClosure1x1x1(
    private val state: State,
    private val cameraPositionState: CameraPositionState
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        // The drawer closes even when no area matches.
        store.dispatch(Action.CloseModalBottomDrawer)
        state.areas.findLast { it.id == id }?.also { area ->
            state.selectedAreaId = id
            // A null area name becomes an empty string.
            state.areaName = area.name ?: ""
            // The camera moves only when both latitude and longitude are non-null; otherwise only
            // the selection and name change.
            area.latitude?.let { lat ->
                area.longitude?.let { lng ->
                    cameraPositionState.move(
                        CameraUpdateFactory.newLatLng(
                            LatLng(lat, lng)
                        )
                    )
                }
            }
        }
    }
}
