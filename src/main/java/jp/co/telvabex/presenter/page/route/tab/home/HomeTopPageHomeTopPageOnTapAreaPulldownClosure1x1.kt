/*
 * Composable that shows the area chooser drawer with the saved areas. It wraps both callbacks so
 * that the bottom drawer is closed by a dispatch before the given callback runs.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import jp.co.telvabex.presenter.page.modal.ChooseAreaModalDrawer
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

// Modal Drawer for change area
class HomeTopPageHomeTopPageOnTapAreaPulldownClosure1x1 constructor(
    private val savableState: HomeTopSavableState,
    private val onChangeArea: (Int) -> Unit,
    private val onTapAddArea: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val areas = savableState.areas
        // Each wrapper is remembered and keyed on its callback, so the drawer keeps the same
        // lambda across recompositions until that callback changes.
        ChooseAreaModalDrawer(
            areas = areas,
            onChangeArea = remember(onChangeArea) {
                { areaId: Int ->
                    store.dispatch(Action.CloseModalBottomDrawer)
                    onChangeArea(areaId)
                }
            },
            onTapAddArea = remember(onTapAddArea) {
                {
                    store.dispatch(Action.CloseModalBottomDrawer)
                    onTapAddArea()
                }
            },
        )
    }
}
