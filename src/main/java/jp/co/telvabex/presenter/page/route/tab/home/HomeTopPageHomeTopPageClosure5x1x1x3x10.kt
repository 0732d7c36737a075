/*
 * Handles a hashtag tap by logging an analytics event chosen by search type. It then navigates to
 * that hashtag's posts route, passing the display type and the current map circle as JSON.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.navigation.NavController

import jp.co.telvabex.model.dataclass.generic.AreaMapCircleClassAdapter
import jp.co.telvabex.model.dataclass.generic.AreaMapCircleDataClass
import jp.co.telvabex.presenter.page.route.tab.home.search.SearchType
import jp.co.telvabex.usecase.AnalyticsEvent

/** ハッシュタグをタップした */
internal class HomeTopPageHomeTopPageClosure5x1x1x3x10(
    private val savableState: HomeTopSavableState,
    private val viewModel: HomeTopPageViewModel,
    private val navController: NavController,
) : (String) -> Unit {
    override fun invoke(hashtag: String) {
        // 分析イベント
        if (savableState.selectedSearchType == SearchType.All) {
            viewModel.trackSearchEvent(event = AnalyticsEvent.Search.SearchSearchResultAllCell)
        } else {
            viewModel.trackSearchEvent(event = AnalyticsEvent.Search.SearchSearchResultTagCell)
        }
        // 画面遷移
        val areaMapCircleDataClass = AreaMapCircleDataClass(
            latitude = savableState.center?.latitude ?: 0.0,
            longitude = savableState.center?.longitude ?: 0.0,
            radius = savableState.radius?.toDouble() ?: 0.0,
        )
        val json = AreaMapCircleClassAdapter.toJson(areaMapCircleDataClass)
        savableState.isRefresh = false
        // post_ids is always passed as the literal text null.
        navController.navigate(
            route = "posts/hashtag/$hashtag/" +
                "?post_display_type=${savableState.postDisplayType.rawValue}" +
                "&circle=$json" +
                "&post_ids=null",
        )
    }
}
