/*
 * Builds the notification list's content. When invoked with a LazyListScope, it adds one item for
 * each entry in state.histories and draws each as a NewsListCell with vertical padding. Tapping a
 * cell parses the notice's trigger type with NewsType.init and navigates through navController to
 * a route chosen by that type, filling in the notice's id, postId or fromUserUid. Types that match
 * no branch do nothing. Since histories is Compose state, running this builder again after it
 * changes rebuilds the items.
 */
package jp.co.telvabex.presenter.page.route.tab.notification

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import jp.co.telvabex.enumclass.NewsType
import jp.co.telvabex.presenter.page.route.notifications.NewsListCell

class NotificationTabPageNotificationTopPageClosure4x1x1(
    private val state: State,
    private val navController: NavController
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.apply {
            /**
             * 通知の表示
             */
            state.histories.forEach {
                // Items are added without keys, so each one is identified by its position in
                // histories.
                item {
                    NewsListCell(
                        it,
                        Modifier.padding(vertical = 10.dp),
                        onTap = { notice ->
                            when (NewsType.init(notice.triggerType ?: "")) {
                                is NewsType.Admin -> {
                                    // Admin notices open the notification detail route for this
                                    // notice's id.
                                    navController.navigate(
                                        "notification/${notice.id}"
                                    )
                                }
                                is NewsType.Post -> {
                                    // Post notices open the post list with this post as both the
                                    // only id and the focused id; the Favorite branch builds the
                                    // same route.
                                    navController.navigate(
                                        "posts/?ids=${notice.postId}&focused_id=${notice.postId}"
                                    )
                                }
                                is NewsType.Comment -> {
                                    // 特定の投稿に対するコメントの場合
                                    navController.navigate(
                                        "posts/comment/${notice.postId}"
                                    )
                                }
                                is NewsType.Follow -> {
                                    // Follow notices open the profile of the user who sent the
                                    // notice.
                                    navController.navigate(
                                        "users/${notice.fromUserUid}"
                                    )
                                }
                                is NewsType.Favorite -> {
                                    navController.navigate(
                                        "posts/?ids=${notice.postId}&focused_id=${notice.postId}"
                                    )
                                }
                                else -> Unit
                            }
                        }
                    )
                }
            }
        }
    }
}
