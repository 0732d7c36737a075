/*
 * Builds the tab row content for the follow-user page. It emits one Tab per title in
 * viewModel.tabs and marks a tab selected when its position equals state.tabIndex. A click writes
 * that position back into the same state, so the selection moves on the next composition.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03

// Tab row content: one tab per view model tab title, the selected one shown in bold.
internal fun FollowUserPageFollowUserPageClosure3x1x1(
    viewModel: FollowUserPageViewModel,
    state: State
): @Composable () -> Unit = {
    viewModel.tabs.forEachIndexed { index, tab ->
        val selected = state.tabIndex == index
        // For example, with tabIndex 1 only the second title is selected, and tapping the first
        // sets tabIndex to 0. The click lambda is remembered per state and index, so recomposition
        // does not rebuild it.
        Tab(
            selected = selected,
            onClick = remember(state, index) { { state.tabIndex = index } },
            text = {
                if (selected) Text(
                    text = tab,
                    color = TextBlack01,
                    fontWeight = FontWeight.Bold
                )
                else Text(
                    text = tab,
                    color = TextBlack03,
                    fontWeight = FontWeight.Medium
                )
            }
        )
    }
}
