/*
 * Opens Google Maps directions to the current post's coordinates after logging the tap to both
 * analytics usecases; it is a no-argument function object, so it can be passed as a click
 * callback.
 */
package jp.co.telvabex.presenter.page.route.posts.guide

import androidx.compose.ui.platform.UriHandler

import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.util.extension.URLEncode

internal class OpenGoogleMapAction(
  private val viewModel: PostGuidePageViewModel,
  private val state: State,
  private val uriHandler: UriHandler
) : () -> Unit {
  override fun invoke() {
    viewModel.log(
      LogEvent.GoHere(
        state.post?.userUid ?: "",
        viewModel.post_id ?: 0
      )
    )
    viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementGoHereToMap)
    // Each coordinate is URL-encoded before being spliced into the query string.
    val latitude = state.post?.latitude.toString().URLEncode()
    val longitude = state.post?.longitude.toString().URLEncode()
    uriHandler.openUri("https://www.google.com/maps/dir/?api=1&destination=${latitude}%2C${longitude}")
  }
}
