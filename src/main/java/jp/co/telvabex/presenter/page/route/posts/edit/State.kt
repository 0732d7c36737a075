package jp.co.telvabex.presenter.page.route.posts.edit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * @property validationMessage 画像のバリデーション失敗時のメッセージ
 * @property selectImageIndex 選択中の画像のインデックス
 */
internal class State {
    /** 画像のバリデーション失敗時のメッセージ */
    var validationMessage by mutableStateOf("")

    /** 選択中の画像のインデックス */
    var selectImageIndex by mutableStateOf(0)
}
