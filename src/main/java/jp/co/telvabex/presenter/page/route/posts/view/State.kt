/*
 * Compose-observable UI state for the post list page. Each property uses mutableStateOf, so
 * composables reading it recompose when it changes. It starts with no posts, id 0, empty ids and
 * no menu.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.model.domain.PostModel

internal class State {
  var posts: Array<PostModel> by mutableStateOf(arrayOf())
  var selectedPostId by mutableStateOf(0)
  var selectedUserId by mutableStateOf("")
  var loading by mutableStateOf(false)
  var menuType: PostMenuType? by mutableStateOf(null)
  var profileUid by mutableStateOf("")
}
