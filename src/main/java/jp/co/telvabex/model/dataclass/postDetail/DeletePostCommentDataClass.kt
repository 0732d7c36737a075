/*
 * Holds the single nullable message read from JSON by DeletePostCommentClassAdapter.
 */
package jp.co.telvabex.model.dataclass.postDetail

data class DeletePostCommentDataClass(
    val message: String?
)
