/*
 * Content for the area pull-down. It shows the area chooser over state.areas and wraps both
 * callbacks so the modal bottom drawer is closed before the caller's handler runs.
 */
package jp.co.telvabex.presenter.page.route.posts.create.location

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.co.telvabex.presenter.page.modal.ChooseAreaModalDrawer
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

internal class PostLocationPagePostLocationPageOnTapAreaPulldownClosure1x1(
    private val state: State,
    private val onChangeArea: (Int) -> Unit,
    private val onTapAddArea: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Each wrapper is remembered against its callback, so it keeps the same identity across
        // recompositions and is rebuilt only when the caller passes a different lambda.
        ChooseAreaModalDrawer(
            state.areas,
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
            }
        )
    }
}
