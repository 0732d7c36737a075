/*
 * One process-wide map from MasterDataType to its list, reached through getInstance. value and put
 * lock the same instance, and value gives null for a type that was never put, which sets it apart
 * from an empty fetched list.
 */
package jp.co.telvabex.repository.cache

import jp.co.telvabex.enumclass.MasterDataType
import jp.co.telvabex.model.dataclass.generic.MasterTypeDataClass

/**
 * Master data fetched once per run, by type.
 */
class MasterDataCache private constructor() {
    private val values = mutableMapOf<MasterDataType, List<MasterTypeDataClass>>()

    @Synchronized
    fun value(type: MasterDataType): List<MasterTypeDataClass>? = values[type]

    @Synchronized
    fun put(type: MasterDataType, value: List<MasterTypeDataClass>) {
        values[type] = value
    }

    companion object {
        private val instance = MasterDataCache()
        fun getInstance() = instance
    }
}
