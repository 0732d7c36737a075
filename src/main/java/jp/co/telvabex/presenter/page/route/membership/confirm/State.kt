/*
 * Holds the confirm screen's Compose state, and each property is backed by mutableStateOf so that
 * assigning a new value recomposes whatever reads it.
 */
package jp.co.telvabex.presenter.page.route.membership.confirm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.model.dataclass.generic.MembershipDataClass

internal class State {

    // 入力されたユーザーデータ（誕生日や名前など）
    var membership by mutableStateOf(MembershipDataClass(phoneNumber = "XXXXXXXXXXX"))

    // バリデーションの結果
    var validationMessage by mutableStateOf("")

    // カスタムIDのバリデーション結果
    var isCustomIdValidated by mutableStateOf(true)
}
