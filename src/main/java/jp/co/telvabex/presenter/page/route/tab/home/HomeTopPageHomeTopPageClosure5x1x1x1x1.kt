/*
 * Starts a search by marking the state as searching and making the search results visible again.
 */
package jp.co.telvabex.presenter.page.route.tab.home

/** 検索を開始する */
internal class HomeTopPageHomeTopPageClosure5x1x1x1x1(
    private val savableState: HomeTopSavableState,
) : () -> Unit {
    override fun invoke() {
        savableState.isHiddenSearchResult = false
        savableState.isSearching = true
    }
}
