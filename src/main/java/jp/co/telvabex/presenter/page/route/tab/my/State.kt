/*
 * Holds the My tab top page's observable values. Each property is backed by mutableStateOf, so
 * assigning it recomposes the composables that read it.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.presenter.component.generic.AreaMapCircle

internal class State {
    var user: UserInfoDataClass by mutableStateOf(UserInfoDataClass())
    var areaExperience: String by mutableStateOf("")
    /**
     * Only assigning a new array is noticed. Changing an element in place does not trigger
     * recomposition.
     */
    var posts: Array<PostModel> by mutableStateOf(emptyArray())
    var postDisplayType: PostDisplayType by mutableStateOf(PostDisplayType.Map)
    var focusedPostId: Int by mutableStateOf(0)
    var circles: List<AreaMapCircle> by mutableStateOf(emptyList())
    var areaName: String by mutableStateOf("")
    var areas: List<AreaEntity> by mutableStateOf(emptyList())
    /**
     * This is the only nullable property here, and it starts as null.
     */
    var selectedAreaId: Int? by mutableStateOf(null)
}
