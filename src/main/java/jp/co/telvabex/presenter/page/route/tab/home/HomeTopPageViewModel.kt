/*
 * Backs the home top page by passing its requests to use cases and repositories: posts,
 * per-category counts, areas, favorites, stocks, deletion, reports, search and analytics tracking.
 * Query parameters from a PostQueryState become PostsApi requests. Page numbers in
 * HomeTopSavableState are checked against postNumPerPage to pick item ranges and decide whether
 * the previous and next controls appear. Most methods return RxJava Single or Observable values as
 * they are, so subscription and threading are left to the caller. Errors routed through
 * handleError are logged as an analytics event before the shared default handler runs.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.presenter.component.generic.AreaMapMarker
import jp.co.telvabex.presenter.page.route.tab.home.search.SearchType
import jp.co.telvabex.repository.AreaRepository
import jp.co.telvabex.repository.AreaRepositoryImpl
import jp.co.telvabex.repository.PostRepository
import jp.co.telvabex.repository.PostRepositoryImpl
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.repository.webapi.post_detail.PostApi
import jp.co.telvabex.repository.webapi.post_detail.PostReportApi
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi
import jp.co.telvabex.repository.webapi.user.UserReportApi
import jp.co.telvabex.state.CategoryStateValue
import jp.co.telvabex.state.PostQueryState
import jp.co.telvabex.state.isAllActive
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.CategoryUsecase
import jp.co.telvabex.usecase.CategoryUsecaseImpl
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.categorySelectCategoryEvent
import jp.co.telvabex.usecase.PostInfo
import jp.co.telvabex.usecase.PostUsecase
import jp.co.telvabex.usecase.PostUsecaseImpl
import jp.co.telvabex.usecase.SearchUsecase
import jp.co.telvabex.usecase.SearchUsecaseImpl
import jp.co.telvabex.usecase.UserUsecase
import jp.co.telvabex.usecase.UserUsecaseImpl
import jp.co.telvabex.util.Optional

import kotlin.math.min

/**
 * Every dependency has a default implementation, so the view model can be built with no arguments,
 * and passing others replaces them.
 */
