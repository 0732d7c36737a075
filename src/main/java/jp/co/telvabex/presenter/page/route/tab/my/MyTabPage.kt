/*
 * Builds the "my page" tab. MyTabPage picks a nested route from the membership entry type and
 * hosts it under a bottom navigation bar. MyTopPage shows the user's profile summary, an area
 * selector, and the user's posts on a map with an optional grid overlay. In MyTopPage, Rx chains
 * started once in a LaunchedEffect fill the remembered State from the view model, and
 * subscriptions go into one CompositeDisposable that is disposed when the page leaves composition.
 * The first camera move waits until both the selected area's position is known and the map reports
 * it has loaded; until then a translucent overlay with a spinner covers the page and the top bar
 * is hidden.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.rememberCameraPositionState
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.R
import jp.co.telvabex.constant.DefaultLatLng
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.error.AreaError
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.ModalPulldown
import jp.co.telvabex.presenter.component.generic.UserSummary
import jp.co.telvabex.presenter.page.route.RouteNavigation
import jp.co.telvabex.presenter.page.scaffold.DefaultBottomNavigation
import jp.co.telvabex.presenter.page.scaffold.UserTopAppBar
import jp.co.telvabex.presenter.page.screen.GridScreen
import jp.co.telvabex.presenter.page.screen.MapScreen
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.util.asOptional
import jp.co.telvabex.util.extension.URLEncode
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Chooses between the signed-in top route and a guest registration prompt from
 * profileRepo.membershipEntry(), then renders that route through RouteNavigation with its own
 * nested NavController. Nothing is drawn inside the Scaffold until routePath has been set, so the
 * bottom bar appears first and the content follows once the membership result or its error
 * arrives.
 */
@Composable
fun MyTabPage(
    rootVavController: NavController,
    route: String? = null,
    scaffoldPadding: PaddingValues? = null,
    profileRepo: ProfileRepository = ProfileRepositoryImpl()
) {
    // Nested controller for routes inside this tab; rootVavController is only handed to the bottom
    // navigation.
    val navController = rememberNavController()
    val disposable = remember { CompositeDisposable() }
    // Null until membershipEntry emits or fails; while it is null the Scaffold content is empty.
    var routePath by remember {
        mutableStateOf<String?>(null)
    }

    // Keyed on a constant, so the membership subscription and the navigation collector start once
    // per entry into composition.
    LaunchedEffect(true) {
        profileRepo.membershipEntry()
            .subscribe(
                { entryType ->
                    routePath = when (entryType.value) {
                        // Only AUTHED leads to the top route; every other entry type, and any
                        // error below, falls back to the guest prompt.
                        EntryType.AUTHED -> "tab/my/top"
                        else -> "guest/encourage_registration"
                    }
                },
                {
                    routePath = "guest/encourage_registration"
                }
            ).addTo(disposable)

        // Waits until routePath is non-null and has stayed unchanged for 100 ms, then emits the
        // route argument rather than routePath, so no navigate call happens when route is null.
        // collect suspends for as long as this effect runs.
        snapshotFlow{ routePath }
            .filterNotNull()
            .debounce(100)
            .mapNotNull { route }
            .collect {
                navController.navigate(it)
            }

    }

    Scaffold(
        modifier = scaffoldPadding?.let{
            Modifier.padding(it)
        } ?: Modifier,
        bottomBar = { DefaultBottomNavigation(rootVavController) }
    ) { paddingValues ->
        routePath?.let {
            RouteNavigation(navController, it, paddingValues)
        }
    }
}

/**
 * Main screen of the signed-in tab. State holds the data shown (areas, circles, user, posts,
 * focus, display mode) and is rebuilt on recreation, while SaveableState carries the initial
 * camera flag, which survives recreation via its Saver.
 */
