/*
 * Clears the search by emptying the search word and replacing the stored result with a
 * default-constructed response data object.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import jp.co.telvabex.repository.webapi.top.SearchTargetsApi

/** 検索をクリアする */
internal class HomeTopPageHomeTopPageClosure5x1x1x2x1(
    private val savableState: HomeTopSavableState,
) : () -> Unit {
    override fun invoke() {
        savableState.searchWord = ""
        savableState.searchResult = SearchTargetsApi.Get.Response.Data()
    }
}
