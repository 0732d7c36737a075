/*
 * Handles a search tab selection. It first logs the analytics event that matches the tab, then
 * stores the chosen type in savableState.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import jp.co.telvabex.presenter.page.route.tab.home.search.SearchType
import jp.co.telvabex.usecase.AnalyticsEvent

/** 検索タブ選択時に計測イベントを送り、選択中の検索種別を保存する。 */
internal class HomeTopPageHomeTopPageClosure5x1x1x3x8(
    private val viewModel: HomeTopPageViewModel,
    private val savableState: HomeTopSavableState,
) : (SearchType) -> Unit {
    override fun invoke(searchType: SearchType) {
        // Only User, Tag, All and Post send an event. Any other SearchType falls to else, which
        // logs nothing but is still saved below.
        when (searchType) {
            SearchType.User ->
                viewModel.trackSearchEvent(AnalyticsEvent.Search.SearchSearchResultUserTab)
            SearchType.Tag ->
                viewModel.trackSearchEvent(AnalyticsEvent.Search.SearchSearchResultTagTab)
            SearchType.All ->
                viewModel.trackSearchEvent(AnalyticsEvent.Search.SearchSearchResultAllTab)
            SearchType.Post ->
                viewModel.trackSearchEvent(AnalyticsEvent.Search.SearchSearchResultPostTab)
            else -> Unit
        }
        // This is written for every type, and the result-cell tap handler reads it to choose its
        // cell event.
        savableState.selectedSearchType = searchType
    }
}
