/*
 * Room data access for the area table: plain select, insert, update and delete of AreaEntity rows,
 * plus a lookup by a set of ids.
 */
package jp.co.telvabex.model.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import jp.co.telvabex.model.entity.AreaEntity

@Dao
interface AreaDao {
    @Query("select * from area")
    fun getAll(): List<AreaEntity>

    /**
     * Conflicting rows are skipped, not replaced, so existing data is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(user: AreaEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(users: List<AreaEntity>)

    @Update
    fun update(vararg users: AreaEntity)

    @Delete
    fun delete(user: AreaEntity)

    @Query("select * from area where id in (:userIds)")
    fun loadAllByIds(userIds: IntArray): List<AreaEntity>
}
