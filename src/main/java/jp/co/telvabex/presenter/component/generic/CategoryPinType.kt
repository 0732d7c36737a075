package jp.co.telvabex.presenter.component.generic

/**
 * カテゴリーピンタイプ
 */
enum class CategoryPinType {
    /**
     * 通常時
     */
    NORMAL,

    /**
     * フォーカス時
     */
    FOCUSED
}
