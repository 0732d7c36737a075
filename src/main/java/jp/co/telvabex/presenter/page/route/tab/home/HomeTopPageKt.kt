/*
 * Builds the home tab screen: a map of nearby posts with a horizontal preview strip, a switchable
 * vertical list, a search header, category filters and per-post actions. Live values such as post
 * arrays, loading flags and the selected post sit in HomeTopState. HomeTopSavableState holds post
 * IDs, counts, area, camera centre and radius, category state and UI flags. On first composition a
 * launched effect handles pending deep links. It then either rebuilds posts from the saved IDs or
 * resets state and waits for both the selected area's location and the map-loaded relay before
 * moving the camera and fetching the first page. Most fetching handlers derive centre and radius
 * from the visible map region, call fetchPost, then on the main thread replace posts, the map
 * slice and the saved ID lists, adding each subscription to one shared CompositeDisposable.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.core.app.ShareCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil.computeDistanceBetween
import com.google.maps.android.compose.rememberCameraPositionState
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.constant.PostShareLinkURL
import jp.co.telvabex.constant.DefaultLatLng
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.DeepLinkNavType
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.error.AreaError
import jp.co.telvabex.model.dataclass.generic.AreaMapCircleClassAdapter
import jp.co.telvabex.model.dataclass.generic.AreaMapCircleDataClass
import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal
import jp.co.telvabex.presenter.page.route.tab.home.header.HomeHeaderField
import jp.co.telvabex.presenter.page.route.tab.home.search.SearchResultField
import jp.co.telvabex.presenter.page.screen.MapScreen
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.CategoryStateValue
import jp.co.telvabex.state.activateExclusively
import jp.co.telvabex.state.DefaultCategoryState
import jp.co.telvabex.state.isAllInactive
import jp.co.telvabex.state.store
import jp.co.telvabex.state.toggle
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.PostInfo
import jp.co.telvabex.util.asOptional
import jp.co.telvabex.util.extension.urlSafeEncodeBase64
import jp.co.telvabex.util.extension.visibleRegion
import jp.co.telvabex.util.handleAuthedMemberAction
import androidx.navigation.NavGraph.Companion.findStartDestination
import jp.co.telvabex.enumclass.MetapsPayloadType
import jp.co.telvabex.presenter.page.route.tab.home.search.SearchType
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi
import jp.co.telvabex.util.extension.URLEncode

/**
 * When scaffoldPadding is non-null it becomes padding on the outer Scaffold, otherwise a bare
 * Modifier is used; the default view model comes from viewModel(), so it is scoped to the current
 * ViewModelStoreOwner rather than to this composition.
 */