class HomeTopPageViewModel (
    private val postUsecase: PostUsecase = PostUsecaseImpl(),
    private val searchUsecase: SearchUsecase = SearchUsecaseImpl(),
    private val categoryUsecase: CategoryUsecase = CategoryUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
    private val userUsecase: UserUsecase = UserUsecaseImpl(),
    private val postRepo: PostRepository = PostRepositoryImpl(),
    private val profileRepo: ProfileRepository = ProfileRepositoryImpl(),
    private val areaRepo: AreaRepository = AreaRepositoryImpl()
): ViewModel() {


    val initialPostNum = 100

    /**
     * Page size shared by getPaginateRange, shouldShowPrev and shouldShowNext, so changing it
     * moves all three together.
     */
    val postNumPerPage = 100

    val infiniteScrollLimit = 30

    val listInfiniteScrollThreshold = 5

    /**
     * Each of the four SearchType entries is mapped to its own value.
     */
    val searchTypes = mapOf(
        SearchType.All to SearchType.All.value,
        SearchType.Post to SearchType.Post.value,
        SearchType.Tag to SearchType.Tag.value,
        SearchType.User to SearchType.User.value
    )

    /**
     * Menu for the user's own posts: share, edit, delete. Each action is paired with its Japanese
     * label.
     */
    val choicesForMyMenuModal = listOf(
        Pair(PostMenuType.PostShare, "シェアする"),
        Pair(PostMenuType.PostEdit, "編集する"),
        Pair(PostMenuType.PostDelete, "削除する")
    )

    /**
     * Menu for other users' posts: share, report this post, report this user.
     */
    val choicesForOtherMenuModal = listOf(
        Pair(PostMenuType.PostShare, "シェアする"),
        Pair(PostMenuType.PostReport, "この投稿を報告する"),
        Pair(PostMenuType.UserReport, "このユーザーを報告する")
    )



    fun createMarkers(posts: Array<PostModel>, focusedPostId: Int): List<AreaMapMarker> {
        return posts.mapNotNull {
            // A post without an id is never focused, so a null id gives false instead of a match.
            val isFocused = it.id?.let { id -> id == focusedPostId } ?: false
            // When createMarker returns null, mapNotNull drops that post, so the result can be
            // shorter than posts.
            postUsecase.createMarker(it, isFocused)
        }
    }

    fun readAreas(): Single<List<AreaEntity>> {
        return areaRepo.readAreaEntities()
    }
    fun selectedAreaId(): Int? {
        return areaRepo.areaId()
    }

    fun observeArea(): Observable<List<AreaEntity>> {
        return areaRepo.observableLocalDB()
    }

    fun fetchPost(savableState: PostQueryState, limit: Int?, offset: Int?): Single<PostInfo> {

        val ltt = savableState.center?.latitude
        val lgt = savableState.center?.longitude
        val rdu = savableState.radius
        val wd = savableState.searchWord
        // Only categories flagged active are sent. If none are active, the request carries an
        // empty list.
        val ctg = savableState.categoryState
            .filter {it.value.active}
            .map { it.key }

        // When center is null, latitude and longitude are both null, so the request has no
        // location.
        val req = PostsApi.Get.Request(
            categories = ctg,
            caption = wd,
            latitude = ltt,
            longitude = lgt,
            radius = rdu,
            limit = limit,
            offset = offset
        )

        return postUsecase.fetch(req)
    }

    /**
     * カテゴリ毎の投稿数のみ取得
     */
    fun fetchPostCategorySummary(savableState: PostQueryState): Single<PostsApi.Get.Response.Data.CategoryCountData> {

        val ltt = savableState.center?.latitude
        val lgt = savableState.center?.longitude
        val rdu = savableState.radius
        val wd = savableState.searchWord

        // limit = 0 asks for counts only. Categories are left out, so the counts are not narrowed
        // by the current category selection.
        val req = PostsApi.Get.Request(
            latitude = ltt,
            longitude = lgt,
            radius = rdu,
            caption = wd,
            limit = 0
        )

        // A response without categoryCounts turns into an ApplicationError.JsonParse error in the
        // returned Single.
        return postUsecase.fetch(req).map { it.categoryCounts ?: throw ApplicationError.JsonParse }
    }

    fun toggleFavorite(postId: Int): Single<Unit> {
        return postUsecase.toggleFavorite(postId)
    }

    fun toggleStock(postId: Int): Single<Unit> {
        return postUsecase.toggleStock(postId)
    }

    /**
     * ページのアイテムの範囲を取得
     */
    fun getPaginateRange (page: Int, num: Int): IntRange {
        // End is capped at num - 1. Example: page 1, num 150 gives 100..149 and page 0, num 40
        // gives 0..39. When page * postNumPerPage is at or past num the range is empty, e.g. page
        // 2, num 150 gives 200..149.
        return IntRange(
            page * postNumPerPage,
            (min(page * postNumPerPage + postNumPerPage, num)) - 1
        )
    }

    fun getPost (postId: Int): PostModel? {
        // Reads only the repository cache and makes no request, so a post not yet cached yields
        // null.
        val cachedPost = postRepo.cache[postId]
        return cachedPost
    }

    fun deletePost (postId: Int): Single<PostApi.Delete.Response> {
        return postUsecase.deletePost(postId)
    }

    /**
     * ログインユーザーのuidを取得
     */
    fun getProfileUid(): Single<String> {
        // When the membership or its uid is absent, the Single emits an empty string instead of
        // failing.
        return profileRepo.membership()
            .map { it.value?.uid ?: "" }
    }

    fun search(request: SearchTargetsApi.Get.Request): Single<SearchTargetsApi.Get.Response.Data> {
        return searchUsecase.search(request)
    }

    fun reportPost (postId: Int, request: PostReportApi.Post.Request): Single<PostReportApi.Post.Response> {
        return postUsecase.reportPost(postId, request)
    }

    fun reportPostUser (userId: String, request: UserReportApi.Post.Request): Single<UserReportApi.Post.Response> {
        return userUsecase.reportPostUser(userId, request)
    }

    fun pickedUpCategoriesForButton (categoryState: Map<CategoryType, CategoryStateValue>): List<CategoryType> {
        return categoryUsecase.pickupForButtons(categoryState)
    }

    fun setUserId (uid: String?) {
        fAUsecase.setUserId(uid)
    }

    fun log(event: LogEvent) {
        fAUsecase.log(event)
    }

    fun entryType(): Single<Optional<EntryType>> {
        return profileRepo.membershipEntry()
    }

    fun trackGuestEvent(event: AnalyticsEvent.Guest): Single<Unit> {
        return metapsAnalyticsUsecase.trackGuestEvent(event)
    }

    fun trackSearchEvent(event: AnalyticsEvent.Search) {
        metapsAnalyticsUsecase.trackSearchEvent(event)
    }

    fun trackEngagementEvent(event: AnalyticsEvent.Engagement) {
        metapsAnalyticsUsecase.trackEngagementEvent(event)
    }

    fun trackSwitchEvent(event: AnalyticsEvent.Switch) {
        metapsAnalyticsUsecase.trackSwitchEvent(event)
    }
    fun trackViewerEvent(event: AnalyticsEvent.Viewer) {
        metapsAnalyticsUsecase.trackViewerEvent(event)
    }

    fun trackViewerEventWithValue(event: AnalyticsEvent.Viewer, value: Double) {
        metapsAnalyticsUsecase.trackViewerEventWithValue(event, value)
    }

    fun trackLargeScaleEventWithValue(event: AnalyticsEvent.LargeScale, value: Double) {
        metapsAnalyticsUsecase.trackLargeScaleEventWithValue(event, value)
    }

    fun trackSelectCategoryEvent(event: AnalyticsEvent.SelectCategory) {
        metapsAnalyticsUsecase.trackSelectCategoryEvent(event)
    }

    fun trackLoadPostEvent(event: AnalyticsEvent.LoadPost) {
        metapsAnalyticsUsecase.trackLoadPostEvent(event)
    }

    /**
     * 全カテゴリが選択されていなければ、選択中の各カテゴリーのイベントを通知
     */
    fun sendSelectCategoryEvent(categoryState: Map<CategoryType, CategoryStateValue>) {
        // When isAllActive holds, no event is sent.
        if (categoryState.isAllActive) {
            return
        }

        val actives = categoryState.filter { it.value.active }

        // Active categories with no entry in categorySelectCategoryEvent are skipped.
        val events = actives.mapNotNull { categorySelectCategoryEvent[it.key] }

        // One event is tracked per remaining active category.
        for (e in events) {
            trackSelectCategoryEvent(e)
        }
    }

    /**
     * 初回起動が済んでいるか
     */
    fun isDoneFirstLaunch(): Boolean {
        return profileRepo.isDoneFirstLaunch()
    }

    fun shouldShowPrev (savableState: HomeTopSavableState): Boolean {
        // Example: paginate 1 with 150 posts gives true. On page 0, or when all posts fit on one
        // page, it is false.
        return savableState.paginate > 0 && savableState.totalPostCount > postNumPerPage
    }
    fun shouldShowNext (savableState: HomeTopSavableState): Boolean {
        // True while posts remain past the current page. Example: 150 posts give true on paginate
        // 0 (100 < 150) and false on paginate 1 (200 < 150 fails). Exactly 100 posts give false.
        return (savableState.paginate + 1) * postNumPerPage < savableState.totalPostCount
                && savableState.totalPostCount > postNumPerPage
    }

    fun setIsDoneFirstLaunch(isDone: Boolean) {
        profileRepo.setIsDoneFirstLaunch(isDone)
    }

    fun handleError(t: Throwable) {
        // The throwable's string form is logged first, so the event is recorded even when
        // defaultErrorHandler rethrows or ends the flow.
        fAUsecase.log(
            LogEvent.AppException(
                reason = t.toString()
            )
        )
        defaultErrorHandler(t)
    }
}
