/*
 * Read-only query inputs; only center and radius may be null.
 */
package jp.co.telvabex.state

import com.google.android.gms.maps.model.LatLng
import jp.co.telvabex.enumclass.CategoryType

// 投稿を取得する条件 (検索ワード、カテゴリ、地図の中心と半径)
interface PostQueryState {
    val searchWord: String
    val categoryState: Map<CategoryType, CategoryStateValue>
    val center: LatLng?
    val radius: Int?
}
