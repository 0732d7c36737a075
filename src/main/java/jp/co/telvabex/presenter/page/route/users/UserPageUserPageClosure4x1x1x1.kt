/*
 * Handles a preview tap by first logging a viewer preview-tap event and then passing the tapped
 * position to onTapPost.
 */
package jp.co.telvabex.presenter.page.route.users

import jp.co.telvabex.usecase.AnalyticsEvent

internal class UserPageUserPageClosure4x1x1x1(
    val viewModel: UserPageViewModel,
    val onTapPost: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        viewModel.trackViewerEvent(AnalyticsEvent.Viewer.ViewerPreviewTap)
        onTapPost(position)
    }
}