@Composable
fun MyTopPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
    viewModel: MyTopPageViewModel = viewModel()
) {
    val state = rememberState()
    val saveableState = rememberSaveableState()

    ///////////////////////////
    // internal state
    ///////////////////////////
    val disposable = remember { CompositeDisposable() }
    // Starts at DefaultLatLng with zoom 12.5 and no tilt or bearing; the selected area's position
    // is applied later by the chain below.
    val cameraPositionState: CameraPositionState = rememberCameraPositionState {
        position = CameraPosition(
            DefaultLatLng,
            12.5f,
            0f,
            0f
        )
    }
    // Starts false and becomes true through onMapLoaded; combineLatest below needs this initial
    // value to pair with, and the filter holds the camera move back until the map is ready.
    val onMapLoadedRelay = remember { BehaviorRelay.createDefault(false) }
    // Shared with MapScreen so onMarkerTap can scroll its preview list.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val conf = LocalConfiguration.current
    val density = LocalDensity.current

    ///////////////////////////
    // procedures
    ///////////////////////////
    LaunchedEffect(true) {
        // Loads the areas once and matches the selected one by viewModel.areaId(); name and
        // experience are written even when nothing matches, giving an empty name and the
        // experience for a null area.
        viewModel.readAreaEntities()
            .doOnSuccess {
                state.areas = it
                state.circles = it.mapNotNull { area -> area.circle() }
            }
            .map {
                state.selectedAreaId = viewModel.areaId()
                it.firstOrNull { area -> area.id == viewModel.areaId() }.asOptional()
            }
            .doOnSuccess {
                state.areaName = it.value?.name ?: ""
                state.areaExperience = viewModel.displayExperience(it.value)
            }
            .map {
                // With no matching area, or one without latLng, the chain errors with
                // NothingSelected and ends in the error handler, which still clears the loading
                // overlay.
                it.value?.latLng ?: throw AreaError.NothingSelected
            }
            .toObservable()
            .run {
                // Pairs the area position with each map-loaded value; since the relay replays its
                // latest value, the move happens whether the map loaded before or after the areas
                // arrived.
                Observable.combineLatest(
                    this,
                    onMapLoadedRelay
                ) { latLng, isLoaded -> latLng to isLoaded }
            }
            .filter {
                // Drops pairs emitted while the map is not loaded; distinct then stops a repeated
                // true from the relay from moving the camera to the same position again.
                it.second == true
            }
            .map { it.first }
            .distinct()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ latLng ->
                cameraPositionState.move(CameraUpdateFactory.newLatLng(latLng))
                // Setting the saveable flag removes the overlay and shows the top bar.
                saveableState.isDoneInitialCameraMoving = true
            }, {
                // The flag is set on failure too, so the page does not stay covered after an
                // error.
                saveableState.isDoneInitialCameraMoving = true
                Timber.e(it)
            })
            .addTo(disposable)


        // areas subscription
        Observable.just(Unit)
            .filter { state.areas.isNotEmpty() }
            .skip(1)
            .flatMap { viewModel.observeArea() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                state.areas = it
                state.circles = it.mapNotNull { area -> area.circle() }
            }
            .map {
                it.firstOrNull { area -> area.id == viewModel.areaId() }.asOptional()
            }
            .subscribe({ area ->
                val selectedArea = area.value ?: return@subscribe
                state.areaName = selectedArea.name ?: ""
                state.areaExperience = viewModel.displayExperience(selectedArea)
            }, {
                Timber.e(it)
            })
            .addTo(disposable)


        // Replaces user and posts with the fetched profile; posts are converted with
        // PostModel.from, and a null list becomes an empty array, so map and grid render no posts.
        viewModel.fetchProfile()
            .subscribe({
                state.user = it
                state.posts = state.user.posts?.map { post -> PostModel.from(post) }?.toTypedArray() ?: arrayOf()
            }, {
                Timber.e(it)
            }).addTo(disposable)

    }

    // dispose logic
    DisposableEffect(true) {
        // Stops every subscription added to disposable, including those from the tap handlers, so
        // no callback writes to State after the page leaves composition.
        onDispose {
            disposable.dispose()
        }
    }

    ///////////////////////////
    // actions
    ///////////////////////////
    val onMapLoaded: () -> Unit = {
        onMapLoadedRelay.accept(true)
    }
    // ユーザーが任意のマーカーをタップ
    val onMarkerTap = { postId: Int ->
        state.focusedPostId = postId
        val itemWidth =
            with(density) { (conf.screenWidthDp.dp.toPx() * 0.70000005f + 2 * 8.dp.toPx()).toInt() }
        coroutineScope.launch {
            // 選択されたマーカーの投稿へスクロールする
            val targetIndex = state.posts.indexOfFirst { it.id == postId }
            // Preview items are treated as all being the same width: 70% of the screen width plus
            // 8 dp on each side. For a 400 dp screen at density 2 that is 800 * 0.7 + 32 = 592 px.
            // A post missing from the list still gets focus, but nothing scrolls.
            if (targetIndex >= 0) {
                val currentOffset = listState.firstVisibleItemIndex * itemWidth + listState.firstVisibleItemScrollOffset
                // Scrolls by the gap between the target's start and the current offset. For
                // example, with 592 px items, first visible index 1 and offset 100, the current
                // offset is 692; target index 3 starts at 1776, so the list scrolls 1084 px.
                listState.animateScrollBy((targetIndex * itemWidth - currentOffset).toFloat())
            }
        }
        Unit
    }
    // The follow screen is shared; the tab query picks the list, 0 here and 1 in
    // onTapFollowerCount.
    val onTapFollowCount = {
        navController.navigate("users/follow/?tab=0")
        Unit
    }
    val onTapFollowerCount = {
        navController.navigate("users/follow/?tab=1")
        Unit
    }
    // While the user id is not loaded, user_id is sent empty.
    val onTapFavoriteCount = {
        navController.navigate("users/favoring/?user_id=${state.user.id ?: ""}")
        Unit
    }
    val onTapEditProfile = {
        navController.navigate("profile/edit")
        Unit
    }
    // The encoded string itself is used as the navigation route.
    val onTapUrl: (String) -> Unit = {
        navController.navigate(it.URLEncode())
        Unit
    }
    // Passes every shown post id in list order plus the tapped one: ids 4, 7, 9 with 7 tapped give
    // posts/?ids=4,7,9&focused_id=7. Posts without an id are left out of ids.
    val onTapPost: (Int) -> Unit = {
        val ids = state.posts.mapNotNull { post -> post.id }.joinToString(",")
        navController.navigate("posts/?ids=$ids&focused_id=$it")
    }
    // Unlike stock, favorite waits for the server. On success the post is replaced with
    // viewModel.getPost(postId), or kept as it was when that returns null.
    val onTapFavorite: (Int) -> Unit = { postId ->
        viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementPostLike)
        viewModel.toggleFavorite(postId).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                state.posts = state.posts.map { if (it.id == postId) viewModel.getPost(postId) ?: it else it }.toTypedArray()
            }, {
                viewModel.handleError(it)
            }).addTo(disposable)
        Unit
    }

    // Flips stock in the UI before the request, and a null stock stays null. On success the result
    // is only logged.
    val onTapStock: (Int) -> Unit = { postId ->
        viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementBookmark)
        state.posts = state.posts.map {
            if (it.id == postId) {
                it.copy(stock = it.stock?.not())
            } else {
                it
            }
        }.toTypedArray()

        viewModel.toggleStock(postId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.d(it.toString())
                },
                {
                    // On failure, stock is flipped back by changing the matching item in place. A
                    // new array is still assigned so State changes, and then the error goes to the
                    // view model.
                    state.posts = state.posts.map {
                        if (it.id == postId) {
                            it.apply { stock = stock?.not() }
                        } else {
                            it
                        }
                    }.toTypedArray()
                    viewModel.handleError(it)
                }
            )
            .addTo(disposable)
    }

    // Opens the global bottom drawer with one row per area. Picking a row closes the drawer and
    // moves the camera to that area if it has a position; areaName, selectedAreaId and posts are
    // left unchanged.
    val onTapAreaPullDown = {
        viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementSelectAreaMyPage)
        store.dispatch(Action.ExpandModalBottomDrawer {
            LazyColumn(Modifier.fillMaxHeight()) {
                items(state.areas.toList()) { area ->
                    Column {
                        Text(text = area.name ?: "", modifier = Modifier.clickable {
                            store.dispatch(Action.CloseModalBottomDrawer)
                            area.latLng?.let {
                                cameraPositionState.move(CameraUpdateFactory.newLatLng(it))
                            }
                        })
                        Divider()
                    }
                }
            }
        })
        Unit
    }

    // The drawer is closed before branching, so "cancel" closes it a second time and any key not
    // listed only closes it.
    val onTapModalItem = { index: Int ->
        store.dispatch(Action.CloseModalBottomDrawer)
        when (viewModel.choicesForModal[index].first) {
            "cancel" -> store.dispatch(Action.CloseModalBottomDrawer)
            "about" -> navController.navigate("about")
            "howto" -> navController.navigate("howto")
            "setting" -> navController.navigate("settings")
        }
        Unit
    }

    // Lists choicesForModal by display text. Taps pass the row index to onTapModalItem, which
    // reads the key from the same list; a spacer under the last row adds room at the bottom.
    val openModal: () -> Unit = {
        store.dispatch(
            Action.ExpandModalBottomDrawer {
                LazyColumn(verticalArrangement = Arrangement.SpaceAround, modifier = Modifier.fillMaxHeight()) {
                    itemsIndexed(viewModel.choicesForModal) { index, item ->
                        Column {
                            Text(text = item.second, modifier = Modifier.clickable {
                                onTapModalItem(index)
                            })
                            if (index == viewModel.choicesForModal.size - 1) {
                                Spacer(Modifier.padding(40.dp, 10.dp))
                            }
                        }
                        Divider()
                    }
                }
            }
        )
    }

    // Remembered with state as key, so MapScreen receives the same lambda across recompositions.
    // An index past the list, or a post without an id, leaves focusedPostId unchanged.
    val onChangeMapPreviewFocusedIndex: (Int) -> Unit = remember(state) {
        { index: Int ->
            val targetPost = state.posts.getOrNull(index)
            targetPost?.id?.let { state.focusedPostId = it }
        }
    }


    ///////////////////////////
    // views
    ///////////////////////////
    Scaffold(
        modifier = scaffoldPadding?.let { Modifier.padding(it) } ?: Modifier,
        topBar = {
            if (saveableState.isDoneInitialCameraMoving) {
                // The top bar, with its menu button, appears only after the first camera move has
                // finished or failed.
                UserTopAppBar(navController, state.user.nickname ?: "", state.user.customId ?: "") {
                    IconButton(onClick = openModal) {
                        Icon(Icons.Filled.MoreVert, contentDescription = "modal")
                    }
                }
            }
        },

        ) {
        Column(modifier = Modifier
            .padding(it)
            .fillMaxHeight()) {

            UserSummary(
                user = state.user,
                areaExperience = state.areaExperience,
                onTapFollowCount = onTapFollowCount,
                onTapFollowerCount = onTapFollowerCount,
                onTapFavoriteCount = onTapFavoriteCount,
                onTapEditProfile = onTapEditProfile,
                onTapUrl = onTapUrl
            )

            Row(
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(LightColor),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                ModalPulldown(selectedItemName = state.areaName, onTap = onTapAreaPullDown, modifier = Modifier.width(200.dp))
            }

            // Map, grid and toggle button share this Box, and later children draw on top, so the
            // grid covers the map while postDisplayType is List.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // Markers are rebuilt from posts and focusedPostId on each recomposition, so a
                // focus change from onMarkerTap or onChangeFocusedIndex redraws them.
                MapScreen(
                    posts = state.posts,
                    onMapLoaded = onMapLoaded,
                    onMarkerTap = onMarkerTap,
                    onTapPreview = onTapPost,
                    onTapStock = onTapStock,
                    onTapFavorite = onTapFavorite,
                    cameraPositionState = cameraPositionState,
                    onChangeFocusedIndex = onChangeMapPreviewFocusedIndex,
                    markerList = viewModel.createMarkers(state.posts, state.focusedPostId),
                    circles = state.circles,
                    lazyListState = listState,
                    focusedPostId = state.focusedPostId
                )
                Column(modifier = Modifier) {
                    AnimatedVisibility(
                        visible = state.postDisplayType == PostDisplayType.List,
                        enter = fadeIn(initialAlpha = 0.3f),
                        exit = fadeOut()
                    ) {
                        GridScreen(
                            posts = state.posts,
                            onTapGridCell = onTapPost,
                            onTapFavorite = onTapFavorite,
                            onTapStock = onTapStock
                        )
                    }
                }
                // Display mode is switched by the view model from the current value; the button
                // sits at the bottom end, raised by 120 dp of padding.
                IconButton(
                    onClick = {
                        state.postDisplayType = viewModel.togglePostDisplayType(state.postDisplayType)
                    },
                    modifier = Modifier
                        .padding(bottom = 120.dp)
                        .offset(x = 5.dp)
                        .align(Alignment.BottomEnd)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.dashboard_customize),
                        contentDescription = state.postDisplayType.name
                    )

                }

            }

        }

        // Shown while the flag is false, that is until the camera chain succeeds or fails. Because
        // the flag is saveable, a recreated page skips this overlay.
        if (!saveableState.isDoneInitialCameraMoving) {
            // 初回のカメラ移動が終わるまで下の画面へのタップを遮る
            Box(Modifier.fillMaxSize().background(color = BackgroundWhite.copy(alpha = 0.96f)).clickable {  }, contentAlignment = Alignment.TopStart) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = PrimaryColor,
                    strokeWidth = 5.dp
                )
            }
        }
    }

}


///////////////////////////
// additional logic
///////////////////////////

@Composable
private fun rememberState(): State = remember { State() }
/**
 * Unlike rememberState, which is lost on recreation, this state is restored through
 * SaveableState.Saver, so the initial camera flag survives; the parameter only sets the first
 * value.
 */
@Composable
private fun rememberSaveableState(isDoneInitialCameraMoving: Boolean = false): SaveableState = run {
    rememberSaveable(saver = SaveableState.Saver) {
        SaveableState(isDoneInitialCameraMoving)
    }
}
