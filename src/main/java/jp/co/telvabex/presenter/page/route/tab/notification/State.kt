/*
 * Holds the notification list's Compose-observable state. Each property is backed by
 * mutableStateOf, so any write recomposes the readers, such as the list builder that iterates
 * histories.
 */
package jp.co.telvabex.presenter.page.route.tab.notification

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.model.dataclass.generic.NoticeHistoryDataClass

class State {
    var histories: List<NoticeHistoryDataClass> by mutableStateOf(listOf())
    var totalHistoriesCount: Int by mutableStateOf(0)
    var currentFocusHistoryIndex: Int by mutableStateOf(0)

    var isInfiniteScrollLoading: Boolean by mutableStateOf(false)
    var loading: Boolean by mutableStateOf(false)
}
