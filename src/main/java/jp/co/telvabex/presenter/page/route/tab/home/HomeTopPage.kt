/*
 * Provides the home top screen's state holders through two composable factories. One gives a plain
 * HomeTopState that survives recomposition only. The other builds a HomeTopSavableState from its
 * parameter defaults and persists it with rememberSaveable through HomeTopSavableState.SAVER, so
 * it can also come back after activity recreation or process restore. Callers choose a factory by
 * whether the state must outlive the composition.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import com.google.android.gms.maps.model.LatLng
import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.presenter.page.route.tab.home.search.SearchType
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi
import jp.co.telvabex.state.CategoryStateValue
import jp.co.telvabex.state.DefaultCategoryState

/**
 * Uses remember with no keys, so one HomeTopState is created when this call first enters
 * composition and reused afterwards. It is lost on configuration change or when the call leaves
 * composition, unlike the saveable variant below.
 */
@Composable
internal fun rememberState(): HomeTopState = remember { HomeTopState() }

// Remembers the home top state across recomposition and saved instance state
@Composable
internal fun rememberSavableState(
    isRefresh: Boolean = true,
    areaName: String = "ダミーエリア",
    searchWord: String = "",
    isHiddenSearchResult: Boolean = true,
    isHiddenReloadButton: Boolean = true,
    categoryState: Map<CategoryType, CategoryStateValue> = DefaultCategoryState,
    areas: List<AreaEntity> = listOf(),
    totalPostCount: Int = 0,
    postDisplayType: PostDisplayType = PostDisplayType.Map,
    postIds: List<Int> = listOf(),
    menuType: PostMenuType? = null,
    profileUid: String = "",
    focusedPostId: Int = 0,
    isLoadedMap: Boolean = false,
    mapPostIds: List<Int> = listOf(),
    paginate: Int = 0,
    listFocusPostIndex: Int = 0,
    center: LatLng? = null,
    radius: Int? = null,
    selectedSearchType: SearchType = SearchType.All,
    searchResult: SearchTargetsApi.Get.Response.Data = SearchTargetsApi.Get.Response.Data(),
    isSearching: Boolean = false,
    isDoneInitialLoadPost: Boolean = false,
    isDoneInitialCameraMoving: Boolean = false,
): HomeTopSavableState {
    // No inputs keys are passed, so init runs only when nothing is saved: on first composition, or
    // when the SAVER has no stored value to restore. On later recompositions, or after a restore,
    // the stored instance is returned and changed parameter values are ignored. For example,
    // passing isRefresh = false on a later call does not reset a state that was created with true.
    return rememberSaveable(
        saver = HomeTopSavableState.SAVER,
        init = {
            HomeTopSavableState(
                isRefresh = isRefresh,
                areaName = areaName,
                postDisplayType = postDisplayType,
                //mapState
                totalPostCount = totalPostCount,
                profileUid = profileUid,
                isLoadedMap = isLoadedMap,
                mapPostIds = mapPostIds,
                center = center,
                //state
                categoryState = categoryState,
                menuType = menuType,
                searchWord = searchWord,
                isHiddenSearchResult = isHiddenSearchResult,
                isHiddenReloadButton = isHiddenReloadButton,
                focusedPostId = focusedPostId,
                listFocusPostIndex = listFocusPostIndex,
                areas = areas,
                //search
                radius = radius,
                selectedSearchType = selectedSearchType,
                searchResult = searchResult,
                isSearching = isSearching,
                isDoneInitialLoadPost = isDoneInitialLoadPost,
                isDoneInitialCameraMoving = isDoneInitialCameraMoving,
                //post
                postIds = postIds,
                paginate = paginate,
            )
        }
    )
}
