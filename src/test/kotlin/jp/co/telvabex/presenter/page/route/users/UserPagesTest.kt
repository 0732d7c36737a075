/*
 * Checks the follow and block flows between two members registered before each test.
 * TestApp.member returns each user id, and because bobby is registered last he stays signed in, so
 * every action is his toward alice. Each result is read back through the users' lists.
 */
package jp.co.telvabex.presenter.page.route.users

import jp.co.telvabex.TestApp
import jp.co.telvabex.presenter.page.route.users.blocking.BlockingUserViewModel
import jp.co.telvabex.presenter.page.route.users.follow.FollowUserPageViewModel
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPagesTest {
    private lateinit var server: StubServer
    private lateinit var alice: String
    private lateinit var bob: String

    @Before
    fun setUp() {
        server = TestApp.start()
        alice = TestApp.member(server, "09031110001", "alice")
        bob = TestApp.member(server, "09031110002", "bobby") // signed in from here on
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun followToggledTwiceShowsInBothFollowLists() {
        val mine = FollowUserPageViewModel()
        // toggleFollow returns a status string: "followed" for the first call and "unfollowed" for
        // the second.
        assertEquals("followed", mine.toggleFollow(alice).blockingGet())
        assertEquals(listOf(alice), mine.fetchMyFollowings().blockingGet().map { it.userId })
        // Alice's followers are read through a model built with her id, and they list bob.
        assertEquals(listOf(bob), FollowUserPageViewModel(alice).fetchFollowers().blockingGet().map { it.userId })

        assertEquals("unfollowed", mine.toggleFollow(alice).blockingGet())
        assertTrue(mine.fetchFollowings().blockingGet().isEmpty())
        assertTrue(FollowUserPageViewModel(alice).fetchFollowers().blockingGet().isEmpty())
    }

    @Test
    fun blockFromTheUserPageThenUnblockAndUndoFromTheList() {
        // Blocking from alice's user page is then seen both in the block list and in her profile's
        // block flag.
        UserPageViewModel(alice).toggleBlock().blockingGet()
        val list = BlockingUserViewModel()
        assertEquals(listOf(alice), list.fetchBlockUsers().blockingGet().map { it.userId })
        assertEquals(true, UserPageViewModel(alice).fetchUser().blockingGet().block)

        // Unblocking from the list removes her from it.
        list.deleteBlockingUser(alice).blockingGet()
        assertTrue(list.fetchBlockUsers().blockingGet().isEmpty())
        // the list keeps the row: tapping it again blocks once more
        list.toggleBlock(alice).blockingGet()
        assertEquals(listOf(alice), list.fetchBlockUsers().blockingGet().map { it.userId })
    }
}
