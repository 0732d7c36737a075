/*
 * Holds the home tab's short-lived Compose UI state, with each field backed by mutableStateOf.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.co.telvabex.model.domain.PostModel

internal class HomeTopState {
    var isRefreshing by mutableStateOf(false)
    var isInfiniteScrollLoading by mutableStateOf(false)

    var isPageLoading by mutableStateOf(false)

    var loading by mutableStateOf(false)
    var selectedPost by mutableStateOf<PostModel?>(null)

    var selectedUserId by mutableStateOf("")

    // Post Data
    var mapPosts by mutableStateOf(arrayOf<PostModel>())
    /**
     * Arrays compare by reference, so assigning a new array triggers recomposition, while changing
     * elements in place does not.
     */
    var posts by mutableStateOf(arrayOf<PostModel>())
}
