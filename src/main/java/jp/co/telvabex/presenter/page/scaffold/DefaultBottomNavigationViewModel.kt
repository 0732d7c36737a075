/*
 * Holds the bottom bar's logic: it matches tab paths against the navigation hierarchy and sends
 * post-tap analytics through the use case, which defaults to MetapsAnalyticsUsecaseImpl when none
 * is passed in.
 */
package jp.co.telvabex.presenter.page.scaffold

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl

class DefaultBottomNavigationViewModel(
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl()
) : ViewModel() {

    fun isSelected(currentDestination: NavDestination?, path: String): Boolean {
        if (currentDestination != null) {
            if (currentDestination.hierarchy.any { destination ->
                val result = "^tab/([a-zA-Z])*".toRegex().find(path)
                val key = result?.value
                val route = destination.route
                // The tab counts as selected when any destination in the hierarchy has a route
                // that contains the key.
                key != null && route != null && route.contains(key)
            }) return true
        }
        return false
    }

    // 投稿のイベントを送信します。
    fun trackPosterEvent() {
        metapsAnalyticsUsecase.trackPosterEvent(AnalyticsEvent.Poster.PosterPostTap)
    }

}
