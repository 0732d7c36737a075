/*
 * Checks the home, my page and notification tab view models against a fresh stub server for each
 * test. Most tests sign a member in and add posts with TestApp.post, whose optional last two
 * arguments place a post elsewhere. They then query a 2000-radius area around the tokyo point
 * built by area(). Paging, category counts, search, likes, stocks, deletion and state saving are
 * checked through the models' blocking Rx results.
 */
package jp.co.telvabex.presenter.page.route.tab

import androidx.compose.runtime.saveable.SaverScope
import com.google.android.gms.maps.model.LatLng
import com.metaps.analytics.Analytics
import jp.co.telvabex.TestApp
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.presenter.page.route.tab.home.HomeTopPageViewModel
import jp.co.telvabex.presenter.page.route.tab.home.HomeTopSavableState
import jp.co.telvabex.presenter.page.route.tab.my.MyTopPageViewModel
import jp.co.telvabex.presenter.page.route.tab.notification.NotificationTopViewModel
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi
import jp.co.telvabex.state.DefaultCategoryState
import jp.co.telvabex.state.activateExclusively
import jp.co.telvabex.usecase.UserUsecaseImpl
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabPagesTest {
    private lateinit var server: StubServer
    /**
     * The centre of every area query and of the search below.
     */
    private val tokyo = LatLng(35.68, 139.75)

    @Before
    fun setUp() {
        server = TestApp.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Builds a new state on each call, so a category filter set on one query does not carry into
     * the next.
     */
    private fun area() = HomeTopSavableState(center = tokyo, radius = 2000)

    @Test
    fun homePostsOfTheAreaByCategoryWithTheirCounts() {
        TestApp.member(server, "09031110001", "homer")
        TestApp.post("ラーメン", listOf(2))
        TestApp.post("公園の桜", listOf(1, 7))
        // This post is placed outside the area, so the totals below count only the two Tokyo
        // posts.
        TestApp.post("大阪の串カツ", listOf(2), 34.69, 135.50)
        val model = HomeTopPageViewModel()
        val query = area()

        val all = model.fetchPost(query, model.initialPostNum, 0).blockingGet()
        assertEquals(2, all.totalCount)
        // The two in-area posts, with categories [2] and [1, 7], give one count each to three
        // categories and none to the fourth, while the post outside the area adds nothing.
        assertEquals(listOf(1, 1, 1, 0), all.categoryCounts!!.run { listOf(eat, discovery, view, play) })

        query.categoryState = DefaultCategoryState.activateExclusively(CategoryType.Eat)
        assertEquals(listOf("ラーメン"), model.fetchPost(query, model.initialPostNum, 0).blockingGet().posts!!.map { it.caption })
        // the counts for the category bar ignore the category filter
        assertEquals(1, model.fetchPostCategorySummary(query).blockingGet().discovery)
    }

    @Test
    fun homePagingStopsAtTheTotalCount() {
        TestApp.member(server, "09031110002", "pager")
        repeat(3) { TestApp.post("朝市 $it") }
        val model = HomeTopPageViewModel()
        // A page of 2 from offset 0 reports the full total of 3 posts.
        val first = model.fetchPost(area(), 2, 0).blockingGet()
        assertEquals(3, first.totalCount)
        // The next page starts at offset 2, after the posts already shown, so only the third post
        // remains.
        assertEquals(1, model.fetchPost(area(), model.infiniteScrollLimit, first.posts!!.size).blockingGet().posts!!.size)

        // With 250 posts, the default page shows next but not previous, while page 2 shows
        // previous but not next.
        val map = HomeTopSavableState(totalPostCount = 250)
        assertTrue(model.shouldShowNext(map))
        assertFalse(model.shouldShowPrev(map))
        map.paginate = 2
        assertFalse(model.shouldShowNext(map))
        assertTrue(model.shouldShowPrev(map))
        // Page 2 of a 250-post total covers 200..249, so the range stops at the total.
        assertEquals(200..249, model.getPaginateRange(2, 250))
    }

    @Test
    fun homeStateSurvivesSaveAndRestore() {
        val state = area().apply {
            categoryState = DefaultCategoryState.activateExclusively(CategoryType.View)
            postIds = listOf(3, 5)
            isRefresh = false
        }
        // The SaverScope accepts every value, so save drops nothing and the round trip tests only
        // the saver itself.
        val saved = with(HomeTopSavableState.SAVER) { object : SaverScope { override fun canBeSaved(value: Any) = true }.save(state) }
        val restored = HomeTopSavableState.SAVER.restore(saved!!)!!
        assertEquals(state.categoryState, restored.categoryState)
        assertEquals(listOf(3, 5), restored.postIds)
        assertFalse(restored.isRefresh)
    }

    @Test
    fun searchFindsUsersTagsAndPostsAndAnEmptyKeywordNothing() {
        TestApp.member(server, "09031110003", "ramen_fan")
        TestApp.post("ramen night #ramen_club")
        val model = HomeTopPageViewModel()
        // The keyword matches the member's custom id, the hashtag and the caption, so each of the
        // three result lists holds one entry.
        val found = model.search(SearchTargetsApi.Get.Request(keyword = "ramen", latitude = tokyo.latitude, longitude = tokyo.longitude, radius = 2000)).blockingGet()
        assertEquals(listOf("ramen_fan"), found.users!!.map { it.customId })
        assertEquals(listOf("ramen_club"), found.tags!!.map { it.name })
        assertEquals(listOf("ramen night #ramen_club"), found.posts!!.map { it.caption })
        // An empty keyword returns no counts at all.
        assertNull(model.search(SearchTargetsApi.Get.Request(keyword = "")).blockingGet().totalCounts)
    }

    @Test
    fun likeStockAndDeleteFromTheHomeList() {
        // member returns the new user's uid, which is compared with the profile uid and the post
        // owner below.
        val uid = TestApp.member(server, "09031110004", "liker")
        TestApp.post("朝焼け")
        val model = HomeTopPageViewModel()
        val post = model.fetchPost(area(), model.initialPostNum, 0).blockingGet().posts!!.single()
        // the post menu offers edit and delete only on one's own posts
        assertEquals(uid, model.getProfileUid().blockingGet())
        assertEquals(post.userUid, uid)

        model.toggleFavorite(post.id!!).blockingGet()
        model.toggleStock(post.id!!).blockingGet()
        // After both toggles, the post held by the model shows favorite and stock set.
        assertEquals(listOf(true, true), model.getPost(post.id!!)!!.run { listOf(favorite, stock) })
        val listed = model.fetchPost(area(), model.initialPostNum, 0).blockingGet().posts!!.single()
        assertEquals(listOf(true, true), listOf(listed.favorite, listed.stock))
        // This member's own like counts, so the count is 1.
        assertEquals(1, listed.favoriteCount)

        // Deleting removes the post from the model and from the server's area total.
        model.deletePost(post.id!!).blockingGet()
        assertNull(model.getPost(post.id!!))
        assertEquals(0, model.fetchPost(area(), model.initialPostNum, 0).blockingGet().totalCount)
    }

    @Test
    fun myPageShowsOwnPostsAndSwitchesBetweenMapAndGrid() {
        TestApp.member(server, "09031110005", "mine")
        TestApp.post("自分の投稿")
        val model = MyTopPageViewModel()
        assertEquals(listOf("自分の投稿"), model.fetchProfile().blockingGet().posts!!.map { it.caption })

        // The event log is shared, so it is cleared first so that only this test's events are
        // compared.
        Analytics.events.clear()
        // togglePostDisplayType returns the other display type and logs an event, giving one event
        // per switch in that order.
        assertEquals(PostDisplayType.List, model.togglePostDisplayType(PostDisplayType.Map))
        assertEquals(PostDisplayType.Map, model.togglePostDisplayType(PostDisplayType.List))
        assertEquals(listOf("switch_list", "switch_map"), Analytics.events.map { it.second })
    }

    @Test
    fun notificationHistoriesComePageByPage() {
        UserUsecaseImpl().registerProvisionally().blockingGet()
        val model = NotificationTopViewModel()
        // A page of 2 from offset 0 out of the 3 histories the stub holds for a new user.
        val first = model.fetchPushNoticeHistories(2, 0).blockingGet()
        assertEquals(3, first.totalCount)
        assertEquals(listOf("新機能のお知らせ", "メンテナンスのお知らせ"), first.pushNoticeHistories!!.map { it.title })
        // The rest is read from the offset after the first page.
        val rest = model.fetchPushNoticeHistories(model.fetchNoticeLimit, first.pushNoticeHistories!!.size).blockingGet()
        assertEquals(listOf("Loupeへようこそ"), rest.pushNoticeHistories!!.map { it.title })
    }
}