@Composable
fun HomeTopPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
    viewModel: HomeTopPageViewModel = viewModel(),
) {
    // Needed only by the two share handlers, which build a chooser intent with ShareCompat from
    // this context.
    val context = LocalContext.current

    // Cleared by search submit, search cancel and the category sheet so the text field loses focus
    // before the screen changes.
    val focusManager: FocusManager = LocalFocusManager.current
    // Tied to this composition; used to run suspending list scrolls from plain callbacks and Rx
    // subscribers.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val state: HomeTopState = rememberState()
    // Holds the values the first-run effect restores from when isRefresh is false, so navigation
    // handlers that set isRefresh to false keep the current list on return.
    val savableState: HomeTopSavableState = rememberSavableState()
    // Remembered so every subscription made by any handler across recompositions is added to the
    // same container.
    val disposable = remember { CompositeDisposable() }
    // Starts at false and becomes true in onMapLoaded; the initial fetch pipeline filters on it,
    // and because a BehaviorRelay replays its latest value, combineLatest sees true even if the
    // map loaded before the area list arrived.
    val relay: BehaviorRelay<Boolean> = remember { BehaviorRelay.createDefault(false) }
    // Camera starts at DefaultLatLng with zoom 12.5 and zero tilt and bearing; the first-run
    // pipeline moves it to the selected area once the map is loaded.
    val cameraPositionState =
        rememberCameraPositionState {
            // Arguments are target, zoom, tilt and bearing in that order.
            position = CameraPosition(
                DefaultLatLng,
                12.5f,
                0.0f,
                0.0f)
        }
    // Scroll state of the map preview strip; paging and marker taps scroll it.
    val mapLazyListState: LazyListState = rememberLazyListState()
    // Scroll state of the vertical list, kept separate so switching modes can read its first
    // visible item and scroll it to a focused post.
    val listLazyListState: LazyListState = rememberLazyListState()
    // Read together with density in onMarkerTap to turn the screen width in dp into pixels.
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current

    // Empties both post arrays and their saved ID lists, zeroes the total count and resets
    // paginate to 0, so the next page range starts again from the first page; keyed on both state
    // objects so the lambda is rebuilt only if they change.
    val clearPosts: () -> Unit =
        remember(savableState, state) {
            {
                // Saved IDs are cleared with the arrays so a later restore cannot rebuild posts
                // that are no longer shown.
                savableState.apply {
                    totalPostCount = 0
                    postIds = listOf()
                    mapPostIds = listOf()
                }
                state.apply {
                    posts = arrayOf()
                    mapPosts = arrayOf()
                }
                // Paging restarts at page 0 because the arrays it slices from are now empty.
                savableState.paginate = 0
            }
        }
    // Copies server counts into every category entry while keeping each entry's active flag; when
    // categoryCounts is null the category map is left alone, and a null totalCount leaves
    // totalPostCount unchanged.
    val updateCategoryNum: (PostInfo) -> Unit =
        remember(savableState) {
            { postInfo ->
                postInfo.totalCount?.let { savableState.totalPostCount = it }
                // Example: totalCount 40 with eat 12 and play null gives All 40, Eat 12 and Play
                // 0, since a missing count becomes 0 below.
                if (postInfo.categoryCounts != null) {
                    savableState.categoryState =
                        savableState.categoryState
                            .mapValues {
                                val count = when (it.key) {
                                    // The All entry shows the overall total rather than a
                                    // per-category count.
                                    CategoryType.All -> postInfo.totalCount
                                    CategoryType.Discover -> postInfo.categoryCounts?.discovery
                                    CategoryType.Eat -> postInfo.categoryCounts?.eat
                                    CategoryType.Use -> postInfo.categoryCounts?.use
                                    CategoryType.Shopping -> postInfo.categoryCounts?.shopping
                                    CategoryType.Play -> postInfo.categoryCounts?.play
                                    CategoryType.FamousPlace -> postInfo.categoryCounts?.famousplace
                                    CategoryType.View -> postInfo.categoryCounts?.view
                                    CategoryType.Event -> postInfo.categoryCounts?.event
                                }
                                // Only the count is replaced; the active flag is carried over from
                                // the existing entry.
                                CategoryStateValue(it.value.active, count ?: 0)
                            }
                }
            }
        }

    // The constant key means this block runs once when the page enters composition and is not
    // restarted by recomposition.
    LaunchedEffect(true) {
        // A pending deep link is consumed here and then cleared from the store, so coming back to
        // this page does not navigate a second time.
        val deepLinkNavType = store.state.deepLinkNavType
        if (deepLinkNavType != null) {
            when (deepLinkNavType) {
                is DeepLinkNavType.Post -> {
                    // A post link opens the posts screen with that single ID both listed and
                    // focused.
                    navController.navigate("posts/?ids=${deepLinkNavType.postId}&focused_id=${deepLinkNavType.postId}")
                }
                is DeepLinkNavType.User -> {
                    navController.navigate("users/${deepLinkNavType.userId}")
                }
                is DeepLinkNavType.News -> {
                    // Goes through the store's root navigator, not this page's navController; if
                    // rootNav is null nothing navigates but the link is still cleared below.
                    store.state.rootNav?.navigate("tab/notification")
                }
            }
            // Cleared for every deep link type, after the navigation call.
            store.dispatch(Action.SetDeepLinkNavType(null))
        }
        // Runs on every entry into composition, after any deep link has been handled.
        dispatchMetapsPayloadState(navController)

        // skip(1) drops the first emission, so only later area changes update areas and areaName;
        // this subscription is made before the restore branch below and so runs on both paths.
        viewModel.observeArea()
            .skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { areas ->
                savableState.areas = areas
            }
            .map { areas -> areas.firstOrNull { area -> area.id == viewModel.selectedAreaId() }.asOptional() }
            // 選択されたエリアのIDから名前を取得
            .doOnNext { area -> savableState.areaName = area.value?.name.orEmpty() }
            .subscribe({}, { viewModel.handleError(it) })
            .addTo(disposable)

        // isRefresh is false after a handler navigated away from this page; posts are rebuilt from
        // the view model cache by saved ID, IDs the cache no longer holds are dropped by
        // mapNotNull, and the flag is set back to true so the next entry reloads unless another
        // navigation clears it again.
        if (savableState.isRefresh.not()) {
            state.posts = savableState.postIds.mapNotNull { viewModel.getPost(it) }.toTypedArray()
            state.mapPosts = savableState.mapPostIds.mapNotNull { viewModel.getPost(it) }.toTypedArray()
            savableState.isRefresh = true
            // Returning here skips the reset, the analytics event and the whole fetch pipeline.
            return@LaunchedEffect
        }

        // Full reset of both state objects before a fresh load; this also sets isLoadedMap to
        // false, so the gray overlay shows again until onMapLoaded runs.
        initState(savableState, state)

        // Shows the map spinner until the first fetch completes or fails.
        state.loading = true

        // The guest home event is sent only until the first-launch flag is stored as true.
        if (!viewModel.isDoneFirstLaunch()) {
            viewModel.trackGuestEvent(AnalyticsEvent.Guest.GuestHome).subscribe().addTo(disposable)
            viewModel.setIsDoneFirstLaunch(true)
        }

        // 選択エリアの位置と、Mapのロード完了がそろってから投稿を取得する
        Observable.combineLatest(
            viewModel.readAreas()
                .doOnSuccess { areas -> savableState.areas = areas }
                .map { areas ->
                    areas.firstOrNull { area -> area.id == viewModel.selectedAreaId() }.asOptional()
                }
                .doOnSuccess { area -> savableState.areaName = area.value?.name.orEmpty() }
                .map { area -> area.value?.latLng ?: throw AreaError.NothingSelected }
                .toObservable(),
            relay,
            { location, bool -> location to bool }
        ).filter { it.second }
            .map { it.first }
            .distinct()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { latLng ->
                cameraPositionState.move(CameraUpdateFactory.newLatLng(latLng))
                // Read after the synchronous move so the bounds reflect the new centre; a null
                // region throws inside flatMap, which Rx routes to the error handler below.
                val visibleRegion = cameraPositionState.visibleRegion()
                // The error handler below receives this Error too.
                val latLngBound: LatLngBounds = visibleRegion?.latLngBounds ?: throw Error()
                savableState.center = latLngBound.center
                // Radius is half the corner-to-corner distance in metres, as returned by
                // SphericalUtil; for example corners 10,000 m apart give a radius of 5000.
                savableState.radius = (computeDistanceBetween(latLngBound.northeast, latLngBound.southwest) * 0.5).toInt()
                // Removes the full-screen overlay and lets the top bar render.
                savableState.isDoneInitialCameraMoving = true
                // The profile UID is fetched only after the camera move so the user ID is set
                // before the first fetchPost.
                viewModel.getProfileUid().toObservable()
            }
            .flatMap { profileUid ->
                viewModel.setUserId(profileUid)
                // The reload button stays hidden while the fresh results for this region load.
                savableState.isHiddenReloadButton = true
                // fetchPost reads the centre, radius and category state just written to
                // savableState; offset 0 means the results replace any earlier list.
                viewModel.fetchPost(savableState, limit = viewModel.initialPostNum, offset = 0).toObservable()
            }
            .subscribe({ postInfo ->
                state.loading = false

                // Fills the count badges from this first response.
                updateCategoryNum(postInfo)

                savableState.isHiddenReloadButton = true

                // If the response has no posts list, the reset empty arrays from initState stay.
                postInfo.posts?.let { posts ->
                    state.posts = posts.toTypedArray()
                    // Mapで表示するのは最初のnPostナンバーまで
                    state.mapPosts = state.posts.filterIndexed { index, _ -> index < viewModel.postNumPerPage }.toTypedArray()
                    // The saved ID lists mirror both arrays so a later restore rebuilds the same
                    // list and map slice.
                    savableState.postIds = state.posts.mapNotNull { it.id }
                    savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
                }
                // Set after the posts are stored so anything reading this flag sees them.
                savableState.isDoneInitialLoadPost = true

                // The category event is sent only after a successful first load.
                viewModel.sendSelectCategoryEvent(categoryState = savableState.categoryState)
            }, {
                // The failure path also sets both done flags, so the overlay and the spinner go
                // away even when the area is missing or the fetch fails.
                savableState.isDoneInitialLoadPost = true
                savableState.isDoneInitialCameraMoving = true
                state.loading = false
                viewModel.handleError(it)
            }).addTo(disposable)

        // A separate subscription that stores the UID in savableState, independent of the fetch
        // pipeline.
        viewModel.getProfileUid()
            .subscribe({
                savableState.profileUid = it
            }, { viewModel.handleError(it) })
            .addTo(disposable)
    }

    // Restarts whenever searchWord changes; the snapshot flow is collected on Main and debounced
    // by 300 ms, so only a value that stays unchanged for 300 ms reaches the collector.
    LaunchedEffect(savableState.searchWord) {
        snapshotFlow(HomeTopPageHomeTopPageClosure2x1(savableState))
            .flowOn(Dispatchers.Main)
            .debounce(300)
            .collect(HomeTopPageHomeTopPageClosure2x2(savableState, viewModel, disposable))
    }

    // The constant key means the shared disposable is handed to the disposal closure once, when
    // this page leaves composition.
    DisposableEffect(true) {
        HomeTopPageHomeTopPageInvokeInlinedOnDisposeClosure3x1(disposable)
    }
    // Pushing true unblocks the first-run pipeline; isLoadedMap removes the gray overlay.
    val onMapLoaded: () -> Unit = {
        relay.accept(true)
        savableState.isLoadedMap = true
    }

    // The width passed on is 70% of the screen width plus two 8 dp gaps, in pixels; for example a
    // 360 dp screen at density 2 gives 360·2·0.7 + 2·16 = 536 px.
    val onMarkerTap: (Int) -> Unit = { postId ->
        savableState.focusedPostId = postId
        val width = with(density) { configuration.screenWidthDp.dp.toPx() * 0.70000005f + 2 * 8.dp.toPx() }
        coroutineScope.launch(
            block = HomeTopPageHomeTopPageOnMarkerTapClosure1x1(
                state,
                postId,
                viewModel,
                savableState,
                mapLazyListState,
                width.toInt(),
            ),
        )
    }
    // Re-centres on the selected area, resets categories to DefaultCategoryState, clears posts and
    // reloads the first page; loading is cleared on success and on failure.
    val refresh: () -> Unit = {
        state.loading = true
        savableState.isHiddenReloadButton = true
        savableState.isDoneInitialLoadPost = false
        // エリアから現在のlatlngをセット
        val area = savableState.areas.firstOrNull { it.id == viewModel.selectedAreaId() }
        val areaLatLng = try {
            // A missing area or a null coordinate throws here and is caught at once, so the camera
            // falls back to DefaultLatLng.
            val latitude = area?.latitude ?: throw IllegalStateException()
            val longitude = area.longitude ?: throw IllegalStateException()
            LatLng(latitude, longitude)
        } catch (e: Exception) {
            // Fallback centre, the same one the camera starts at.
            DefaultLatLng
        }
        cameraPositionState.move(CameraUpdateFactory.newLatLng(areaLatLng))
        val visibleRegion = cameraPositionState.visibleRegion()
        val latLngBound: LatLngBounds = visibleRegion?.latLngBounds ?: throw Error()
        savableState.center = latLngBound.center
        savableState.radius = (computeDistanceBetween(latLngBound.northeast, latLngBound.southwest) * 0.5).toInt()
        savableState.categoryState = DefaultCategoryState
        clearPosts()
        viewModel
            .fetchPost(savableState, limit = viewModel.initialPostNum, offset = 0)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                state.loading = false
            }
            .subscribe({ postInfo ->
                updateCategoryNum(postInfo)
                // Same write pattern as the first load: the full list, the first postNumPerPage
                // posts for the map, then both ID lists.
                postInfo.posts?.let { posts ->
                    state.posts = posts.toTypedArray()
                    // Mapで表示するのは最初のnPostナンバーまで
                    state.mapPosts = state.posts.filterIndexed { index, _ -> index < viewModel.postNumPerPage }.toTypedArray()
                    savableState.postIds = state.posts.mapNotNull { it.id }
                    savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
                }
                // Set on both outcomes, like the first load.
                savableState.isDoneInitialLoadPost = true
                viewModel.sendSelectCategoryEvent(categoryState = savableState.categoryState)
            }, {
                savableState.isDoneInitialLoadPost = true
                viewModel.handleError(it)
            }).addTo(disposable)
    }
    // The Int argument is not used; the selected area is looked up again through selectedAreaId.
    // Categories and saved posts are not reset before the new fetch, and the response replaces the
    // arrays.
    val onChangeArea: (Int) -> Unit = {
        state.loading = true
        viewModel.readAreas()
            .map { areas ->
                areas.firstOrNull { area -> area.id == viewModel.selectedAreaId() }.asOptional()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { area -> savableState.areaName = area.value?.name.orEmpty() }
            .map { area -> area.value?.latLng ?: throw AreaError.NothingSelected }
            .flatMap { latLng ->
                cameraPositionState.move(CameraUpdateFactory.newLatLng(latLng))
                // The camera has already moved to the area, so these bounds are the area's view.
                val visibleRegion = cameraPositionState.visibleRegion()
                val latLngBound: LatLngBounds = visibleRegion?.latLngBounds ?: throw Error()
                savableState.center = latLngBound.center
                savableState.radius = (computeDistanceBetween(latLngBound.northeast, latLngBound.southwest) * 0.5).toInt()
                // Returning the fetch from flatMap chains it, so the doOnEvent below clears
                // loading after the fetch rather than after the camera move.
                viewModel.fetchPost(savableState, limit = viewModel.initialPostNum, offset = 0)
            }
            .doOnEvent { _, _ ->
                state.loading = false
            }
            .subscribe({ postInfo ->
                updateCategoryNum(postInfo)
                // When the response has no posts list, the previous area's posts stay shown.
                postInfo.posts?.let { posts ->
                    state.posts = posts.toTypedArray()
                    // Mapで表示するのは最初のnPostナンバーまで
                    state.mapPosts = state.posts.filterIndexed { index, _ -> index < viewModel.postNumPerPage }.toTypedArray()
                    savableState.postIds = state.posts.mapNotNull { it.id }
                    savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
                }
            }, { viewModel.handleError(it) })
            .addTo(disposable)
    }
    // The area-adding action runs through handleAuthedMemberAction, which takes this page's
    // navController and disposable.
    val onTapAddArea: () -> Unit = {
        handleAuthedMemberAction(
            navController = navController,
            disposable = disposable,
            action = HomeTopPageHomeTopPageOnTapAddAreaClosure1x1,
        )
    }
    // Tracks a search event and stores the word on every change; the debounced effect above
    // restarts each time.
    val onSearchWordChanged: (String) -> Unit = {
        viewModel.trackSearchEvent(event = AnalyticsEvent.Search.SearchDoSearch)
        savableState.searchWord = it
    }
    // Searches within the current visible map region rather than the selected area's centre, using
    // the current categories and search word.
    val onSearchAction: () -> Unit = {
        viewModel.sendSelectCategoryEvent(categoryState = savableState.categoryState)
        viewModel.trackSearchEvent(event = AnalyticsEvent.Search.SearchDoSearch)
        focusManager.clearFocus()
        savableState.isHiddenSearchResult = true
        val visibleRegion = cameraPositionState.visibleRegion()
        val latLngBound: LatLngBounds = visibleRegion?.latLngBounds ?: throw Error()
        savableState.center = latLngBound.center
        savableState.radius = (
            computeDistanceBetween(latLngBound.northeast, latLngBound.southwest) *
                0.5
            ).toInt()
        state.loading = true
        viewModel
            .fetchPost(savableState, limit = viewModel.initialPostNum, offset = 0)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> state.loading = false }
            .subscribe({ postInfo ->
                updateCategoryNum(postInfo)
                // Replaces rather than appends, because the fetch used offset 0.
                postInfo.posts?.let { posts ->
                    state.posts = posts.toTypedArray()
                    // Mapで表示するのは最初のnPostナンバーまで
                    state.mapPosts = state.posts.filterIndexed { index, _ -> index < viewModel.postNumPerPage }.toTypedArray()
                    savableState.postIds = state.posts.mapNotNull { it.id }
                    savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
                }
            }, { viewModel.handleError(it) }).addTo(disposable)
    }
    // Clears the word, so the debounced effect restarts with an empty search.
    val onSearchCancel: () -> Unit = {
        focusManager.clearFocus()
        savableState.isHiddenSearchResult = true
        savableState.isSearching = false
        savableState.searchWord = ""
    }
    // The Boolean argument is ignored. When every category except All is inactive, the tapped one
    // becomes the only active one; otherwise it is toggled. If the result has no active category
    // the posts are cleared instead of fetched.
    val onTapCategory: (CategoryType, Boolean) -> Unit = { categoryType, _ ->
        // すべてが非アクティブ状態かどうかを判定
        if (savableState.categoryState.filterKeys { it != CategoryType.All }.values.all { !it.active }) {
            // もし全てが非アクティブ状態であれば、選択されたカテゴリーのみアクティブにする
            savableState.categoryState = savableState.categoryState.activateExclusively(categoryType)
        } else {
            // 通常のトグル処理
            savableState.categoryState = savableState.categoryState.toggle(categoryType)
        }
        viewModel.sendSelectCategoryEvent(categoryState = savableState.categoryState)
        if (savableState.categoryState.isAllInactive) {
            // No request is made; clearPosts also zeroes the total count.
            clearPosts()
        } else {
            // Unlike updateCategoryNum, this path updates only the total and leaves the
            // per-category counts as they were.
            state.loading = true
            viewModel
                .fetchPost(savableState, limit = viewModel.initialPostNum, offset = 0)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ -> state.loading = false }
                .subscribe({ postInfo ->
                    savableState.totalPostCount = postInfo.totalCount ?: 0
                    // Fetched with offset 0, so the list and map slice start again from the first
                    // post.
                    postInfo.posts?.let { posts ->
                        state.posts = posts.toTypedArray()
                        // Mapで表示するのは最初のnPostナンバーまで
                        state.mapPosts = state.posts.filterIndexed { index, _ -> index < viewModel.postNumPerPage }.toTypedArray()
                        savableState.postIds = state.posts.mapNotNull { it.id }
                        savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
                    }
                }, { viewModel.handleError(it) }).addTo(disposable)
        }
    }
    // Closes the bottom drawer first, then clears or fetches with the same rules as a single
    // category tap.
    val filterWithCategory: () -> Unit = {
        store.dispatch(Action.CloseModalBottomDrawer)
        if (savableState.categoryState.isAllInactive) {
            // Nothing is fetched when every category is off.
            clearPosts()
        } else {
            // The fetch uses whatever category state the drawer left in savableState.
            state.loading = true
            viewModel
                .fetchPost(savableState, limit = viewModel.initialPostNum, offset = 0)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ -> state.loading = false }
                .subscribe({ postInfo ->
                    savableState.totalPostCount = postInfo.totalCount ?: 0
                    // Same replace pattern; paginate is not reset on this path.
                    postInfo.posts?.let { posts ->
                        state.posts = posts.toTypedArray()
                        // Mapで表示するのは最初のnPostナンバーまで
                        state.mapPosts = state.posts.filterIndexed { index, _ -> index < viewModel.postNumPerPage }.toTypedArray()
                        savableState.postIds = state.posts.mapNotNull { it.id }
                        savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
                    }
                }, { viewModel.handleError(it) }).addTo(disposable)
        }
    }
    // Opens a bottom drawer whose content is built from savableState and gets filterWithCategory
    // as its apply action.
    val onTapEveryCategoryChoice: () -> Unit = {
        viewModel.trackEngagementEvent(event = AnalyticsEvent.Engagement.EngagementCategoryMoreButton)
        focusManager.clearFocus()
        store.dispatch(
            Action.ExpandModalBottomDrawer(
                { HomeTopPageHomeTopPageOnTapEveryCategoryChoiceClosure1x1(savableState, filterWithCategory)() },
            ),
        )
    }
    // Runs only in map mode and only when the strip index is below mapPosts.size. When
    // shouldShowPrev returns true the index is shifted down by one, so strip index 3 maps to
    // mapPosts[2], and index 0 maps to -1, which getOrNull turns into no change.
    val onChangeMapPreviewFocusedIndex: (Int) -> Unit = {
        // postDisplayTypeがMapの時のみ
        if (savableState.postDisplayType == PostDisplayType.Map && state.mapPosts.size > it) {
            viewModel.trackViewerEvent(event = AnalyticsEvent.Viewer.ViewerPostPreviewScroll)
            // The bounds check above uses the unshifted index.
            val index = if (viewModel.shouldShowPrev(savableState)) it - 1 else it
            state.mapPosts.getOrNull(index)?.id?.let { postId ->
                savableState.focusedPostId = postId
            }
        }
    }
    // Tracks the focused list row and drives infinite scroll; the guards below stop loading when
    // no category is active, a load is in flight, or every post is already loaded.
    val onChangeListFocusedIndex: (Int) -> Unit = onChangeListFocusedIndex@{
        if (savableState.postDisplayType == PostDisplayType.List &&
            state.posts.size > it
        ) {
            // Stored before the early returns so the index is kept even when no load follows.
            savableState.listFocusPostIndex = it
            state.posts.getOrNull(it)?.id?.let { postId ->
                savableState.focusedPostId = postId
            }
            // The All entry is counted too, so it alone keeps loading on.
            val activeCategories = savableState.categoryState.filter { it.value.active }
            // アクティブなカテゴリが一つも存在しなければ処理を行わない
            if (activeCategories.isEmpty()) return@onChangeListFocusedIndex

            // Stops overlapping page loads while an earlier one is in flight.
            if (state.isInfiniteScrollLoading) return@onChangeListFocusedIndex
            // Stops once the loaded count reaches the server total.
            if (state.posts.size >= savableState.totalPostCount) return@onChangeListFocusedIndex
            // Example: 20 posts, focus at 17 and threshold 5 gives 3 < 5, so the next page is
            // fetched with offset 20 and infiniteScrollLimit.
            if (state.posts.size - savableState.listFocusPostIndex < viewModel.listInfiniteScrollThreshold) {
                // Sent once per triggered load, not once per index change.
                viewModel.trackLoadPostEvent(event = AnalyticsEvent.LoadPost.LoadPostListTop)
                // Set before the request and cleared by doOnEvent on either outcome.
                state.isInfiniteScrollLoading = true
                // infinite scroll
                viewModel
                    .fetchPost(savableState, limit = viewModel.infiniteScrollLimit, offset = state.posts.size)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent { _, _ -> state.isInfiniteScrollLoading = false }
                    .subscribe({ postInfo ->
                        postInfo.posts?.let {
                            // Appends to the list only; the map slice and mapPostIds are left as
                            // they were.
                            state.posts = state.posts.plus(it)
                            savableState.postIds = state.posts.mapNotNull { post -> post.id }
                        }
                    }, { throwable ->
                        viewModel.handleError(throwable)
                    }).addTo(disposable)
            }
        }
    }
    // Moves one page back and re-slices the posts already loaded; no request is made, and the
    // whole tap is ignored while a page load is running.
    val onPrevTap: () -> Unit = {
        if (!state.isPageLoading) {
            // Decremented before the range is computed, so the range is for the new page.
            savableState.paginate -= 1
            viewModel.trackLoadPostEvent(event = AnalyticsEvent.LoadPost.LoadPostPreviewTopPrevious)
            // The range is bounded by the number of posts already loaded, not by the server total.
            val paginateRange = viewModel.getPaginateRange(
                page = savableState.paginate,
                num = state.posts.size,
            )
            // The map shows only the posts whose indices fall in the page range.
            state.mapPosts = state.posts.filterIndexed { index, _ -> paginateRange.contains(index) }.toTypedArray()
            savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
        }
    }
    // Moves one page forward; the range is computed against the server total, and any posts in it
    // that are not yet loaded are fetched first.
    val onNextTap: () -> Unit = {
        if (!state.isPageLoading) {
            savableState.paginate += 1
            viewModel.trackLoadPostEvent(event = AnalyticsEvent.LoadPost.LoadPostPreviewTopNext)
            // Bounded by totalPostCount so the range can reach past the posts already loaded.
            val paginateRange = viewModel.getPaginateRange(savableState.paginate, savableState.totalPostCount)
            // 次のページに未取得の投稿が含まれる場合は追加で取得する
            if (paginateRange.last >= state.posts.size - 1) {
                // Blocks further prev and next taps until this load finishes on either outcome.
                state.isPageLoading = true
                // Example: range 20..29 with 20 posts loaded gives limit 29 − 20 + 1 = 10 at
                // offset 20.
                viewModel
                    .fetchPost(
                        savableState,
                        limit = paginateRange.last - state.posts.size + 1,
                        offset = state.posts.size,
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent { _, _ -> state.isPageLoading = false }
                    .subscribe({ postInfo ->
                        postInfo.posts?.let { posts ->
                            state.posts = state.posts.plus(posts)
                            // The slice is taken after appending, so the new indices are
                            // available.
                            state.mapPosts = state.posts.filterIndexed { index, _ -> paginateRange.contains(index) }.toTypedArray()
                            // Both ID lists are refreshed because both arrays changed.
                            savableState.postIds = state.posts.mapNotNull { it.id }
                            savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
                        }
                        // Brings the strip back to the first card of the new page.
                        coroutineScope.launch { mapLazyListState.scrollToItem(0) }
                    }, { throwable ->
                        viewModel.handleError(throwable)
                    }).addTo(disposable)
            } else {
                // Every index in the range is already loaded, so this is a plain re-slice.
                state.mapPosts = state.posts.filterIndexed { index, _ -> paginateRange.contains(index) }.toTypedArray()
                savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
                // The scroll is handed to a coroutine built with the strip's scroll state.
                coroutineScope.launch(block = HomeTopPageHomeTopPageOnNextTapClosure1x6(mapLazyListState))
            }
        }
    }
    // Flips between map and list; each direction carries the user's position across, and any other
    // display type is left untouched.
    val onSwitchDisplay: () -> Unit = {
        when (savableState.postDisplayType) {
            // Going to the list scrolls it to the focused marker's post when that post is in the
            // loaded list.
            PostDisplayType.Map -> {
                viewModel.trackSwitchEvent(event = AnalyticsEvent.Switch.SwitchList)
                savableState.postDisplayType = PostDisplayType.List
                // indexOfFirst gives -1 when no loaded post has the focused ID, and then no scroll
                // is launched.
                val focusedPostIndex = state.posts.let { posts -> posts.indexOfFirst { it.id == savableState.focusedPostId } }
                if (state.posts.isNotEmpty() && focusedPostIndex != -1) {
                    // Stored before the scroll is launched.
                    savableState.listFocusPostIndex = focusedPostIndex
                    coroutineScope.launch(
                        block = HomeTopPageHomeTopPageOnSwitchDisplayClosure1x1(listLazyListState, focusedPostIndex, state),
                    )
                }
            }
            // Going to the map picks the page that holds the list's first visible row and loads it
            // if needed.
            PostDisplayType.List -> {
                viewModel.trackSwitchEvent(event = AnalyticsEvent.Switch.SwitchMap)
                savableState.postDisplayType = PostDisplayType.Map
                // Integer division; for example first visible row 23 with 10 posts per page gives
                // page 2.
                savableState.paginate = listLazyListState.firstVisibleItemIndex / viewModel.postNumPerPage
                // Bounded by the loaded count, so the check below fetches only when the range
                // reaches past it.
                val paginateRange = viewModel.getPaginateRange(savableState.paginate, state.posts.size)

                // Compares against size rather than size − 1 as onNextTap does.
                if (paginateRange.last >= state.posts.size) {
                    state.isPageLoading = true
                    viewModel
                        .fetchPost(savableState, limit = paginateRange.last - state.posts.size + 1, offset = state.posts.size)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEvent { _, _ -> state.isPageLoading = false }
                        .subscribe({ postInfo ->
                            postInfo.posts?.let { posts ->
                                state.posts = state.posts.plus(posts)
                                // The slice is taken after appending so the page's later indices
                                // are present.
                                state.mapPosts = state.posts.filterIndexed { index, _ -> paginateRange.contains(index) }.toTypedArray()
                                savableState.postIds = state.posts.mapNotNull { it.id }
                                savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
                            }
                            // Shows the first card of the new page.
                            coroutineScope.launch { mapLazyListState.scrollToItem(index = 0) }
                        }, { throwable ->
                            viewModel.handleError(throwable)
                        }).addTo(disposable)
                } else {
                    // The range is fully loaded, so the map slice comes straight from posts.
                    state.mapPosts = state.posts.filterIndexed { index, _ -> paginateRange.contains(index) }.toTypedArray()
                    savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
                    // Scroll handling is handed to a coroutine built with both states and the
                    // strip's scroll state.
                    coroutineScope.launch(
                        block = HomeTopPageHomeTopPageOnSwitchDisplayClosure1x7(state, savableState, mapLazyListState),
                    )
                }
            }
            else -> {}
        }
    }
    // Searches the area now on screen; tapping with no active category only hides the reload
    // button and sends the events.
    val onTapFind: () -> Unit = {
        viewModel.trackSearchEvent(event = AnalyticsEvent.Search.SearchSearchInScreenArea)
        viewModel.sendSelectCategoryEvent(categoryState = savableState.categoryState)

        savableState.isHiddenReloadButton = true
        if (savableState.categoryState.filter { it.value.active }.isNotEmpty()) {
            // Bounds of the current view, wherever the user has panned.
            val visibleRegion = cameraPositionState.visibleRegion()
            val latLngBound: LatLngBounds = visibleRegion?.latLngBounds ?: throw Error()
            savableState.center = latLngBound.center
            // Half the diagonal in metres, as in the other paths.
            savableState.radius = (
                computeDistanceBetween(latLngBound.northeast, latLngBound.southwest) *
                    0.5
                ).toInt()

            // Also resets paginate, so the map starts again from page 0.
            clearPosts()
            // List mode shows the refreshing indicator, map mode the spinner; doOnEvent clears
            // both flags at the end.
            if (savableState.postDisplayType == PostDisplayType.List) {
                // Set only for list mode.
                state.isRefreshing = true
            } else {
                state.loading = true
            }
            // Posts and category summary are requested together and applied only if both succeed;
            // if either fails, neither is applied.
            Single.zip(
                viewModel.fetchPost(savableState, limit = viewModel.initialPostNum, offset = 0),
                viewModel.fetchPostCategorySummary(savableState),
                { postInfo, postCategorySummary ->
                    postInfo to postCategorySummary
                },
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ ->
                    state.isRefreshing = false
                    // Both flags are cleared on either outcome.
                    state.loading = false
                }
                .subscribe({ (postInfo, summaries) ->
                    postInfo.totalCount?.let { savableState.totalPostCount = it }
                    // Replaces the arrays, since both requests used offset 0.
                    postInfo.posts?.let { posts ->
                        state.posts = posts.toTypedArray()
                        // Mapで表示するのは最初のnPostナンバーまで
                        state.mapPosts = state.posts.filterIndexed { index, _ -> index < viewModel.postNumPerPage }.toTypedArray()
                        savableState.postIds = state.posts.mapNotNull { it.id }
                        savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
                    }

                    // A null summary leaves the category counts unchanged.
                    if (summaries != null) {
                        // Runs after totalPostCount was updated above, so the All entry gets the
                        // new total, or the previous one when the response had none.
                        savableState.categoryState = savableState.categoryState
                            .mapValues {
                                val count = when (it.key) {
                                    CategoryType.All -> savableState.totalPostCount
                                    CategoryType.Discover -> summaries.discovery
                                    CategoryType.Eat -> summaries.eat
                                    CategoryType.Use -> summaries.use
                                    CategoryType.Shopping -> summaries.shopping
                                    CategoryType.Play -> summaries.play
                                    CategoryType.FamousPlace -> summaries.famousplace
                                    CategoryType.View -> summaries.view
                                    CategoryType.Event -> summaries.event
                                }
                                // A missing category count becomes 0 and the active flag is kept.
                                CategoryStateValue(it.value.active, count ?: 0)
                            }
                    }
                }, {
                    // On failure the arrays stay empty from clearPosts.
                    viewModel.handleError(it)
                })
                .addTo(disposable)
        }
    }

    // Tapping a preview card switches to list mode and scrolls the list to that post; lastOrNull
    // picks the last row if the ID occurs more than once.
    val onTapPreview: (postId: Int) -> Unit = { postId ->
        viewModel.trackViewerEvent(event = AnalyticsEvent.Viewer.ViewerPreviewTap)
        savableState.postDisplayType = PostDisplayType.List

        val lastPostIndex = state.posts.withIndex().lastOrNull { it.value.id == postId }?.index

        if (lastPostIndex != null) {
            // No scroll is launched when the post is not in the loaded list.
            coroutineScope.launch(
                block = HomeTopPageHomeTopPageOnTapPreviewClosure1x1x1(listLazyListState, lastPostIndex, state),
            )
        }
    }

    // After the server toggle succeeds, each copy of the post in both arrays is swapped for the
    // view model's current version; when the cache has none, the old object stays.
    val onTapFavorite: (postId: Int) -> Unit = { postId ->
        viewModel.trackEngagementEvent(event = AnalyticsEvent.Engagement.EngagementPostLike)
        viewModel.toggleFavorite(postId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // getPost is called once for each array.
                state.posts = state.posts.map { if (it.id == postId) viewModel.getPost(postId) ?: it else it }.toTypedArray()
                state.mapPosts = state.mapPosts.map { if (it.id == postId) viewModel.getPost(postId) ?: it else it }.toTypedArray()
            }, { viewModel.handleError(it) })
            .addTo(disposable)
    }
    // ストック状態は通信前に反転させ、失敗時に元へ戻す
    val toggleStock: (Int) -> Unit = { postId ->
        viewModel.trackEngagementEvent(event = AnalyticsEvent.Engagement.EngagementBookmark)
        state.posts = state.posts.map { if (it.id == postId) it.copy(stock = it.stock?.not()) else it }.toTypedArray()
        state.mapPosts = state.mapPosts.map { if (it.id == postId) it.copy(stock = it.stock?.not()) else it }.toTypedArray()
        viewModel.toggleStock(postId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                // The failure path flips the stock flag back in both arrays.
                state.posts = state.posts.map { post ->
                    if (post.id == postId) post.stock = post.stock?.not()
                    post
                }.toTypedArray()
                state.mapPosts = state.mapPosts.map { post ->
                    if (post.id == postId) post.stock = post.stock?.not()
                    post
                }.toTypedArray()
                // With no access token, isRefresh is cleared before sending the user to the
                // registration prompt, so the current list is restored on return.
                if (it == ApplicationError.NoAccessToken) {
                    savableState.isRefresh = false
                    navController.navigate("guest/encourage_registration")
                } else {
                    viewModel.handleError(it)
                }
            })
            .addTo(disposable)
    }
    // The bookmark toggle runs through handleAuthedMemberAction with a closure that captures
    // toggleStock and the post ID.
    val onTapStock: (postId: Int) -> Unit = { postId ->
        handleAuthedMemberAction(
            navController = navController,
            disposable = disposable,
            action = HomeTopPageHomeTopPageOnTapStockClosure1x1(toggleStock, postId),
        )
    }
    // isRefresh is cleared before each navigation away from this page so the current list is
    // restored on return rather than reloaded.
    val onTapFavoriteUser: (postId: Int) -> Unit = { postId ->
        viewModel.trackEngagementEvent(event = AnalyticsEvent.Engagement.EngagementReactions)
        savableState.isRefresh = false
        navController.navigate("users/favoring/?post_id=$postId")
    }
    // isRefresh is cleared before the auth check, so it stays false even if the comment action
    // does not run.
    val onTapComment: (postId: Int) -> Unit = {
        savableState.isRefresh = false
        handleAuthedMemberAction(
            navController = navController,
            disposable = disposable,
            action = HomeTopPageHomeTopPageOnTapCommentClosure1x1(navController, it),
        )
    }
    // Compares the tapped UID with the profile UID: another user opens their page on this
    // navController, and the user's own UID opens the my-page tab through the root navigator.
    val onTapUser: (String) -> Unit = { userUid ->
        viewModel.trackViewerEvent(event = AnalyticsEvent.Viewer.ViewerPostsUserNameTap)
        viewModel.getProfileUid()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The navigation runs in a launched coroutine rather than directly in the Rx
                // callback.
                coroutineScope.launch {
                    // 自分自身のアイコンを押した場合はmyページに遷移
                    if (it != userUid) {
                        savableState.isRefresh = false
                        // isRefresh is cleared only on this branch; the my-page branch leaves it
                        // alone.
                        navController.navigate("users/$userUid")
                    } else {
                        // Nothing happens on this branch when rootNav is null.
                        store.state.rootNav?.let { rootNav ->
                            rootNav.navigate("tab/my/?route=null", HomeTopPageHomeTopPageOnTapUserClosure1x1x1x1x1(rootNav))
                        }
                    }
                }
            }, { viewModel.handleError(it) })
            .addTo(disposable)
    }
    // Opens the video viewer when the tapped media is a video and the image viewer otherwise;
    // nothing happens, and isRefresh is left alone, when rootNav is null.
    val onTapImage: (postId: Int, imageIndex: Int) -> Unit = { postId, imageIndex ->
        store.state.rootNav?.let { nav ->
            savableState.isRefresh = false

            val post = viewModel.getPost(postId)

            // A missing post or a null images list gives false, which falls through to the image
            // viewer.
            val isVideoSelected = post?.images?.get(imageIndex)?.isVideo == true

            if (isVideoSelected) {
                nav.navigate("video/?post_id=$postId&current_page=$imageIndex")
            } else {
                nav.navigate("images/?post_id=$postId&current_page=$imageIndex")
            }
        }
    }
    // Only the first pair is used: its post ID and visible time in milliseconds, turned into
    // seconds.
    val onVisibleTime: (List<Pair<Int, Long>>) -> Unit = onVisibleTime@{
        val pair: Pair<Int, Long> = it.first()
        // For example 2500 ms becomes 2.5.
        val time: Double = pair.second.toDouble() / 1000

        // A post no longer in the list is not logged.
        val post = state.posts.firstOrNull { it.id == pair.first } ?: return@onVisibleTime
        // A null user UID is logged as an empty string.
        viewModel.log(LogEvent.ViewPosts(post.userUid ?: "", post.id.toString(), time))
        viewModel.trackViewerEvent(event = AnalyticsEvent.Viewer.ViewerPostScroll)
        viewModel.trackViewerEventWithValue(event = AnalyticsEvent.Viewer.ViewerPostsWatch, value = time)
        // The same seconds value is sent for the watch, scroll-number and scroll-time events.
        viewModel.trackViewerEventWithValue(event = AnalyticsEvent.Viewer.ViewerPostsScrollNumber, value = time)
        viewModel.trackLargeScaleEventWithValue(event = AnalyticsEvent.LargeScale.ViewerPostsScrollTime, value = time)
    }
    // Logs the tap, then opens the route guide through the root navigator, if there is one.
    val onTapNavigateRoute: (postId: Int, userId: String) -> Unit = { postId, userId ->
        viewModel.trackEngagementEvent(event = AnalyticsEvent.Engagement.EngagementGoHere)
        viewModel.log(LogEvent.LocationButtonTap(userId, postId))
        store.state.rootNav?.let { navigator ->
            navigator.navigate("posts/guide/$postId")
        }
    }
    // The picker index is looked up in the own-post or other-user menu list to get its
    // PostMenuType, so the index must come from the same list the picker was built from in
    // onTapMenu.
    val onTapMenuItem: (Int, Boolean) -> Unit = { index, isMine ->
        store.dispatch(Action.CloseModalBottomDrawer)
        val postMenuType = if (isMine) viewModel.choicesForMyMenuModal[index].first else viewModel.choicesForOtherMenuModal[index].first
        when (postMenuType) {
            // Edit keeps the current list for the return trip and navigates with the selected
            // post's ID.
            PostMenuType.PostEdit -> {
                savableState.isRefresh = false
                navController.navigate("posts/edit/${state.selectedPost?.id}")
            }
            // Delete removes the post from both arrays and both ID lists, lowers the total by one
            // and updates the category counts; on success menuType is set, which shows the alert
            // dialog below.
            PostMenuType.PostDelete -> {
                // With no selected post the delete request uses ID 0.
                val selectedPostId = state.selectedPost?.id ?: 0
                state.loading = true
                viewModel.deletePost(selectedPostId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent { _, _ ->
                        state.loading = false
                    }
                    .subscribe({
                        // A non-null menuType shows the alert dialog further down.
                        savableState.menuType = postMenuType
                        state.posts = state.posts.filter { it.id != selectedPostId }.toTypedArray()
                        state.mapPosts = state.mapPosts.filter { it.id != selectedPostId }.toTypedArray()
                        savableState.postIds = state.posts.mapNotNull { it.id }
                        savableState.mapPostIds = state.mapPosts.mapNotNull { it.id }
                        // Only the total count changes here; the category counts are updated next.
                        savableState.totalPostCount--
                        savableState.categoryState = savableState.categoryState
                            .mapValues {
                                // Only All and the post's first category are lowered; for example
                                // deleting an Eat post moves Eat from 12 to 11 and All from 40 to
                                // 39, and a null postNumber stays null.
                                if (state.selectedPost?.categories?.firstOrNull() != it.key && it.key != CategoryType.All) {
                                    it.value
                                } else {
                                    CategoryStateValue(it.value.active, it.value.postNumber?.minus(1))
                                }
                            }
                    }, { viewModel.handleError(it) })
                    .addTo(disposable)
            }
            // The share text is a fixed lead-in line and then PostShareLinkURL with {post_id}
            // replaced by the URL-safe Base64 of the selected post's ID, plus an external-browser
            // query.
            PostMenuType.PostShare -> {
                viewModel.trackEngagementEvent(event = AnalyticsEvent.Engagement.EngagementShareFromOptions)
                ShareCompat.IntentBuilder(context)
                    .setText(
                        "↓詳しくはこちら\n" +
                            PostShareLinkURL.replace(
                                "{post_id}",
                                state.selectedPost?.id.toString().urlSafeEncodeBase64(),
                            ) +
                            "?openExternalBrowser=1",
                    )
                    .setType("text/plain")
                    .startChooser()
            }
            // Opens a bottom drawer for the post report built from both states, the view model,
            // the disposable and the chosen menu type.
            PostMenuType.PostReport -> {
                store.dispatch(
                    Action.ExpandModalBottomDrawer(
                        { HomeTopPageHomeTopPageOnTapMenuItemClosure1x4(state, viewModel, disposable, savableState, postMenuType)() },
                    ),
                )
            }
            // Same as the post report, but for reporting the user.
            PostMenuType.UserReport -> {
                store.dispatch(
                    Action.ExpandModalBottomDrawer(
                        { HomeTopPageHomeTopPageOnTapMenuItemClosure1x5(state, viewModel, disposable, savableState, postMenuType)() },
                    ),
                )
            }
            else -> {}
        }
    }
    // Stores the selected post at once so the menu actions can read it, then fetches the profile
    // UID to choose between the own-post and other-user menus.
    val onTapMenu: (postId: Int) -> Unit = { postId ->
        state.selectedPost = viewModel.getPost(postId)

        viewModel.getProfileUid()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uid ->
                val selectedPost = viewModel.getPost(postId)
                // The selected user ID is updated only when the post has a UID.
                selectedPost?.userUid?.let { state.selectedUserId = it }

                // The same ownership test picks both the analytics event and the picker choices.
                if (selectedPost?.userUid == uid) {
                    viewModel.trackEngagementEvent(event = AnalyticsEvent.Engagement.EngagementOptionsMine)
                } else {
                    viewModel.trackEngagementEvent(event = AnalyticsEvent.Engagement.EngagementOptionsOther)
                }

                // The picker shows the label part of each menu pair; its selection handler gets
                // onTapMenuItem, the selected post and the UID.
                store.dispatch(
                    Action.ExpandModalBottomDrawer {
                        SimplePickerModal(
                            if (selectedPost?.userUid == uid) {
                                viewModel.choicesForMyMenuModal.map { PickerModalContentsDataClass(it.second) }
                            } else {
                                viewModel.choicesForOtherMenuModal.map { PickerModalContentsDataClass(it.second) }
                            },
                            HomeTopPageHomeTopPageOnTapMenuClosure1x1x2x3(onTapMenuItem, selectedPost, uid),
                        )
                    },
                )
            }, { viewModel.handleError(it) })
            .addTo(disposable)
    }
    // Same share text as the menu's share item, but built from the given post ID rather than the
    // selected post.
    val onTapShare: (Int) -> Unit = { postId ->
        viewModel.trackEngagementEvent(event = AnalyticsEvent.Engagement.EngagementShareFromOptions)
        ShareCompat.IntentBuilder(context)
            .setText(
                "↓詳しくはこちら\n" +
                    PostShareLinkURL.replace(
                        "{post_id}",
                        postId.toString().urlSafeEncodeBase64(),
                    ) +
                    "?openExternalBrowser=1",
            )
            .setType("text/plain")
            .startChooser()
    }
    // Only expanding is tracked; collapsing sends nothing.
    val onChangeCollapse: (Boolean) -> Unit = {
        if (it) viewModel.trackViewerEvent(event = AnalyticsEvent.Viewer.ViewerPostsSeeMoreButtonTap)
    }
    // Opens the hashtag page in map mode, passing the current search circle as JSON. A missing
    // centre or radius becomes 0, and '#', full-width '＃' and whitespace are stripped, so "#cafe
    // tokyo" becomes "cafetokyo".
    val onTapHashTag: (String) -> Unit = {
        viewModel.trackViewerEvent(event = AnalyticsEvent.Viewer.ViewerPostsHashTagTap)
        val circle = AreaMapCircleDataClass(
            latitude = savableState.center?.latitude ?: 0.0,
            longitude = savableState.center?.longitude ?: 0.0,
            radius = savableState.radius?.toDouble() ?: 0.0,
        )
        val serializedCircle = AreaMapCircleClassAdapter.toJson(circle)
        val formattedText = it.replace("[#＃\\s\\n]".toRegex(), "")
        savableState.isRefresh = false
        navController.navigate(
            "posts/hashtag/$formattedText/?post_display_type=${PostDisplayType.Map.rawValue}" +
                "&circle=$serializedCircle&post_ids=null",
        )
    }

    // Read during composition so the URL handler can use it outside composition.
    val uriHandler = LocalUriHandler.current
    val onTapUrl: (String) -> Unit = {
        uriHandler.openUri(it)
    }

    // Opens the area-picker drawer with onChangeArea and onTapAddArea as its actions.
    val onTapAreaPulldown: () -> Unit = {
        viewModel.trackEngagementEvent(event = AnalyticsEvent.Engagement.EngagementSelectAreaTop)
        store.dispatch(
            Action.ExpandModalBottomDrawer(
                { HomeTopPageHomeTopPageOnTapAreaPulldownClosure1x1(savableState, onChangeArea, onTapAddArea)() },
            ),
        )
    }

    // Padding is applied only when the caller passes scaffold padding.
    val modifier = if (scaffoldPadding != null) {
        Modifier.padding(scaffoldPadding)
    } else {
        Modifier
    }

    // The top bar with area name, area picker and refresh appears only after the first camera
    // move, so refresh can only be tapped after that.
    Scaffold(
        modifier = modifier,
        topBar = {
            if (savableState.isDoneInitialCameraMoving) {
                HomeTopAppBar(savableState.areaName, onTapAreaPulldown, refresh)
            }
        },
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .fillMaxHeight(),
        ) {
            Column {
                // Gets the search word, category state with counts, the picked-up category
                // buttons, the total and the search flag, plus the handlers defined above.
                HomeHeaderField(
                    savableState.searchWord,
                    savableState.categoryState,
                    viewModel.pickedUpCategoriesForButton(savableState.categoryState),
                    savableState.totalPostCount,
                    savableState.isSearching,
                    onSearchWordChanged,
                    remember(savableState) { HomeTopPageHomeTopPageClosure5x1x1x1x1(savableState) },
                    remember(savableState) { HomeTopPageHomeTopPageClosure5x1x1x2x1(savableState) },
                    onSearchCancel,
                    onTapEveryCategoryChoice,
                    onTapCategory,
                    onSearchAction,
                )
                // The map, reload button, list, switch button, search results and dialog are
                // stacked in this order, so later children draw over earlier ones.
                Box(modifier = Modifier.fillMaxSize()) {
                    // Markers and the preview strip are built from mapPosts, the current page
                    // slice, not from the full post list.
                    MapScreen(
                        posts = state.mapPosts,
                        cameraPositionState = cameraPositionState,
                        isRequestPermission = true,
                        loading = state.loading,
                        markerList = viewModel.createMarkers(state.mapPosts, savableState.focusedPostId),
                        circles = savableState.areas.mapNotNull { it.circle() },
                        onMapLoaded = onMapLoaded,
                        onMarkerTap = onMarkerTap,
                        onChangeFocusedIndex = onChangeMapPreviewFocusedIndex,
                        onTapPreview = onTapPreview,
                        onTapStock = onTapStock,
                        onTapFavorite = onTapFavorite,
                        onCameraMove = remember(savableState) { HomeTopPageHomeTopPageClosure5x1x1x3x2x1(savableState) },
                        previous = { HomeTopPageHomeTopPageClosure5x1x1x3x3(viewModel, savableState, onPrevTap)() },
                        next = { HomeTopPageHomeTopPageClosure5x1x1x3x4(viewModel, savableState, onNextTap)() },
                        lazyListState = mapLazyListState,
                        focusedPostId = savableState.focusedPostId,
                    )
                    // The button stays hidden while isHiddenReloadButton is true; every fetch path
                    // in this page sets that flag.
                    if (!savableState.isHiddenReloadButton) {
                        IconButton(
                            onClick = onTapFind,
                            modifier = Modifier
                                .align(Alignment.TopCenter)
                                .padding(top = 16.dp),
                        ) {
                            // Tapping it runs onTapFind for the region on screen.
                            Icon(Icons.Default.Refresh, contentDescription = null)
                        }
                    }
                    // The list fades in over the map only in list mode; the map stays composed
                    // underneath.
                    Column {
                        AnimatedVisibility(
                            visible = savableState.postDisplayType == PostDisplayType.List,
                            enter = fadeIn(initialAlpha = 0.3f),
                            exit = fadeOut(),
                            content = { HomeTopPageHomeTopPageClosure5x1x1x3x5x1(
                                state,
                                savableState,
                                onChangeListFocusedIndex,
                                onVisibleTime,
                                onTapUser,
                                onTapMenu,
                                onTapImage,
                                onTapNavigateRoute,
                                onTapFavorite,
                                onTapFavoriteUser,
                                onTapComment,
                                onTapStock,
                                onTapShare,
                                onTapHashTag,
                                onTapUrl,
                                onChangeCollapse,
                                onTapFind,
                                listLazyListState,
                            )(this) },
                        )
                    }
                    // Re-read here so the bottom offset follows the current screen width.
                    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
                    // Remembered per width so the offset closure is rebuilt only when the width
                    // changes.
                    val switchButtonBottom = remember(screenWidth) { HomeTopPageHomeTopPageClosure5x1x1x3x6x1(screenWidth) }
                    // The switch button sits 8 dp above the offset the closure returns, nudged 5
                    // dp right, at the bottom end.
                    IconButton(
                        onClick = onSwitchDisplay,
                        modifier = Modifier
                            .padding(bottom = (switchButtonBottom() + 8).dp)
                            .offset(x = 5.dp)
                            .align(Alignment.BottomEnd),
                        content = { HomeTopPageHomeTopPageClosure5x1x1x3x7(savableState)() },
                    )
                    // Search suggestions cover the map while isHiddenSearchResult is false;
                    // submitting or cancelling a search sets it true.
                    if (!savableState.isHiddenSearchResult) {
                        SearchResultField(
                            viewModel.searchTypes,
                            savableState.searchResult,
                            savableState.selectedSearchType,
                            HomeTopPageHomeTopPageClosure5x1x1x3x8(viewModel, savableState),
                            HomeTopPageHomeTopPageClosure5x1x1x3x9(savableState, viewModel, navController),
                            HomeTopPageHomeTopPageClosure5x1x1x3x10(savableState, viewModel, navController),
                            HomeTopPageHomeTopPageClosure5x1x1x3x11(savableState, viewModel, onTapUser),
                        )
                    }
                    // Shown only while menuType is set; the delete success path sets it.
                    if (savableState.menuType != null) {
                        AlertDialog(
                            onDismissRequest = HomeTopPageHomeTopPageClosure5x1x1x3x12,
                            confirmButton = { HomeTopPageHomeTopPageClosure5x1x1x3x13(savableState)() },
                            modifier = Modifier.align(Alignment.Center),
                            dismissButton = null,
                            title = { HomeTopPageHomeTopPageClosure5x1x1x3x14(savableState)() },
                            text = { HomeTopPageHomeTopPageClosure5x1x1x3x15(savableState)() },
                        )
                    }
                }
                // A translucent gray cover stays over the column until onMapLoaded sets
                // isLoadedMap.
                if (!savableState.isLoadedMap) {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(Color.Gray)
                            .alpha(0.5f),
                    )
                }
            }
            // 初回のカメラ移動が終わるまで画面全体を覆い、タップを受け止める
            if (!savableState.isDoneInitialCameraMoving) {
                // Drawn last, so it covers the whole page and its click handler takes every tap
                // until the first camera move finishes or the first load fails.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(BackgroundWhite.copy(alpha = 0.96f))
                        .clickable(onClick = HomeTopPageHomeTopPageClosure5x1x2),
                ) {
                    // Spinner centred on the cover.
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = PrimaryColor,
                        strokeWidth = 5.dp,
                    )
                }
            }
        }
    }
}

