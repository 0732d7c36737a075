/*
 * Handles a user tap by logging an analytics event chosen by the selected search type, then hands
 * the user string to the onTapUser callback.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import jp.co.telvabex.presenter.page.route.tab.home.search.SearchType
import jp.co.telvabex.usecase.AnalyticsEvent

/** ユーザーをタップした */
internal class HomeTopPageHomeTopPageClosure5x1x1x3x11(
    private val savableState: HomeTopSavableState,
    private val viewModel: HomeTopPageViewModel,
    private val onTapUser: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(user: String) {
        // 分析イベント
        if (savableState.selectedSearchType == SearchType.All) {
            viewModel.trackSearchEvent(
                event = AnalyticsEvent.Search.SearchSearchResultAllCell,
            )
        } else {
            viewModel.trackSearchEvent(
                event = AnalyticsEvent.Search.SearchSearchResultUserCell,
            )
        }
        onTapUser(user)
    }
}
