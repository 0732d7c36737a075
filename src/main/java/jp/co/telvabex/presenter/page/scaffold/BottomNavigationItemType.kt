/*
 * Models the five bottom navigation tabs. Each entry carries a fixed label and uses exhaustive
 * when blocks to resolve a drawable for its selected state, a drawable for its unselected state,
 * and a route path string.
 */
package jp.co.telvabex.presenter.page.scaffold

import androidx.annotation.DrawableRes
import jp.co.telvabex.R

/**
 * rawValue holds the tab's fixed label text, and the entries' declaration order sets each ordinal
 * and the order values() returns.
 */
enum class BottomNavigationItemType(val rawValue: String) {
    Home("ホーム"),
    News("お知らせ"),
    Post("投稿"),
    Stock("お気に入り"),
    MyPage("マイページ");

    @DrawableRes
    fun selectedResourceId(): Int = when(this) {
        BottomNavigationItemType.Home -> R.drawable.ico_home
        BottomNavigationItemType.News -> R.drawable.ico_info
        BottomNavigationItemType.Post -> R.drawable.ico_post
        BottomNavigationItemType.Stock -> R.drawable.ico_bookmark
        BottomNavigationItemType.MyPage -> R.drawable.ico_mypage
    }

    @DrawableRes
    fun unselectedResourceId(): Int = when(this) {
        BottomNavigationItemType.Home -> R.drawable.ico_home_current
        BottomNavigationItemType.News -> R.drawable.ico_info_stroke
        // Post returns ico_post in both states, so its icon stays the same whether or not it is
        // selected.
        BottomNavigationItemType.Post -> R.drawable.ico_post
        BottomNavigationItemType.Stock -> R.drawable.ico_bookmark_stroke
        BottomNavigationItemType.MyPage -> R.drawable.ico_mypage_stroke
    }

    /**
     * Four paths use a tab/ prefix, while Post points to a create route, and MyPage's query string
     * is part of the literal.
     */
    fun path(): String = when (this) {
        Home -> "tab/home"
        News -> "tab/notification"
        Post -> "posts/create/location"
        Stock -> "tab/stock"
        MyPage -> "tab/my/?route=null"
    }
}
