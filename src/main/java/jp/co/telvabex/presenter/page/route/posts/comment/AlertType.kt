/*
 * Names the four alert kinds a caller can choose among, including None.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

enum class AlertType {
    None, Report, DeletePost, DeleteComment,
}
