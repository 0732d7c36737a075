/*
 * Renders the previous-page button only when the view model's shouldShowPrev allows it for the
 * saved state. The button is labeled with postNumPerPage and calls onPrevTap on click; otherwise
 * nothing is emitted and the slot stays empty.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.runtime.Composable

import jp.co.telvabex.presenter.component.generic.button.PreviousPostButton

/** 前へボタンの表示 */
internal class HomeTopPageHomeTopPageClosure5x1x1x3x3(
    private val viewModel: HomeTopPageViewModel,
    private val savableState: HomeTopSavableState,
    private val onPrevTap: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (viewModel.shouldShowPrev(savableState = savableState)) {
            PreviousPostButton(
                number = viewModel.postNumPerPage,
                onClick = onPrevTap,
            )
        }
    }
}
