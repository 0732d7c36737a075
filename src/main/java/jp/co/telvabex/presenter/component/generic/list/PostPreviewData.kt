package jp.co.telvabex.presenter.component.generic.list

import java.util.Date

import jp.co.telvabex.enumclass.CategoryType

/**
 * 投稿のプレビュー用に加工されたデータ
 */
interface PostPreviewData {
    /**
     * id
     */
    val id: Int

    /**
     * 画像URL
     */
    val imageUrl: String

    /**
     * テキスト
     */
    val caption: String

    /**
     * 日付
     */
    val date: Date

    /**
     * ユーザーニックネーム
     */
    val userNickname: String

    /**
     * カテゴリ
     */
    val category: CategoryType?

    /**
     * お気に入りボタンが押されているかどうか
     */
    val isFavorite: Boolean

    /**
     * お気に入りの数
     */
    val favoriteNum: Int

    /**
     * ストックされているかどうか
     */
    val stocked: Boolean
}
