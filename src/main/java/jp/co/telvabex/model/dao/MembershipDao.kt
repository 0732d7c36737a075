/*
 * Room data access for the membership table: read all rows, insert, update or delete
 * MembershipEntity rows.
 */
package jp.co.telvabex.model.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import jp.co.telvabex.model.entity.MembershipEntity

@Dao
interface MembershipDao {
    @Query("select * from membership")
    fun getAll(): List<MembershipEntity>

    /**
     * A row with a clashing key replaces the stored one instead of being skipped.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(membership: MembershipEntity)

    @Update
    fun update(vararg membership: MembershipEntity)

    @Delete
    fun delete(membership: MembershipEntity)
}
