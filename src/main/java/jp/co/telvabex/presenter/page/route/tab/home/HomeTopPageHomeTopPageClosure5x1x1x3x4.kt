/*
 * Renders the next-page button only when shouldShowNext allows it for the saved state. The button
 * is labeled with postNumPerPage and wired to onNextTap; otherwise nothing is emitted.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.runtime.Composable

import jp.co.telvabex.presenter.component.generic.button.NextPostButton

/** 次へボタンの表示 */
internal class HomeTopPageHomeTopPageClosure5x1x1x3x4(
    private val viewModel: HomeTopPageViewModel,
    private val savableState: HomeTopSavableState,
    private val onNextTap: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (viewModel.shouldShowNext(savableState = savableState)) {
            NextPostButton(
                number = viewModel.postNumPerPage,
                onClick = onNextTap,
            )
        }
    }
}