// Resets the saved and live home state to its initial values.
private fun initState(
  state: HomeTopSavableState,
  liveState: HomeTopState
) {
  // Set to true so a later entry reloads unless a navigation handler clears it first.
  state.isRefresh = true
  // Every fresh load starts in map mode.
  state.postDisplayType = PostDisplayType.Map
  state.postIds = listOf()
  state.mapPostIds = listOf()
  state.areaName = "\u30c0\u30df\u30fc\u30a8\u30ea\u30a2"
  state.searchWord = ""
  state.isHiddenSearchResult = true
  state.isHiddenReloadButton = true
  // Restores the default category selection and its counts.
  state.categoryState = DefaultCategoryState
  state.areas = listOf()
  // The total is zeroed along with the emptied lists.
  state.totalPostCount = 0
  liveState.loading = false
  liveState.selectedPost = null
  liveState.selectedUserId = ""
  state.menuType = null
  state.profileUid = ""
  state.focusedPostId = 0
  // The gray cover shows again until the map reports loaded.
  state.isLoadedMap = false
  // Paging restarts from the first page.
  state.paginate = 0
  liveState.isPageLoading = false
  state.listFocusPostIndex = 0
  liveState.isInfiniteScrollLoading = false
  // Centre and radius stay null until a camera move fills them; onTapHashTag turns null into 0.
  state.center = null
  state.radius = null
  state.selectedSearchType = SearchType.All
  // The search results are reset to an empty response object.
  state.searchResult = SearchTargetsApi.Get.Response.Data()
  // Set back to true by the first load on either outcome.
  state.isDoneInitialLoadPost = false
}

