package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.maps.model.LatLng

import org.json.JSONObject

import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.model.dataclass.generic.AreaClassAdapter
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.presenter.page.route.tab.home.search.SearchType
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi
import jp.co.telvabex.state.CategoryStateValue
import jp.co.telvabex.state.PostQueryState
import jp.co.telvabex.state.DefaultCategoryState

/** ホームトップ画面の SavableState */
class HomeTopSavableState(
    isRefresh: Boolean = true,
    areaName: String = "ダミーエリア",
    searchWord: String = "",
    isHiddenSearchResult: Boolean = true,
    isHiddenReloadButton: Boolean = true,
    categoryState: Map<CategoryType, CategoryStateValue> = DefaultCategoryState,
    areas: List<AreaEntity> = emptyList(),
    totalPostCount: Int = 0,
    postDisplayType: PostDisplayType = PostDisplayType.Map,
    postIds: List<Int> = emptyList(),
    menuType: PostMenuType? = null,
    profileUid: String = "",
    focusedPostId: Int = 0,
    isLoadedMap: Boolean = false,
    mapPostIds: List<Int> = emptyList(),
    paginate: Int = 0,
    listFocusPostIndex: Int = 0,
    center: LatLng? = null,
    radius: Int? = null,
    selectedSearchType: SearchType = SearchType.All,
    searchResult: SearchTargetsApi.Get.Response.Data = SearchTargetsApi.Get.Response.Data(),
    isSearching: Boolean = false,
    isDoneInitialLoadPost: Boolean = false,
    isDoneInitialCameraMoving: Boolean = false,
): PostQueryState {
    /**
     * Each field has its own MutableState, so a write recomposes only the code that read that
     * field. The constructor arguments only set the starting values.
     */
    private val isRefreshState: MutableState<Boolean> = mutableStateOf(isRefresh)
    private val areaNameState: MutableState<String> = mutableStateOf(areaName)
    private val searchWordState: MutableState<String> = mutableStateOf(searchWord)
    private val isHiddenSearchResultState: MutableState<Boolean> = mutableStateOf(isHiddenSearchResult)
    private val isHiddenReloadButtonState: MutableState<Boolean> = mutableStateOf(isHiddenReloadButton)
    private val categoryStateState: MutableState<Map<CategoryType, CategoryStateValue>> = mutableStateOf(categoryState)
    private val areasState: MutableState<List<AreaEntity>> = mutableStateOf(areas)
    private val totalPostCountState: MutableState<Int> = mutableStateOf(totalPostCount)
    private val postDisplayTypeState: MutableState<PostDisplayType> = mutableStateOf(postDisplayType)
    private val postIdsState: MutableState<List<Int>> = mutableStateOf(postIds)
    private val menuTypeState: MutableState<PostMenuType?> = mutableStateOf(menuType)
    private val profileUidState: MutableState<String> = mutableStateOf(profileUid)
    private val focusedPostIdState: MutableState<Int> = mutableStateOf(focusedPostId)
    private val isDoneInitialLoadPostState: MutableState<Boolean> = mutableStateOf(isDoneInitialLoadPost)
    private val isDoneInitialCameraMovingState: MutableState<Boolean> = mutableStateOf(isDoneInitialCameraMoving)
    private val isLoadedMapState: MutableState<Boolean> = mutableStateOf(isLoadedMap)
    private val mapPostIdsState: MutableState<List<Int>> = mutableStateOf(mapPostIds)
    private val paginateState: MutableState<Int> = mutableStateOf(paginate)
    private val listFocusPostIndexState: MutableState<Int> = mutableStateOf(listFocusPostIndex)
    private val centerState: MutableState<LatLng?> = mutableStateOf(center)
    private val radiusState: MutableState<Int?> = mutableStateOf(radius)
    private val selectedSearchTypeState: MutableState<SearchType> = mutableStateOf(selectedSearchType)
    private val searchResultState: MutableState<SearchTargetsApi.Get.Response.Data> = mutableStateOf(searchResult)
    private val isSearchingState: MutableState<Boolean> = mutableStateOf(isSearching)

     /** リフレッシュするかの状態 */
    var isRefresh: Boolean
        get() {
            // Reading this inside a composable subscribes that composable to later writes.
            return isRefreshState.value
        }
        set(newValue) {
            isRefreshState.value = newValue
        }

    /** 表示するエリア名の状態 */
    var areaName: String
        get() {
            return areaNameState.value
        }
        set(newValue) {
            areaNameState.value = newValue
        }

    /** 検索のワードの状態 */
    override var searchWord: String
        get() {
            // This overrides PostQueryState, so query building reads the same value the search
            // field shows.
            return searchWordState.value
        }
        set(newValue) {
            searchWordState.value = newValue
        }

    /** 検索ワードの検索結果を非表示にするかの状態 */
    var isHiddenSearchResult: Boolean
        get() {
            return  isHiddenSearchResultState.value
        }
        set(newValue) {
            isHiddenSearchResultState.value = newValue
        }

    /** リロードボタンを非表示にするかの状態 */
    var isHiddenReloadButton: Boolean
        get() {
            return isHiddenReloadButtonState.value
        }
        set(newValue) {
            isHiddenReloadButtonState.value = newValue
        }

    /** カテゴリの状態 */
    override var categoryState: Map<CategoryType, CategoryStateValue>
        get() {
            // categoryState is saved as a JSON object from CategoryType.toString keys to
            // CategoryStateValue.toJson values. It is rebuilt through fromString and fromJson, so
            // both pairs must stay inverses of each other.
            return categoryStateState.value
        }
        set(newValue) {
            categoryStateState.value = newValue
        }

    /**　エリアの状態 */
    var areas: List<AreaEntity>
        get() {
            // areas are saved as a JSON object keyed by list index, for example {"0": areaA, "1":
            // areaB}. On restore, any entry that AreaClassAdapter.fromJson cannot read is dropped,
            // so the restored list can be shorter than the saved one.
            return areasState.value
        }
        set(newValue) {
            areasState.value = newValue
        }

    /** 投稿の総数の状態 */
    var totalPostCount: Int
        get() {
            return totalPostCountState.value
        }
        set(newValue) {
            totalPostCountState.value = newValue
        }

    /** 投稿の表示形式の状態 */
    var postDisplayType: PostDisplayType
        get() {
            return postDisplayTypeState.value
        }
        set(newValue) {
            postDisplayTypeState.value = newValue
        }

    /** 投稿 ID の一覧の状態 */
    var postIds: List<Int>
        get() {
            // postIds is saved as a comma-joined string, for example [12, 34] as "12,34". An empty
            // list is saved as "" and restored as an empty list, because splitting "" would give
            // one blank item that toInt rejects.
            return postIdsState.value
        }
        set(newValue) {
            // MutableState uses structural equality. Assigning a list equal to the current one
            // notifies nobody, and a new list must be assigned for readers to be told of a change.
            postIdsState.value = newValue
        }

    /** メニュー種別の状態 */
    var menuType: PostMenuType?
        get() {
            // null is a valid value here and is saved and restored as null.
            return menuTypeState.value
        }
        set(newValue) {
            menuTypeState.value = newValue
        }

    /** プロフィールの UID の状態 */
    var profileUid: String
        get() {
            return profileUidState.value
        }
        set(newValue) {
            profileUidState.value = newValue
        }

    /** フォーカス中の投稿 ID の状態 */
    var focusedPostId: Int
        get() {
            return focusedPostIdState.value
        }
        set(newValue) {
            focusedPostIdState.value = newValue
        }

    /** 初回の投稿読み込みが完了したかの状態 */
    var isDoneInitialLoadPost: Boolean
        get() {
            // This flag is restored from index 22 of the saved list, not from the position of its
            // field.
            return isDoneInitialLoadPostState.value
        }
        set(newValue) {
            isDoneInitialLoadPostState.value = newValue
        }

    /** 初回のカメラ移動が完了したかの状態 */
    var isDoneInitialCameraMoving: Boolean
        get() {
            // This flag is restored from index 23 of the saved list, the last entry.
            return isDoneInitialCameraMovingState.value
        }
        set(newValue) {
            isDoneInitialCameraMovingState.value = newValue
        }

    /** 地図の読み込みが完了したかの状態 */
    var isLoadedMap: Boolean
        get() {
            return isLoadedMapState.value
        }
        set(newValue) {
            isLoadedMapState.value = newValue
        }

    /** 地図上の投稿 ID の一覧の状態 */
    var mapPostIds: List<Int>
        get() {
            // mapPostIds is saved and restored with the same comma-joined rule as postIds.
            return mapPostIdsState.value
        }
        set(newValue) {
            mapPostIdsState.value = newValue
        }

    /** ページネーションの状態 */
    var paginate: Int
        get() {
            return paginateState.value
        }
        set(newValue) {
            paginateState.value = newValue
        }

    /** リストでフォーカスする投稿のインデックスの状態 */
    var listFocusPostIndex: Int
        get() {
            return listFocusPostIndexState.value
        }
        set(newValue) {
            listFocusPostIndexState.value = newValue
        }

    /** 中心座標の状態 */
    override var center: LatLng?
        get() {
            // null means no center is set yet. It survives the save and restore round trip as
            // null.
            return centerState.value
        }
        set(newValue) {
            centerState.value = newValue
        }

    /** 半径の状態 */
    override var radius: Int?
        get() {
            // null means no radius is set yet. Like center, it is kept as null through save and
            // restore.
            return radiusState.value
        }
        set(newValue) {
            radiusState.value = newValue
        }

    /** 選択中の検索種別の状態 */
    var selectedSearchType: SearchType
        get() {
            return selectedSearchTypeState.value
        }
        set(newValue) {
            selectedSearchTypeState.value = newValue
        }

    /** 検索結果の状態 */
    var searchResult: SearchTargetsApi.Get.Response.Data
        get() {
            // If the saved JSON cannot be parsed back (fromJson returns null), the restored value
            // falls back to an empty Data.
            return searchResultState.value
        }
        set(newValue) {
            searchResultState.value = newValue
        }

    /** 検索中かの状態 */
    var isSearching: Boolean
        get() {
            return isSearchingState.value
        }
        set(newValue) {
            isSearchingState.value = newValue
        }

    /**
     * SAVER writes a flat list and restore reads it back by position, so both sides must keep the
     * same order. Index 0 is isRefresh, 5 is categoryState, 6 is areas, 9 is postIds, 14 is
     * mapPostIds, 20 is searchResult, and 22 and 23 are the two initial-done flags. Adding,
     * removing or moving an entry on one side only breaks the casts on restore. Lists, maps and
     * the search result are turned into strings before saving. Enums, LatLng and the nullable
     * entries are stored as they are.
     */
    companion object {
        /** SavableState の保存設定 */
        val SAVER = listSaver<HomeTopSavableState, Any?>(
            save = {
                listOf(
                    it.isRefresh,
                    it.areaName,
                    it.searchWord,
                    it.isHiddenSearchResult,
                    it.isHiddenReloadButton,
                    JSONObject(it.categoryState.map { CategoryType.toString(it.key) to CategoryStateValue.toJson(it.value) }.toMap()).toString(),
                    JSONObject(it.areas.mapIndexed { index, areaEntity -> index.toString() to AreaClassAdapter.toJson(AreaClassAdapter.fromAreaEntity(areaEntity)) }.toMap()).toString(),
                    it.totalPostCount,
                    it.postDisplayType,
                    it.postIds.joinToString(","),
                    it.menuType,
                    it.profileUid,
                    it.focusedPostId,
                    it.isLoadedMap,
                    it.mapPostIds.joinToString(","),
                    it.paginate,
                    it.listFocusPostIndex,
                    it.center,
                    it.radius,
                    it.selectedSearchType,
                    SearchTargetsApi.Get.Response.toJson(it.searchResult),
                    it.isSearching,
                    it.isDoneInitialLoadPost,
                    it.isDoneInitialCameraMoving
                    )
            },
            restore = {
                HomeTopSavableState(
                    isRefresh = it[0] as Boolean,
                    areaName = it[1] as String,
                    searchWord = it[2] as String,
                    isHiddenSearchResult = it[3] as Boolean,
                    isHiddenReloadButton = it[4] as Boolean,
                    categoryState = ObjectMapper().readValue((it[5] as String), HomeTopSavableStateCompanionSAVERCategoryStateClosure2x1x1()).map { CategoryType.fromString(it.key) to CategoryStateValue.fromJson(it.value) }.toMap(),
                    areas = (ObjectMapper().readValue((it[6] as String), HomeTopSavableStateCompanionSAVERAreasClosure2x1x1())).mapNotNull { AreaClassAdapter.fromJson(it.value)?.let(AreaClassAdapter::toAreaEntity) },
                    totalPostCount = it[7] as Int,
                    postDisplayType = it[8] as PostDisplayType,
                    postIds = if (!(it[9] as String).isNullOrEmpty()) (it[9] as String).split(",").map { it.toInt() } else listOf(),
                    menuType = it[10] as PostMenuType?,
                    profileUid = it[11] as String,
                    focusedPostId = it[12] as Int,
                    isLoadedMap = it[13] as Boolean,
                    mapPostIds = if (!(it[14] as String).isNullOrEmpty()) (it[14] as String).split(",").map { it.toInt() } else listOf(),
                    paginate = it[15] as Int,
                    listFocusPostIndex = it[16] as Int,
                    center = it[17] as LatLng?,
                    radius = it[18] as Int?,
                    selectedSearchType = it[19] as SearchType,
                    searchResult = SearchTargetsApi.Get.Response.fromJson(it[20] as String) ?: SearchTargetsApi.Get.Response.Data(),
                    isSearching = it[21] as Boolean,
                    isDoneInitialLoadPost = it[22] as Boolean,
                    isDoneInitialCameraMoving = it[23] as Boolean,
                )
            }
        )
    }
}
