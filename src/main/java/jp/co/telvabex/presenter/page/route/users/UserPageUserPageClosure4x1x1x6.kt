/*
 * Switches the post display between Map and List and records which view was chosen.
 */
package jp.co.telvabex.presenter.page.route.users

import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.usecase.AnalyticsEvent

internal class UserPageUserPageClosure4x1x1x6(
    val state: State,
    val viewModel: UserPageViewModel
) : () -> Unit {
    override fun invoke() {
        // The analytics call runs inside apply as the new value is picked, so Map becomes List
        // with a SwitchList event, and List becomes Map with a SwitchMap event.
        state.postDisplayType = when (state.postDisplayType) {
            PostDisplayType.Map -> PostDisplayType.List.apply {
                viewModel.trackSwitchEvent(AnalyticsEvent.Switch.SwitchList)
            }
            PostDisplayType.List -> PostDisplayType.Map.apply {
                viewModel.trackSwitchEvent(AnalyticsEvent.Switch.SwitchMap)
            }
        }
    }
}
