/*
 * Room data access for the templates table: reads all or id-selected rows and inserts, updates or
 * deletes TemplateEntity rows.
 */
package jp.co.telvabex.model.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import jp.co.telvabex.model.entity.TemplateEntity

@Dao
interface TemplateDao {
    @Query("select * from templates")
    fun getAll(): List<TemplateEntity>

    /**
     * With IGNORE, a row whose key already exists is dropped and the stored row stays as it was.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(user: TemplateEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(users: List<TemplateEntity>)

    @Update
    fun updateUsers(vararg users: TemplateEntity)

    @Delete
    fun delete(user: TemplateEntity)

    @Query("select * from templates where id in (:userIds)")
    fun loadAllByIds(userIds: IntArray): List<TemplateEntity>
}
