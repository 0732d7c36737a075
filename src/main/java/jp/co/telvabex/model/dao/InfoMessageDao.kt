/*
 * Room data access for the info_message table: reads all or id-selected rows and inserts, updates
 * or deletes InfoMessageEntity rows.
 */
package jp.co.telvabex.model.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import jp.co.telvabex.model.entity.InfoMessageEntity

@Dao
interface InfoMessageDao {
    @Query("select * from info_message")
    fun getAll(): List<InfoMessageEntity>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(message: InfoMessageEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(users: List<InfoMessageEntity>)

    @Update
    fun updateUsers(vararg messages: InfoMessageEntity)

    @Delete
    fun delete(message: InfoMessageEntity)

    /**
     * Ids with no matching row are simply absent, so the result can be shorter than the array.
     */
    @Query("select * from info_message where id in (:userIds)")
    fun loadAllByIds(userIds: IntArray): List<InfoMessageEntity>
}
