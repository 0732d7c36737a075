/*
 * Room database with the area and membership tables, built once per process by build and shared
 * after that; queries may run on the main thread.
 */
package jp.co.telvabex.repository.localdb

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import jp.co.telvabex.MainActivity
import jp.co.telvabex.model.dao.AreaDao
import jp.co.telvabex.model.dao.MembershipDao
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.model.entity.MembershipEntity

@Database(entities = [AreaEntity::class, MembershipEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun areaDao(): AreaDao
    abstract fun membershipDao(): MembershipDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked, so two racing threads don't both build. The first call throws from !!
         * unless MainActivity.sharedContext is already set.
         */
        fun build(): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(MainActivity.sharedContext!!.applicationContext, AppDatabase::class.java, "loupe.db")
                .allowMainThreadQueries()
                .build()
                .also { instance = it }
        }
    }
}
