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
import jp.co.telvabex.state.defaultCategoryState

internal object HomeTopSavableStateCompanionSAVERClosure2 : (List<Any?>) -> HomeTopSavableState {
    // HomeTopSavableStateに復元
    override fun invoke(list: List<Any?>): HomeTopSavableState {
        val categoryData = (list[5] as? String)?.let { categoryJson ->
            ObjectMapper()
                .readValue(categoryJson, HomeTopSavableStateCompanionSAVERCategoryStateClosure2x1x1())
                .entries.map { entry ->
                    CategoryType.fromString(entry.key) to CategoryStateValue.fromJson(entry.value) as CategoryStateValue
                }.toMap()
        }
        val areasData = (list[6] as? String)?.let { areasJson ->
            ObjectMapper()
                .readValue(areasJson, HomeTopSavableStateCompanionSAVERAreasClosure2x1x1())
                .values.mapNotNull { areaClassJson ->
                    AreaClassAdapter.fromJson(areaClassJson)?.let { adapter ->
                        AreaClassAdapter.toAreaEntity(adapter)
                    }
                }
        }
        val selectedAreaIds = (list[9] as? String)?.let{ areasJson ->
            val ids = areasJson.split(",")
            ids.mapNotNull { it.toIntOrNull() }
        }
        val selectedHashtagIds = (list[14] as? String)?.let{ hashtagsJson ->
            val ids = hashtagsJson.split(",")
            ids.mapNotNull { it.toIntOrNull() }
        }
        val searchTerms = (list[20] as? String)?.let {
            SearchTargetsApi.Get.Response.fromJson(it)
        }

        return HomeTopSavableState(
            canUndo = list[0] as Boolean,
            searchKeyword = list[1] as? String ?: "",
            searchCurrentText = list[2] as? String ?: "",
            isSearchFocused = list[3] as Boolean,
            showTypeSelectionDialog = list[4] as Boolean,
            showCategories = categoryData ?: defaultCategoryState,
            selectedAreas = areasData ?: listOf(),
            tempMapRange = list[7] as? Int ?: 0,
            postDisplayType = list[8] as? PostDisplayType ?: PostDisplayType.Map,
            tempKeyAreas = selectedAreaIds ?: listOf(),
            postMenuType = list[10] as? PostMenuType,
            keywordValue = list[11] as? String ?: "",
            orderByType = list[12] as? Int ?: 0,
            isFocusedHashTag = list[13] as Boolean,
            keyHashtags = selectedHashtagIds ?: listOf(),
            categoryId = list[15] as? Int ?: 0,
            areaId = list[16] as? Int ?: 0,
            latlng = list[17] as? LatLng,
            scrollIndex = list[18] as? Int,
            searchType = list[19] as? SearchType ?: SearchType.All,
            searchTargets = searchTerms ?: SearchTargetsApi.Get.Response.Data(),
            enableFilterButton = list[21] as Boolean,
            useLocation = list[22] as Boolean,
            isFirstLaunch = list[23] as Boolean
        )
    }
}
