/*
 * Plain data holder for an info message's text, links and display types.
 */
package jp.co.telvabex.model.entity

data class InfoMessageEntity(
    val id: Int,
    val body: String?,
    val title: String?,
    val url: String?,
    val imageUrl: String?,
    val showType: String?,
    val buttonType: String?,
)
