/*
 * Shows the user's stocked posts on a map with a list overlay, loading them only after the map
 * reports it has loaded and the selected area's position is known. A one-shot LaunchedEffect reads
 * areas from the view model, keeps their circles, and combines the selected area's coordinates
 * with a relay that onMapLoaded sets to true. It then moves the camera and fetches stocks into the
 * remembered State. Local handlers for marker taps, cell taps, favorites, stocks and the map/list
 * switch all mutate that same State. Every Rx subscription is collected into one
 * CompositeDisposable, which is handed to the DisposableEffect.
 */
package jp.co.telvabex.presenter.page.route.posts.stocking

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.rememberCameraPositionState
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.constant.DefaultLatLng
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.error.AreaError
import jp.co.telvabex.model.dataclass.generic.PostDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.presenter.page.screen.MapScreen
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.util.asOptional
import kotlinx.coroutines.launch

/**
 * Remembered once, so the effects, handlers and recompositions all read and write the same State
 * instance.
 */
@Composable
private fun rememberState(): State = remember { State() }

@Composable
fun StockingPostPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
    viewModel: StockingPostPageViewModel = viewModel(),
) {
    val state = rememberState()
    // The camera starts at DefaultLatLng with zoom 12.5 and no tilt or bearing; it moves to the
    // selected area only after the map has loaded.
    val cameraPositionState = rememberCameraPositionState {
        this.position = CameraPosition(DefaultLatLng, 12.5f, 0f, 0f)
    }

    // Starts at false, so the filter in the load chain drops every pair until onMapLoaded pushes
    // true. Being a BehaviorRelay, it hands its latest value to combineLatest even if it changed
    // before the subscription.
    val isLoadedRelay = remember { BehaviorRelay.createDefault(false) }
    val lazyListState = rememberLazyListState()
    // Shared by the load chain, onTapFavorite and onTapStock; remembered so that recomposition
    // does not replace it.
    val disposable = remember { CompositeDisposable() }
    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val displayMetrics = LocalDensity.current

    // Keyed on a constant, so the load runs once when the page enters composition and not on
    // recomposition.
    LaunchedEffect(true) {
        state.loading = true

        // The doOnSuccess side effect runs only when combineLatest subscribes. Areas whose
        // circle() returns null are dropped by mapNotNull.
        val singleAreas = viewModel.readAreas()
            .doOnSuccess {
                state.circles = it.mapNotNull { areaEntity ->
                    areaEntity.circle()
                }
            }

        // If no area has selectedAreaId, or the match has a null latLng, AreaError.NothingSelected
        // ends the stream in the error handler, so stocks are never fetched. The area source emits
        // once, so each later true from the relay repeats the same latLng, and distinct()
        // suppresses it.
        Observable.combineLatest(
            singleAreas.map { areas -> areas.find { it.id == viewModel.selectedAreaId() }.asOptional() }
                .map { optionalArea -> optionalArea.value?.latLng ?: throw AreaError.NothingSelected }
                .toObservable(),

            isLoadedRelay
        ) { latLng, isLoaded -> latLng to isLoaded }
            .filter { (_, isLoaded) -> isLoaded == true }
            .map { (latLng, _) -> latLng }
            .distinct() // isLoaded イベントは複数回発火するため、distinct() で同一イベントを排除する
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { latLng ->
                state.center = latLng
                // The camera is moved on the main thread because of the observeOn above, and
                // before the fetch starts.
                cameraPositionState.move(CameraUpdateFactory.newLatLng(latLng))
                // distinct() lets only one latLng through, so fetchStocks is subscribed at most
                // once per load.
                viewModel.fetchStocks().toObservable()
            }
            .subscribe(
                { data ->
                    state.loading = false
                    // A null stockedPosts gives an empty array. An entry with null post data still
                    // becomes a PostModel built from an empty PostDataClass.
                    state.posts = data.stockedPosts?.map { stockData ->
                        PostModel.from(stockData.post ?: PostDataClass())
                    }?.toTypedArray() ?: arrayOf()
                },
                { throwable ->
                    state.loading = false
                    // Loading is cleared first, so the spinner stops even when the area lookup or
                    // the fetch fails.
                    viewModel.handleError(throwable)
                }
            )
            .addTo(disposable)
    }

    // The disposable is passed to
    // StockingPostPageStockingPostPageInvokeInlinedOnDisposeClosure2x1, whose return value is this
    // effect's DisposableEffectResult.
    DisposableEffect (true){
        StockingPostPageStockingPostPageInvokeInlinedOnDisposeClosure2x1(disposable)
    }

    fun onMarkerTap(markerId: Int) {
        state.focusedPostId = markerId
        // Screen width times about 0.7, plus two 8dp margins, in pixels. Example: a 360dp width at
        // density 2 gives 720 × 0.70000005 ≈ 504, plus 32, which truncates to 536.
        val scrollOffsetPx =
            (displayMetrics.run { configuration.screenWidthDp.dp.toPx() } * 0.70000005f +
                    2 * displayMetrics.run { 8.dp.toPx() }).toInt()
        // Runs in the composition-bound scope, so the launched work is cancelled when the page
        // leaves composition.
        scope.launch(
            block = StockingPostPageStockingPostPageOnMarkerTapClosure1x1(
                state,
                markerId,
                lazyListState,
                scrollOffsetPx
            )
        )
    }

    fun onTapCell(postId: Int) {
        // Posts with a null id are left out of the list. Example: ids 3 and 7 with a tap on 7
        // navigate to "posts/?ids=3,7&focused_id=7".
        val ids = state.posts.mapNotNull { post -> post.id }
        navController.navigate("posts/?ids=${ids.joinToString(",")}&focused_id=${postId}")
    }

    fun onDisplayChange() {
        // Tracks the event for the mode being switched to, then flips between Map and List. Any
        // other display type is left unchanged.
        when (state.postDisplayType) {
            PostDisplayType.Map -> {
                viewModel.trackSwitchEvent(AnalyticsEvent.Switch.SwitchList)
                state.postDisplayType = PostDisplayType.List
            }

            PostDisplayType.List -> {
                viewModel.trackSwitchEvent(AnalyticsEvent.Switch.SwitchMap)
                state.postDisplayType = PostDisplayType.Map
            }

            else -> Unit
        }
    }

    fun onMapLoaded() {
        // May be called more than once; the distinct() in the load chain keeps repeats from
        // refetching.
        isLoadedRelay.accept(true)
    }

    fun onTapFavorite(likedPostId: Int) {
        viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementPostLike)
        viewModel.toggleFavorite(likedPostId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Only the matching post is replaced, using the view model's copy, and it
                    // keeps the old post if getPost returns null. A new array is assigned rather
                    // than edited in place.
                    state.posts = state.posts.map { post ->
                        if (post.id?.equals(likedPostId) == true) {
                            viewModel.getPost(likedPostId) ?: post
                        } else {
                            post
                        }
                    }.toTypedArray()
                },
                { throwable ->
                    viewModel.handleError(throwable)
                }
            ).addTo(disposable)
    }

    fun onTapStock(targetPostId: Int) {
        viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementBookmark)
        // The change is made on screen before the request finishes. A null stock stays null
        // because of the safe call.
        state.posts = state.posts.map { post ->
            if (post.id?.equals(targetPostId) == true) {
                post.copy(stock = post.stock?.not())
            } else {
                post
            }
        }.toTypedArray()
        viewModel.toggleStock(targetPostId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {},
                { throwable ->
                    // 失敗時は変更したストック状態を元に戻す
                    state.posts = state.posts.map { post ->
                        if (post.id?.equals(targetPostId) == true) {
                            // Flips the matching post back by mutating its stock in place. A new
                            // array is still assigned, and the same error path as the load is used
                            // afterwards.
                            post.stock = post.stock?.not()
                        }
                        post
                    }.toTypedArray()
                    viewModel.handleError(throwable)
                }
            ).addTo(disposable)
    }

    // Remembered per state so MapScreen gets the same lambda across recompositions. An index out
    // of range, or a post with a null id, leaves the focus unchanged.
    val onChangeMapPreviewFocusedIndex = remember(state) {
        { index: Int ->
            val id =  state.posts.getOrNull(index)?.id
            if (id != null) {
                state.focusedPostId = id
            }
        }
    }

    // Outer padding is applied only when the caller supplies it.
    Scaffold(
        modifier = if (scaffoldPadding != null) Modifier.padding(scaffoldPadding) else Modifier,
        topBar = {
            DefaultTopAppBar(
                "お気に入り",
                navController
            )
        },
        content = { paddings ->
            Column(
                modifier = Modifier
                    .padding(paddings)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(LightColor)
                ) {
                    // Markers are rebuilt on every recomposition from the current posts and
                    // focused id.
                    MapScreen(
                        posts = state.posts,
                        markerList = viewModel.createMarkers(state.posts, state.focusedPostId),
                        circles = state.circles,
                        focusedPostId = state.focusedPostId,
                        lazyListState = lazyListState,
                        cameraPositionState = cameraPositionState,
                        onTapPreview = ::onTapCell,
                        onTapStock = ::onTapStock,
                        onTapFavorite = ::onTapFavorite,
                        onMarkerTap = ::onMarkerTap,
                        onChangeFocusedIndex = onChangeMapPreviewFocusedIndex,
                        onMapLoaded = { onMapLoaded() },
                    )
                    Column {
                        // The overlay shows in List mode, and also whenever posts is empty in
                        // either mode, including while loading.
                        AnimatedVisibility(
                            visible = state.postDisplayType == PostDisplayType.List || state.posts.isEmpty(),
                            enter = fadeIn(initialAlpha = 0.3f),
                            exit = fadeOut(),
                            content = { StockingPostPageStockingPostPageClosure4x1x1x1x1(
                                state,
                                ::onTapCell,
                                ::onTapStock,
                                ::onTapFavorite
                            )(this) },
                        )
                    }
                    // The switch button shows while loading or when there are posts. It is hidden
                    // after a load that ends with no posts, or after a failed load.
                    if (state.loading || state.posts.isNotEmpty()) {
                        IconButton(
                            onClick = { onDisplayChange() },
                            modifier = Modifier
                                .padding(bottom = 120.dp)
                                .offset(x = 5.dp)
                                .align(Alignment.BottomEnd),
                            content = { StockingPostPageStockingPostPageClosure4x1x1x2(state)() },
                        )
                    }
                    // Drawn last in the Box, so the spinner sits above the map, the overlay and
                    // the button.
                    if (state.loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = PrimaryColor,
                            strokeWidth = 5.dp,
                        )
                    }
                }
            }
        },
    )
}
