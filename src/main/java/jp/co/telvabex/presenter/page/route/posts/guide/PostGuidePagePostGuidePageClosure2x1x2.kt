/*
 * Click handler that hands the Google Maps action to handleAuthedMemberAction as a deferred
 * lambda, along with the nav controller and disposable.
 */
package jp.co.telvabex.presenter.page.route.posts.guide

import androidx.compose.ui.platform.UriHandler
import androidx.navigation.NavController

import io.reactivex.rxjava3.disposables.CompositeDisposable

import jp.co.telvabex.util.handleAuthedMemberAction

internal class PostGuidePagePostGuidePageClosure2x1x2(
  private val navController: NavController,
  private val disposable: CompositeDisposable,
  private val viewModel: PostGuidePageViewModel,
  private val state: State,
  private val uriHandler: UriHandler
) : () -> Unit {
  override fun invoke() {
    handleAuthedMemberAction(
      navController, disposable
    ) {
      // A new action is built and invoked inside the lambda, so it reads the state as it is when
      // the lambda runs.
      OpenGoogleMapAction(viewModel, state, uriHandler)()
    }
  }
}
