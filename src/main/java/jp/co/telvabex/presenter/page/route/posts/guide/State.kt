/*
 * Holds the guide screen's UI state in Compose snapshot state, so each property change recomposes
 * its readers; focusedPostId starts at 0 and the nickname display starts off.
 */
package jp.co.telvabex.presenter.page.route.posts.guide

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.AreaMapCircle

internal class State {
  var post: PostModel? by mutableStateOf(null)
  var circles: List<AreaMapCircle> by mutableStateOf(listOf())
  var focusedPostId: Int by mutableStateOf(0)
  var isShowingNickname: Boolean by mutableStateOf(false)
}
