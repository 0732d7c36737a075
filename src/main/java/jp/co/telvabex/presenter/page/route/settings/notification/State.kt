/*
 * Holds the page's current notice config in Compose state. Each reassignment, such as the copy
 * calls in the toggle handler, recomposes whatever reads it.
 */
package jp.co.telvabex.presenter.page.route.settings.notification

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.model.dataclass.generic.NoticeConfigDataClass

internal class State() {
    var noticeConfig: NoticeConfigDataClass by mutableStateOf(
        NoticeConfigDataClass(false, true, true, true, true)
    )
}
