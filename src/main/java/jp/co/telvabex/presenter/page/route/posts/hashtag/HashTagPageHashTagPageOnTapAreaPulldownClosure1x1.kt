/*
 * Renders the area-choice drawer for the hashtag page and handles its two actions. Both actions
 * first dispatch CloseModalBottomDrawer. Choosing an area updates the shared state's areaName and
 * recentres the map camera. Adding an area goes through handleAuthedMemberAction and then
 * navigates the root nav controller to the area address route.
 */
package jp.co.telvabex.presenter.page.route.posts.hashtag

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.telvabex.presenter.page.modal.ChooseAreaModalDrawer
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.AppState
import jp.co.telvabex.state.store
import jp.co.telvabex.util.handleAuthedMemberAction

class HashTagPageHashTagPageOnTapAreaPulldownClosure1x1(
    private val state: State,
    private val cameraPositionState: CameraPositionState,
    private val navController: NavController,
    private val disposable: CompositeDisposable
): @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // The area list comes from state.areas. The chosen id is looked up with lastOrNull, so if
        // ids repeat, the last matching area wins.
        ChooseAreaModalDrawer(
                state.areas,
                onChangeArea = { areaId: Int ->
                    store.dispatch(Action.CloseModalBottomDrawer)
                    val area = state.areas.lastOrNull { it.id == areaId }
                    if (area != null) {
                        // The name is written into the shared state even when the area has no
                        // coordinates.
                        state.areaName = area.name ?: ""
                        val latitude = area.latitude
                        val longitude = area.longitude
                        // The camera moves only when both latitude and longitude are present;
                        // otherwise it stays where it was. The move is immediate rather than
                        // animated.
                        if (latitude != null && longitude != null) {
                            val cameraUpdate = CameraUpdateFactory.newLatLng(LatLng(latitude, longitude))
                            cameraPositionState.move(cameraUpdate)
                        }
                    }
                },
                onTapAddArea = {
                    store.dispatch(Action.CloseModalBottomDrawer)
                    handleAuthedMemberAction(navController, disposable) {
                        // The route of the top back-stack entry is sent as the back_to query
                        // parameter, so the address page knows where to return.
                        val routes = (store.state as AppState).rootNav?.currentBackStack?.value?.map {
                            it.destination.route
                        }
                        (store.state as AppState).rootNav?.navigate(
                                "area/address/?back_to=${routes?.last().toString()}"
                        )
                    }
                }
        )
    }
}
