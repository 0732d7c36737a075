/*
 * Shows posts that carry one hashtag inside a selected area, on a map or as a list over it, with a
 * pulldown to change the area. On first composition it reads the areas, waits for the map to load,
 * moves the camera to the selected area and fetches posts for a circle, the visible region or
 * known post ids. The results go into a remembered State that the map, list and overlays read.
 * Callbacks for taps, favorites and stock toggles update that State and send analytics. Every Rx
 * subscription goes into one CompositeDisposable that is tied to the page's lifetime.
 */
package jp.co.telvabex.presenter.page.route.posts.hashtag

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.google.maps.android.compose.CameraPositionState
import com.jakewharton.rxrelay3.BehaviorRelay

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.constant.DefaultLatLng
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.error.AreaError
import jp.co.telvabex.presenter.component.generic.ModalPulldown
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.presenter.page.screen.MapScreen
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.PostInfo
import jp.co.telvabex.util.asOptional
import jp.co.telvabex.util.handleAuthedMemberAction
import jp.co.telvabex.util.extension.visibleRegion

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Uses remember, not rememberSaveable, so the State survives recomposition but not a configuration
 * change.
 */
@Composable
private fun rememberState(): State = remember { State() }

@Composable
fun HashTagPage(
    navController: NavController,
    model: HashTagPageViewModel = viewModel(),
    values: PaddingValues? = null,
) {
    val s = rememberState()
    // The camera position is saved across configuration changes by CameraPositionState.Saver; it
    // starts at DefaultLatLng with zoom 12.5.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState().apply { position = CameraPosition(DefaultLatLng, 12.5f, 0f, 0f) }
    }
    // Starts at false so combineLatest has a map value at once and the filter below holds the area
    // back until onMapLoaded pushes true.
    val mapIsLoaded = remember { BehaviorRelay.createDefault(false) }
    val listState = rememberLazyListState()

    // Holds every subscription made on this page, including the later tap callbacks.
    val disposable = remember { CompositeDisposable() }

    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val localDensity = LocalDensity.current

    // Keyed on true, so the load chain is built only once per composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        // Wait until the map has loaded before moving the camera to the selected area
        Observable
            .combineLatest(
                model.readAreas()
                    .doOnSuccess {
                        // Stores all areas for the pulldown and draws circles only for areas whose
                        // circle() is non-null.
                        s.areas = it
                        s.circles = it.mapNotNull { value -> value.circle() }
                    }
                    .map {
                        // No area matching the selected id gives an empty optional, which is
                        // turned into AreaError.NothingSelected two steps later and ends in the
                        // error handler.
                        it.firstOrNull { item ->
                            item.id == model.selectedAreaId()
                        }.asOptional()
                    }
                    .doOnSuccess { selectedArea ->
                        val item = selectedArea.value ?: return@doOnSuccess
                        // A selected area with a null name shows an empty pulldown label.
                        s.areaName = item.name ?: ""
                    }
                    .map { selectedArea -> selectedArea.value?.latLng ?: throw AreaError.NothingSelected }
                    .toObservable(),
                mapIsLoaded,
                { latLng, mapIsLoaded -> latLng to mapIsLoaded }
            )
            .filter { (_, loaded) -> loaded == true }
            .map { (latLng, _) -> latLng }
            .distinct()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // distinct() above means each centre is processed once, even if the map-loaded
                // relay emits true again.
                s.center = it
                // A circle held by the model takes priority over the area: the camera centres on
                // it and posts are fetched inside its radius, with the Double radius truncated by
                // toInt.
                if (model.circle != null) {
                    val circle = model.circle!!
                    cameraPositionState.move(
                        CameraUpdateFactory.newLatLng(
                            LatLng(
                                circle.latitude,
                                circle.longitude,
                            )
                        )
                    )
                    model
                        .fetchPost(
                            PostsApi.Get.Request(
                                tag = model.hashTag,
                                latitude = circle.latitude,
                                longitude = circle.longitude,
                                radius = circle.radius.toInt(),
                            )
                        )
                        .toObservable()
                } else if (model.postIds.isEmpty()) {
                    // With no circle and no known post ids, the camera moves first so the visible
                    // region below matches the area centre.
                    cameraPositionState.move(CameraUpdateFactory.newLatLng(s.center))
                    // If no visible region is available, the thrown Error reaches the subscribe
                    // error handler and ends the loading overlay.
                    val latLngBounds = cameraPositionState
                        .visibleRegion()?.latLngBounds
                        ?: throw Error()
                    s.center = latLngBounds.center
                    // The radius is half the diagonal of the visible bounds; a 10,000 m
                    // northeast-to-southwest distance gives a radius of 5,000.
                    s.radius = (SphericalUtil.computeDistanceBetween(
                        latLngBounds.northeast,
                        latLngBounds.southwest
                    ) * 0.5).toInt()
                    model
                        .fetchPost(
                            PostsApi.Get.Request(
                                tag = model.hashTag,
                                latitude = s.center.latitude,
                                longitude = s.center.longitude,
                                radius = s.radius,
                                offset = 0,
                            )
                        )
                        .toObservable()
                } else {
                    // With post ids already in the model, no request is made; Unit goes to
                    // subscribe, which builds the list from those ids.
                    cameraPositionState.move(CameraUpdateFactory.newLatLng(s.center))
                    Observable.just(Unit)
                }
            }
            .subscribe({ obj ->
                s.doneInitialLoadPost = true
                // Only a PostInfo carries fetched posts; when its posts list is null, s.posts
                // stays as it was.
                val info = obj as? PostInfo
                if (info != null) {
                    info.posts?.let { posts -> s.posts = posts.toTypedArray() }
                } else {
                    // Ids that getPost cannot resolve are dropped, so the list may be shorter than
                    // postIds.
                    s.posts = model.postIds
                        .mapNotNull { model.getPost(it) }
                        .toTypedArray()
                }
            }, { t ->
                s.doneInitialLoadPost = true
                model.handleError(t)
            })
            .addTo(disposable)
        // Runs right after the chain is set up, without waiting for any load; a null display type
        // keeps the State's default.
        model.postDisplayType?.also { s.postDisplayType = it }
    }
    // Keyed on true, so it is set up once; the shared CompositeDisposable goes to the on-dispose
    // closure.
    DisposableEffect(true) { HashTagPageHashTagPageInvokeInlinedOnDisposeClosure2x1(disposable) }

    // Focuses the tapped post, then passes listState and a pixel offset of about 0.7 of the screen
    // width plus 16dp to a coroutine; at 400dp and density 2 that is 560 + 32 = 592 px.
    val onMarkerTap: (Int) -> Unit = {
        s.focusedPostId = it
        val adjustment = 2 * with(localDensity) { 8.dp.toPx() }
        val offset = with(localDensity) { configuration.screenWidthDp.dp.toPx() } * 0.70000005f
        scope.launch(
            block = HashTagPageHashTagPageOnMarkerTapClosure1x1(s, it, listState, (offset + adjustment).toInt())
        )
    }
    // Posts with a null id are left out; ids 3 and 7 with 7 tapped navigate to
    // "posts/?ids=3,7&focused_id=7".
    val onTapPreviewCell: (Int) -> Unit = {
        model.trackViewerEvent(AnalyticsEvent.Viewer.ViewerPreviewTap)
        val ids = s.posts.mapNotNull { pst -> pst.id }
        val queryParams = "?ids=${ids.joinToString(",")}&focused_id=$it"
        navController.navigate("posts/$queryParams")
    }
    // Builds the same route as a preview tap but sends a thumbnail event.
    val onTapGridCell: (Int) -> Unit = {
        model.trackViewerEvent(AnalyticsEvent.Viewer.ViewerThumbnailTap)
        val ids = s.posts.mapNotNull { pst -> pst.id }
        val queryParams = "?ids=${ids.joinToString(",")}&focused_id=$it"
        navController.navigate("posts/$queryParams")
    }
    // Only the switch from Map to List sends an analytics event; any other display type, such as
    // null, leaves the state unchanged.
    val onDisplayChange = {
        when (s.postDisplayType) {
            PostDisplayType.Map -> {
                model.trackSwitchEvent(AnalyticsEvent.Switch.SwitchList)
                s.postDisplayType = PostDisplayType.List
            }
            PostDisplayType.List -> {
                s.postDisplayType = PostDisplayType.Map
            }
            else -> Unit
        }
    }
    // The true value lets the load chain pass its filter and move the camera.
    val onMapLoaded: () -> Unit = {
        mapIsLoaded.accept(true)
    }
    // The post is only replaced after the server call succeeds, taking the model's copy or keeping
    // the old one if getPost returns null; errors are ignored.
    val onTapFavorite: (Int) -> Unit = { postId ->
        model.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementPostLike)
        model
            .toggleFavorite(postId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Builds a new array so Compose sees a changed value rather than an edited one.
                s.posts = s.posts
                    .map { pst -> if (pst.id != null && pst.id == postId) model.getPost(postId) ?: pst else pst }
                    .toTypedArray()
            }, {})
            .addTo(disposable)
    }
    // Flips stock locally before the request, so the bookmark shows at once; a null stock stays
    // null.
    val toggleStock: (Int) -> Unit = { postId ->
        model.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementBookmark)
        s.posts = s.posts
            .map { pst -> if (pst.id != null && pst.id == postId) pst.copy(stock = pst.stock?.not()) else pst }
            .toTypedArray()
        model
            .toggleStock(postId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A success only logs; the local flip already shows the new value.
                Timber.d("$it")
            }, {
                // Roll back the optimistic stock toggle
                s.posts = s.posts
                    .map { pst ->
                        if (pst.id != null && pst.id == postId) pst.stock = pst.stock?.not()
                        pst
                    }
                    .toTypedArray()
                // A missing access token sends the user to the registration prompt; every other
                // error goes to the model.
                if (it == ApplicationError.NoAccessToken) {
                    navController.navigate("guest/encourage_registration")
                } else {
                    model.handleError(it)
                }
            })
            .addTo(disposable)
    }
    // toggleStock and the tapped id are handed to handleAuthedMemberAction together with the
    // navController and the shared disposable.
    val onTapStock: (Int) -> Unit = {
        handleAuthedMemberAction(
            navController,
            disposable,
            action = HashTagPageHashTagPageOnTapStockClosure1x1(toggleStock, it)
        )
    }
    // The bottom drawer content is built from the page State, camera state, navController and
    // disposable.
    val onTapAreaPulldown: () -> Unit = {
        model.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementSelectAreaHashtag)
        store.dispatch(
            Action.ExpandModalBottomDrawer(
                { HashTagPageHashTagPageOnTapAreaPulldownClosure1x1(s, cameraPositionState, navController, disposable)() }
            )
        )
    }
    // An index past the end, or a post with a null id, leaves the focus unchanged.
    val onChangeMapPreviewFocusedIndex: (Int) -> Unit = {
        model.trackViewerEvent(AnalyticsEvent.Viewer.ViewerPostPreviewScroll)
        s.posts.getOrNull(it)?.id?.apply { s.focusedPostId = this }
    }
    // Outer padding is applied only when values are given.
    val modifier = values?.let { Modifier.padding(it) } ?: Modifier

    Scaffold(
        modifier = modifier,
        topBar = {
            if (s.doneInitialLoadPost) {
                // The title appears only after the first load has finished, whether it succeeded
                // or failed.
                DefaultTopAppBar(navController = navController, title = "#${model.hashTag}")
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.Top
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(LightColor),
                contentAlignment = Alignment.Center
            ) {
                // Shows an empty label until the selected area's name has been read.
                ModalPulldown(selectedItemName = s.areaName, modifier = Modifier.width(120.dp), onTap = onTapAreaPulldown)
            }
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // Markers are rebuilt from the posts and focused id on each recomposition, so a
                // focus change redraws the highlighted marker.
                MapScreen(
                    posts = s.posts,
                    cameraPositionState = cameraPositionState,
                    isMyLocationEnabled = false,
                    markerList = model.createMarkers(s.posts, s.focusedPostId),
                    circles = s.circles,
                    // Callback
                    onMapLoaded = onMapLoaded,
                    onMarkerTap = onMarkerTap,
                    onChangeFocusedIndex = onChangeMapPreviewFocusedIndex,
                    onTapPreview = onTapPreviewCell,
                    onTapStock = onTapStock,
                    onTapFavorite = onTapFavorite,
                    lazyListState = listState,
                    focusedPostId = s.focusedPostId
                )
                Column {
                    // The list is drawn over the map inside the same Box, so the map stays
                    // composed while the list is shown.
                    AnimatedVisibility(
                        visible = s.postDisplayType == PostDisplayType.List,
                        enter = fadeIn(initialAlpha = 0.3f),
                        exit = fadeOut(),
                        content = { HashTagPageHashTagPageClosure4x1x2x1x1(s, onTapGridCell, onTapStock, onTapFavorite)(this) }
                    )
                }
                // Placed at the bottom end, raised 120dp, and switches between map and list
                // through onDisplayChange.
                IconButton(
                    onClick = onDisplayChange,
                    modifier = Modifier
                        .padding(bottom = 120.dp)
                        .offset(x = 5.dp)
                        .align(Alignment.BottomEnd),
                    content = { HashTagPageHashTagPageClosure4x1x2x2(s)() }
                )
            }
        }
        // Drawn last, on top of all content, until the first load ends; its clickable modifier
        // takes taps that would otherwise reach the map beneath.
        if (!s.doneInitialLoadPost) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BackgroundWhite.copy(alpha = 0.96f))
                    .clickable(onClick = HashTagPageHashTagPageClosure4x2),
                contentAlignment = Alignment.TopStart
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = PrimaryColor,
                    strokeWidth = 5.dp
                )
            }
        }
    }
}
