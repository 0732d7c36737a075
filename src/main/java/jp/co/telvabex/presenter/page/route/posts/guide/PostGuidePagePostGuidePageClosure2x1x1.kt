/*
 * Click handler that navigates back by popping the top entry off the navigation back stack.
 */
package jp.co.telvabex.presenter.page.route.posts.guide

import androidx.navigation.NavController

internal class PostGuidePagePostGuidePageClosure2x1x1(
  private val navController: NavController
) : () -> Unit {
  override fun invoke() {
    navController.popBackStack()
  }
}
