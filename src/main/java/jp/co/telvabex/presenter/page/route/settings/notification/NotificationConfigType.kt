/*
 * Lists the notification settings a user can toggle and gives each one a Japanese on-screen label.
 * The when in title covers every constant, so adding a constant also needs a new label.
 */
package jp.co.telvabex.presenter.page.route.settings.notification

internal enum class NotificationConfigType {
    Followed, PostedByFollowingUser, Comment, Announcement, AllStop;

    fun title(): String =
        when (this) {
            NotificationConfigType.Followed -> "フォローされたとき"
            NotificationConfigType.PostedByFollowingUser -> "フォローユーザーの投稿"
            NotificationConfigType.Comment -> "自分の投稿にコメントがついたとき"
            NotificationConfigType.Announcement -> "LOUPEからのお知らせ"
            NotificationConfigType.AllStop -> "すべて停止"
        }
}
