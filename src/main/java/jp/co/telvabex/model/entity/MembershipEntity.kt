package jp.co.telvabex.model.entity

data class MembershipEntity(
    val uid: String,
    val nickname: String,
    val entryType: String?,
)
