/*
 * Holds the page's UI state in Compose mutable state, so any composable that reads a property
 * recomposes when that property is assigned.
 */
package jp.co.telvabex.presenter.page.route.posts.stocking

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.android.gms.maps.model.LatLng
import jp.co.telvabex.constant.DefaultLatLng
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.AreaMapCircle

internal class State {
    var postDisplayType by mutableStateOf(PostDisplayType.List)
    /**
     * Only assigning a new array triggers recomposition, because changing elements in place leaves
     * the same array reference.
     */
    var posts by mutableStateOf(arrayOf<PostModel>())
    var loading by mutableStateOf(false)
    var focusedPostId by mutableStateOf(0)
    var circles by mutableStateOf(listOf<AreaMapCircle>())
    var center: LatLng by mutableStateOf(DefaultLatLng)
}
