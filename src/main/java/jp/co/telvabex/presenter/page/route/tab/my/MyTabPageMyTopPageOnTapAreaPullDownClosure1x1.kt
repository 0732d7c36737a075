/*
 * Shows ChooseAreaModalDrawer for the areas in the shared State. Area changes go to a handler
 * built from that State and the camera position state, and add-area taps go to a fixed handler
 * object.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.compose.runtime.Composable

import com.google.maps.android.compose.CameraPositionState

import jp.co.telvabex.presenter.page.modal.ChooseAreaModalDrawer

internal class MyTabPageMyTopPageOnTapAreaPullDownClosure1x1(
    private val state: State,
    private val cameraPositionState: CameraPositionState,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ChooseAreaModalDrawer(
            areas = state.areas,
            onChangeArea = MyTabPageMyTopPageOnTapAreaPullDownClosure1x1x1(state, cameraPositionState),
            onTapAddArea = MyTabPageMyTopPageOnTapAreaPullDownClosure1x1x2,
        )
    }
}
