/*
 * Search categories, each carrying its display label as value.
 */
package jp.co.telvabex.presenter.page.route.tab.home.search

enum class SearchType(val value: String) {
    All(value = "すべて"),
    Post(value = "投稿"),
    Tag(value = "タグ"),
    User(value = "ユーザー")
}
