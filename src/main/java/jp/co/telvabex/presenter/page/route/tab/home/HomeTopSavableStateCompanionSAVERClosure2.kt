/*
 * Rebuilds a HomeTopSavableState from a flat list of saved values, each read by its fixed
 * position. Slots 5, 6 and 20 hold JSON text, slots 9 and 14 hold comma-separated ids, and the
 * rest are cast directly. The list must have at least 24 entries, or reading slot 23 throws.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.maps.model.LatLng
import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.model.dataclass.generic.AreaClassAdapter
import jp.co.telvabex.presenter.page.route.tab.home.search.SearchType
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi
import jp.co.telvabex.state.CategoryStateValue
import jp.co.telvabex.state.DefaultCategoryState

internal object HomeTopSavableStateCompanionSAVERClosure2 : (List<Any?>) -> HomeTopSavableState {
    // HomeTopSavableStateに復元
    override fun invoke(list: List<Any?>): HomeTopSavableState {
        // Slot 5 becomes a map from CategoryType to CategoryStateValue; a null or non-string slot
        // falls back to DefaultCategoryState below.
        val categoryData = (list[5] as? String)?.let { categoryJson ->
            ObjectMapper()
                .readValue(categoryJson, HomeTopSavableStateCompanionSAVERCategoryStateClosure2x1x1())
                .entries.map { entry ->
                    CategoryType.fromString(entry.key) to CategoryStateValue.fromJson(entry.value) as CategoryStateValue
                }.toMap()
        }
        // Area entries that AreaClassAdapter.fromJson cannot read are dropped rather than failing
        // the restore.
        val areasData = (list[6] as? String)?.let { areasJson ->
            ObjectMapper()
                .readValue(areasJson, HomeTopSavableStateCompanionSAVERAreasClosure2x1x1())
                .values.mapNotNull { areaClassJson ->
                    AreaClassAdapter.fromJson(areaClassJson)?.let { adapter ->
                        AreaClassAdapter.toAreaEntity(adapter)
                    }
                }
        }
        // Slot 9 fills postIds; tokens that are not integers are skipped, so "3,,x,7" gives [3, 7]
        // and "" gives an empty list.
        val selectedAreaIds = (list[9] as? String)?.let{ areasJson ->
            val ids = areasJson.split(",")
            ids.mapNotNull { it.toIntOrNull() }
        }
        // Slot 14 is parsed the same way and fills mapPostIds.
        val selectedHashtagIds = (list[14] as? String)?.let{ hashtagsJson ->
            val ids = hashtagsJson.split(",")
            ids.mapNotNull { it.toIntOrNull() }
        }
        val searchTerms = (list[20] as? String)?.let {
            SearchTargetsApi.Get.Response.fromJson(it)
        }

        // Slots 0, 3, 4, 13, 21, 22 and 23 use non-null Boolean casts, so a null or wrongly typed
        // value there throws; every other slot falls back to a default or null.
        return HomeTopSavableState(
            isRefresh = list[0] as Boolean,
            areaName = list[1] as? String ?: "",
            searchWord = list[2] as? String ?: "",
            isHiddenSearchResult = list[3] as Boolean,
            isHiddenReloadButton = list[4] as Boolean,
            categoryState = categoryData ?: DefaultCategoryState,
            areas = areasData ?: listOf(),
            totalPostCount = list[7] as? Int ?: 0,
            postDisplayType = list[8] as? PostDisplayType ?: PostDisplayType.Map,
            postIds = selectedAreaIds ?: listOf(),
            menuType = list[10] as? PostMenuType,
            profileUid = list[11] as? String ?: "",
            focusedPostId = list[12] as? Int ?: 0,
            isLoadedMap = list[13] as Boolean,
            mapPostIds = selectedHashtagIds ?: listOf(),
            paginate = list[15] as? Int ?: 0,
            listFocusPostIndex = list[16] as? Int ?: 0,
            center = list[17] as? LatLng,
            radius = list[18] as? Int,
            selectedSearchType = list[19] as? SearchType ?: SearchType.All,
            searchResult = searchTerms ?: SearchTargetsApi.Get.Response.Data(),
            isSearching = list[21] as Boolean,
            isDoneInitialLoadPost = list[22] as Boolean,
            isDoneInitialCameraMoving = list[23] as Boolean
        )
    }
}
