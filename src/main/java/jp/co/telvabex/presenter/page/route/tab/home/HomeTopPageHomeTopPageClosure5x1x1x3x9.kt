/*
 * On a tap on a search result post, logs a cell event chosen by the stored search type. It then
 * navigates to the posts route with every result post id and the tapped id focused.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.navigation.NavController
import jp.co.telvabex.presenter.page.route.tab.home.search.SearchType
import jp.co.telvabex.usecase.AnalyticsEvent

/** 検索結果の投稿セルタップ時に、結果の投稿一覧へ遷移する。 */
internal class HomeTopPageHomeTopPageClosure5x1x1x3x9(
    private val savableState: HomeTopSavableState,
    private val viewModel: HomeTopPageViewModel,
    private val navController: NavController,
) : (Int) -> Unit {
    override fun invoke(clickedId: Int) {
        when (savableState.selectedSearchType) {
            // Only All has its own cell event; User, Tag and all other types log the Post cell
            // event.
            SearchType.All -> viewModel.trackSearchEvent(AnalyticsEvent.Search.SearchSearchResultAllCell)
            else -> viewModel.trackSearchEvent(AnalyticsEvent.Search.SearchSearchResultPostCell)
        }
        // Posts with a null id are dropped. For example, ids [3, 7] and a clicked id of 7 give
        // "posts/?ids=3,7&focused_id=7". If posts is null, the template writes the literal "null".
        val ids = savableState.searchResult.posts?.mapNotNull { it.id }
        savableState.isRefresh = false
        navController.navigate(
            route = "posts/" +
                "?ids=${ids?.joinToString(",")}" +
                "&focused_id=${clickedId}",
        )
    }
}
