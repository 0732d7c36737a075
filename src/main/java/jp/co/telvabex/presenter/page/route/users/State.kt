package jp.co.telvabex.presenter.page.route.users

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.AreaMapCircle

/**
 * ユーザーページのState管理クラス
 */
class State {
    /** ユーザー情報 */
    var user: UserInfoDataClass by mutableStateOf(UserInfoDataClass())

    /** フォロー状態のbool */
    var isFollow: Boolean by mutableStateOf(false)

    /** ユーザーの投稿リスト */
    var posts: Array<PostModel> by mutableStateOf(arrayOf())

    /** 投稿の表示タイプ */
    var postDisplayType: PostDisplayType by mutableStateOf(PostDisplayType.Map)

    /** 選択中の投稿のid */
    var focusedPostId: Int by mutableStateOf(0)

    /** ローディング状態のフラグ */
    var loading: Boolean by mutableStateOf(false)

    /** 初期投稿を取得完了したフラグ */
    var isDoneInitialLoadPost: Boolean by mutableStateOf(false)

    /** 円描画範囲クラスのリスト */
    var circles: List<AreaMapCircle> by mutableStateOf(listOf())

    /** 自身のエリアID配列 */
    var myAreaIds: List<Int> by mutableStateOf(listOf())

    /** alertの表示制御用のフラグエンム */
    var alertType: UserAlertType by mutableStateOf(UserAlertType.None)
}
