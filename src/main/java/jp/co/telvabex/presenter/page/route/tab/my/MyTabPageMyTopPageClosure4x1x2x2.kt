/*
 * Toggles state.postDisplayType between Map and List and records an analytics event naming the
 * view being switched to.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.usecase.AnalyticsEvent

internal class MyTabPageMyTopPageClosure4x1x2x2(
    private val state: State,
    private val viewModel: MyTopPageViewModel
) : () -> Unit {
    override fun invoke() {
        // The when is exhaustive over PostDisplayType, so adding an enum value stops this from
        // compiling until a branch is added.
        state.postDisplayType = when (state.postDisplayType) {
            PostDisplayType.Map -> {
                // The event is tracked before the assignment, e.g. from Map, SwitchList is logged
                // and then List is set.
                viewModel.trackSwitchEvent(AnalyticsEvent.Switch.SwitchList)
                PostDisplayType.List
            }

            PostDisplayType.List -> {
                viewModel.trackSwitchEvent(AnalyticsEvent.Switch.SwitchMap)
                PostDisplayType.Map
            }
        }
    }
}
