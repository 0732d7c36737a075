/*
 * Room row for the membership table, keyed by uid, with a required nickname.
 */
package jp.co.telvabex.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "membership")
data class MembershipEntity(
    @PrimaryKey val uid: String,
    val nickname: String,
    val entryType: String?,
)