/**
 * Metapsのペイロードによるrouteへの遷移、state更新
 */
private fun dispatchMetapsPayloadState(navController: NavController) {
  // Read once; each branch below acts on this value.
  val metapsPayloadType = store.state.metapsPayloadType

  when (metapsPayloadType) {
    is MetapsPayloadType.Post -> {
      val postId = metapsPayloadType.postId
      // Opens the posts screen with this single post listed and focused.
      navController.navigate("posts/?ids=${postId}&focused_id=${postId}")
      // Cleared after navigating so the payload is not handled again.
      store.dispatch(Action.SetMetapsPayload(null))
    }

    is MetapsPayloadType.MyPage -> {
      val rootNav = store.state.rootNav
      // Pops back to the graph's start destination, saving the popped state, and reuses an
      // existing copy of the tab, restoring its saved state; nothing navigates when rootNav is
      // null.
      rootNav?.navigate("tab/my/?route=null") {
        popUpTo(rootNav.graph.findStartDestination().id) {
          saveState = true
        }
        launchSingleTop = true
        restoreState = true
      }
      // Cleared whether or not rootNav was present.
      store.dispatch(Action.SetMetapsPayload(null))
    }

    is MetapsPayloadType.Url -> {
      // The URL is encoded before it is used as a route; a null URL skips navigation.
      metapsPayloadType.url?.let { url ->
        navController.navigate(url.URLEncode())
      }
      // Cleared even when the URL was null.
      store.dispatch(Action.SetMetapsPayload(null))
    }

    is MetapsPayloadType.Notification -> {
      val rootNav = store.state.rootNav
      // Same pop, single-top and restore options as the my-page branch, with the notification tab
      // as target.
      rootNav?.navigate("tab/notification") {
        popUpTo(rootNav.graph.findStartDestination().id) {
          saveState = true
        }
        launchSingleTop = true
        restoreState = true
      }
    }

    is MetapsPayloadType.Pickup -> {
      // A Pickup payload only clears the stored payload.
      store.dispatch(Action.SetMetapsPayload(null))
    }

    else -> {
      // Any other value, including no payload at all, also clears it.
      store.dispatch(Action.SetMetapsPayload(null))
    }
  }
}
