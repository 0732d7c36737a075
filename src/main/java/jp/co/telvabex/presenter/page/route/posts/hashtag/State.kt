/*
 * Holds the hashtag page's UI state as Compose snapshot state, so composables that read a property
 * recompose when it is assigned. It covers the post list and how it is shown, which post is
 * focused, whether the first load is done, and the map's circles, center, radius, area name and
 * area list.
 */
package jp.co.telvabex.presenter.page.route.posts.hashtag

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.constant.DefaultLatLng
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.presenter.component.generic.AreaMapCircle

class State {
    var postDisplayType by mutableStateOf(PostDisplayType.Map)
    var posts by mutableStateOf<Array<PostModel>>(emptyArray())
    /**
     * Compared with each post's id when markers are built to choose the focused one.
     */
    var focusedPostId by mutableStateOf(0)
    /**
     * Starts false and changes only when code outside this class assigns it.
     */
    var doneInitialLoadPost by mutableStateOf(false)

    /**
     * 表示する拡大円を保持しておくためのState
     */
    var circles by mutableStateOf(emptyList<AreaMapCircle>())
    var center by mutableStateOf(DefaultLatLng)
    var radius by mutableStateOf(0)
    var areaName by mutableStateOf("")

    /**
     * 住まい一覧を保持しておくState
     */
    var areas by mutableStateOf<List<AreaEntity>>(emptyList())
}
