/*
 * Stores typed values in encrypted shared preferences, which are opened lazily from the context
 * given at construction (by default the one MainActivity shares). Each getter and setter first
 * fetches the preferences through a cached, double-checked lookup. When no context exists, setters
 * do nothing and getters return null. Getters also return null for absent keys, so a stored
 * default value can be told apart from a missing one. Plain setters write asynchronously with
 * apply, while delete and the Sync variants block on commit.
 */
package jp.co.telvabex.repository.sharedpreference

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import java.util.Date
import jp.co.telvabex.MainActivity

open class SharedPreference(
    context: Context?=MainActivity.sharedContext
    ) {
    val context: Context?
    init {
        this.context=context
    }
    companion object{
        private const val PrefName = "encrypted_prefs"
    }

    /**
     * Volatile so that the unlocked first check in getMySharedPref sees an instance published by
     * another thread.
     */
    @Volatile
    private var mySharedPref: SharedPreferences?=null


    /**
     * Reads the cache without locking, then rechecks it inside the lock, so only the first
     * successful call runs create. A null context returns null and caches nothing.
     */
    private fun getMySharedPref(): SharedPreferences?{
        if(this.context==null){
            return null
        }
        return if (mySharedPref != null) mySharedPref
        else synchronized(this){
            val current = mySharedPref
            if (current != null) current
            else {
                val created = create(this.context)
                this.mySharedPref = created
                created
            }
        }
    }

    /**
     * コンテキストは「context?.applicationContext?:context」など長く存在するものを設定すること
     */
    open fun create(context:Context): SharedPreferences {
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        return EncryptedSharedPreferences.create(
                PrefName,
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
    }

    @Synchronized
    fun delete(key: String){
        val p = getMySharedPref() ?:return
        val editor = p.edit()
        editor.remove(key)
        // commit writes synchronously, so the removal is stored when delete returns.
        editor.commit()
    }

    @Synchronized
    fun getInt(key: String): Int?{
        val p = getMySharedPref() ?:return null
        // The read yields 0 for an absent key as well. The contains check turns that case into
        // null, so a stored 0 returns 0 and a missing key returns null.
        val value= p.getInt(key, 0)
        return if(p.contains(key))
            value
        else
            null
    }

    @Synchronized
    fun setInt(key: String, value: Int){
        val p = getMySharedPref() ?:return
        val editor = p.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    @Synchronized
    fun getString(key: String):String?{
        val p = getMySharedPref() ?:return null
        return if(p.contains(key)){
            p.getString(key, "")
        }else{
            null
        }
    }

    @Synchronized
    fun setString(key: String, value: String){
        val p = getMySharedPref() ?:return
        val editor = p.edit()
        editor.putString(key, value)
        editor.apply()
    }

    @Synchronized
    fun setStringSync(key: String, value: String){
        val p = getMySharedPref() ?:return
        val editor = p.edit()
        editor.putString(key, value)
        editor.commit()
    }


    @Synchronized
    fun getDate(key: String): Date?{
        val p = getMySharedPref();
        if (p==null){
            return null
        }
        return if(p.contains(key)){
            // Dates are kept as epoch milliseconds taken from Date.time, matching setDate and
            // setDateSync.
            Date(p.getLong(key, 0))
        }else{
           null
        }
    }

    @Synchronized
    fun setDate(key: String, value: Date){
        val p = getMySharedPref() ?:return
        val editor = p.edit()
        editor.putLong(key, value.time)
        editor.apply()
    }

    @Synchronized
    fun setDateSync(key: String, value: Date){
        val p = getMySharedPref() ?:return
        val editor = p.edit()
        editor.putLong(key, value.time)
        editor.commit()
    }

    @Synchronized
    fun setBoolean(key: String, value: Boolean){
        val p = getMySharedPref() ?:return
        val editor = p.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    @Synchronized
    fun getBoolean(key: String):Boolean?{
        val p = getMySharedPref() ?:return null
        val value=p.getBoolean(key, false)
        return if(p.contains(key))
            value
        else
            null
    }
}
