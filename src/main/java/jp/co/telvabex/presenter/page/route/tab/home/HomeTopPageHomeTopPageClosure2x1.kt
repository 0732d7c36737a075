/*
 * Returns the search word held in the saved state, read fresh on every call.
 */
package jp.co.telvabex.presenter.page.route.tab.home

/** 検索ワードを返す */
internal class HomeTopPageHomeTopPageClosure2x1(
    private val savableState: HomeTopSavableState,
) : () -> String {
    override fun invoke(): String {
        return savableState.searchWord
    }
}
