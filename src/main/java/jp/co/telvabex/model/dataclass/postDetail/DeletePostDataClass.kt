/*
 * Carries one nullable message string for the post-deletion data.
 */
package jp.co.telvabex.model.dataclass.postDetail

data class DeletePostDataClass(
    val message: String?
)
