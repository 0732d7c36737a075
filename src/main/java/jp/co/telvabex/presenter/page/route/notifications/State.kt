/*
 * Holds Compose-observable state for the notifications page: the notice history shown, starting
 * empty, and a loading flag starting false.
 */
package jp.co.telvabex.presenter.page.route.notifications

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.model.dataclass.generic.NoticeHistoryDataClass

internal class State {
    var history by mutableStateOf(NoticeHistoryDataClass())
    var loading by mutableStateOf(false)
}
