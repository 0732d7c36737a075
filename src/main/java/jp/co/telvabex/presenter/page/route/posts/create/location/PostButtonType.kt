/*
 * Post button appearance: allowed, outside the area, or zoomed out too far.
 */
package jp.co.telvabex.presenter.page.route.posts.create.location

enum class PostButtonType {
    Post,
    DisableArea,
    DisableScale
}
