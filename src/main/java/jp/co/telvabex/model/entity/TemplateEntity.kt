package jp.co.telvabex.model.entity

/**
 * テンプレートEntity
 */
data class TemplateEntity(
    val uid: Int,
    val firstName: String?,
    val lastName: String?
)
