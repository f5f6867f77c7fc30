/*
 * Robolectric tests that drive MainActivity against in-memory auth, Firestore and Realtime
 * Database stores plus a local backend, checking tab navigation, the search entry written on
 * arrival, home cards, likes, chats and cleanup on exit. Each test works in a fixed order. setUp
 * resets the shared stores. signIn seeds the account and its DataStore preferences, and searcher
 * optionally seeds other people. Only then does open build the activity, because MainActivity
 * reads the session and preferences as it starts. Work that finishes on background threads is
 * awaited with waitFor, which keeps the main looper and its clock moving until a condition holds.
 */
package com.ixvevel.android.ui.screens

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.viewpager2.widget.ViewPager2
import app.ads.yandex.AppConfig
import app.ads.yandex.ApiRequest
import app.ads.yandex.ConnectionListener
import app.ads.yandex.UserPreferenceKeys
import app.profile.UserCardFragment
import backend.BackendServer
import com.firebase.geofire.GeoFireUtils
import com.firebase.geofire.GeoLocation
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.database.DatabaseMemoryStore
import com.google.firebase.firestore.FirestoreMemoryStore
import com.google.firebase.firestore.GeoPoint
import com.ixvevel.android.Application
import com.ixvevel.android.OnlineService
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.dialog.Dialog
import com.ixvevel.android.ui.screens.dialog.DialogActivity
import com.ixvevel.android.ui.screens.home.HomeFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The stores, the connection listener's flags and AppConfig.userId live in shared objects that
     * outlive one test, so each is reset before anything signs in. Otherwise one test's documents,
     * active search or user id would leak into the next.
     */
    @Before
    fun setUp() {
        BackendServer.start()
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        DatabaseMemoryStore.INSTANCE.clear()
        ConnectionListener.instance.active = false
        ConnectionListener.instance.dialogShown = false
        AppConfig.userId = ""
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, its clock along, until [done] holds (background requests answer on it). */
    private fun waitFor(done: () -> Boolean) {
        // 10_000_000_000 nanoseconds is ten seconds. After that the loop stops without failing,
        // and the caller's own assertion reports what never arrived.
        val deadline = System.nanoTime() + 10_000_000_000L
        // idleFor moves Robolectric's clock 20 ms so delayed main-thread tasks fire, while the
        // real 20 ms sleep gives background threads time to post their answers; the final idle
        // runs whatever they posted last.
        while (!done() && System.nanoTime() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        idle()
    }

    /** Signs a new account up, speaking English; by default a man (0) looking for women (1). */
    private fun signIn(email: String, nickname: String = "Ann", firstStart: Boolean = false, gender: Int = 0): String {
        // Creating the account also signs it in, which is why currentUser can be read with !!
        // further down.
        Firebase.auth.createUserWithEmailAndPassword(email, "secret1")
        idle()
        runBlocking {
            AppConfig.getDataStore().edit {
                // Clearing first drops preferences left by an earlier test. A blank nickname
                // leaves the key absent rather than storing an empty value, which is what the
                // first-run test relies on.
                it.clear()
                if (nickname.isNotEmpty()) it[UserPreferenceKeys.nickname] = nickname
                it[UserPreferenceKeys.firstStart] = firstStart
                it[UserPreferenceKeys.userSex] = gender
                // The searched gender is always the other one: gender 0 gives searchSex 1, and
                // gender 1 gives searchSex 0.
                it[UserPreferenceKeys.searchSex] = 1 - gender
            }
        }
        AppConfig.userId = Firebase.auth.currentUser!!.uid
        return AppConfig.userId
    }

    /**
     * setup() takes the activity through create, start and resume; the idle then runs what those
     * steps posted to the main looper before the caller inspects the UI.
     */
    private fun open(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().also { idle() }

    /**
     * Seeds a person the viewer's search can find: a 30-year-old profile with the given about
     * text, and an English search entry for the opposite gender, with a place and geohash only
     * when a location is given.
     */
    private fun searcher(uid: String, nickname: String, about: String = "", location: GeoPoint? = null, gender: String = "female") {
        // 30L keeps the product a Long, since 30 × 366 days is 948,672,000,000 ms, far beyond Int.
        // 10,980 days is just over 30 years, so the card's age reads 30, as the home-cards test
        // expects.
        FirestoreMemoryStore.set("users/$uid", mapOf("nickname" to nickname, "information" to about,
            "birthday" to Timestamp(Date(System.currentTimeMillis() - 30L * 366 * 24 * 3600 * 1000))))
        FirestoreMemoryStore.set("search/$uid", mapOf("nickname" to nickname, "language" to "en", "gender" to gender,
            "search_gender" to if (gender == "female") "male" else "female", "geohash" to location?.let { "u4pr" }, "location" to location))
        // Already being paired with someone else, so the backend doesn't pair them with the viewer.
        DatabaseMemoryStore.INSTANCE.set(listOf("connection", uid), mapOf("id" to "elsewhere"))
    }

    /**
     * The cast fails if no fragment carries the home tag, so callers must wait until the activity
     * has shown the home tab.
     */
    private fun home(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("fragment_home") as HomeFragment

    /**
     * Only the card fragments the home pager has created so far, in the order its child fragment
     * manager holds them.
     */
    private fun cards(activity: MainActivity) = home(activity).childFragmentManager.fragments.filterIsInstance<UserCardFragment>()

    /**
     * Back from another tab selects home again. Back on home shows a snackbar instead of
     * finishing, and only the snackbar's action finishes the activity.
     */
    @Test
    fun bottomBarSwitchesTabsAndBackReturnsHomeThenAsksToClose() {
        signIn("ann@example.com")
        val activity = open().get()
        val bar = activity.findViewById<BottomNavigationView>(R.id.mainNavigationBar)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("fragment_home"))

        bar.selectedItemId = R.id.bottomNavFeed
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("fragment_feed"))
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.bottomNavHome, bar.selectedItemId)

        bar.selectedItemId = R.id.bottomNavProfile
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("fragment_profile"))
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("fragment_home"))

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(activity.isFinishing)
        val snackbar = activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
        assertEquals(activity.getString(R.string.close_application), snackbar.text.toString())
        activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun arrivalStartsTheSearchAndAPartnerOpensTheChat() {
        val ann = signIn("ann@example.com")
        val activity = open().get()
        // Location is declined: the answer, not the session check, starts the one search.
        val asked = shadowOf(activity).lastRequestedPermission
        // Android 12 and later ignore a fine location request that comes without coarse.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
        // Both permissions are denied, so the search that follows goes out without a place and
        // therefore without a geohash.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        waitFor { FirestoreMemoryStore.get("search/$ann") != null }
        val search = FirestoreMemoryStore.get("search/$ann")!!
        assertEquals("Ann", search["nickname"])
        assertNull(search["geohash"])
        assertTrue(ConnectionListener.instance.active)

        // Bob, on another device, searches for a man: the backend pairs him with Ann, whose listener opens the chat.
        Application.isForeground = true
        // Signing out and creating a second account switches the shared auth to that user, whose
        // token identifies the request to the backend while the activity's listener stays active.
        Firebase.auth.signOut()
        Firebase.auth.createUserWithEmailAndPassword("bob@example.com", "secret1")
        idle()
        // The test reads .result immediately, relying on the token task already being complete
        // after the idle.
        val bobToken = Firebase.auth.currentUser!!.getIdToken(false).result!!.token!!
        var answered = false
        // Success and error both set answered, so the wait also ends if the backend refuses; the
        // started-activity assertion then decides the outcome.
        ApiRequest(ApiRequest {
            action = "startSearch"
            body = Application.encode(JSONObject().put("token", bobToken).put("nickname", "Bob").put("language", "en")
                .put("user_gender", "female").put("search_gender", "male").toString())
            onSuccess = { answered = true }
            onError = { answered = true }
        }).send()
        // The chat is started through the application, so it is read from the application's shadow
        // rather than the activity's.
        waitFor { answered && shadowOf(app).peekNextStartedActivity() != null }
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(DialogActivity::class.java.name, chat.component!!.className)
    }

    @Test
    fun withLocationTheSearchCarriesThePlaceAndCardsTheDistance() {
        val ann = signIn("ann@example.com")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        // GPS is enabled and a fix is simulated before open, so the activity finds a place on its
        // first location read.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 56.95; longitude = 24.10; time = System.currentTimeMillis()
        })
        // This person sits 0.1° east. At latitude 56.95 a degree of longitude is about 111.3 × cos
        // 56.95° ≈ 60.7 km, so the card should read about 6.07 km, hence the check for a leading 6
        // and a trailing km.
        searcher("bob", "Bob", location = GeoPoint(56.95, 24.20))
        searcher("cara", "Cara")
        // Cara has no place: her card shows no distance, and showing it doesn't fail.
        var failure: Throwable? = null
        // Errors thrown on the main thread while cards bind are caught here instead of ending the
        // test at once. They are checked with assertNull after the previous handler is put back.
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> failure = e }
        val activity = open().get()
        waitFor { FirestoreMemoryStore.get("search/$ann") != null && cards(activity).size == 2 }
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertNull(failure)
        val search = FirestoreMemoryStore.get("search/$ann")!!
        assertEquals(GeoPoint(56.95, 24.10), search["location"])
        // The stored geohash is the one GeoFire computes for the device's own point.
        assertEquals(GeoFireUtils.getGeoHashForLocation(GeoLocation(56.95, 24.10)), search["geohash"])
        // The first card is expected to be the one with a place. Its distance is filled in after
        // binding, hence the second wait.
        waitFor { cards(activity).first().binding.distanceText.text.isNotEmpty() }
        val distance = cards(activity).first().binding.distanceText.text.toString()
        assertTrue(distance, distance.startsWith("6") && distance.endsWith(" km"))
    }

    @Test
    fun firstRunWithoutNicknameOpensOptionsOnce() {
        // With firstStart true and no stored nickname, the user is sent to OptionsActivity and
        // MainActivity finishes. The wait then confirms the flag was written back as false, which
        // is why the second open stays.
        signIn("ann@example.com", nickname = "", firstStart = true)
        val first = open().get()
        assertEquals(OptionsActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)
        waitFor { runBlocking { AppConfig.getDataStore().data.first()[UserPreferenceKeys.firstStart] } == false }

        val second = open().get()
        assertFalse(second.isFinishing)
    }

    @Test
    fun noSessionSignsOutAndGoesBackToLaunch() {
        signIn("ann@example.com")
        // No Firebase user remains, so MainActivity starts LaunchActivity and finishes.
        Firebase.auth.signOut()
        val activity = open().get()
        assertEquals(LaunchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeShowsCardsOfPeopleSearchingAndPagesOn() {
        signIn("ann@example.com")
        // The card is expected to show the nickname joined to the age from the seeded birthday,
        // and the about text on its own line.
        searcher("bob", "Bob", "Hi there")
        open().get().let { activity ->
            waitFor { cards(activity).isNotEmpty() }
            val card = cards(activity).first()
            assertEquals("Bob, 30", card.binding.nicknameText.text.toString())
            assertEquals("Hi there", card.binding.aboutText.text.toString())
        }
    }

    @Test
    fun thePagerLoadsTheNextPageNearItsEnd() {
        signIn("ann@example.com")
        (1..6).forEach { searcher("u$it", "User $it") }
        val activity = open().get()
        val pager = home(activity).requireView().findViewById<ViewPager2>(R.id.viewPager)
        // Waits for at least five of the six seeded people, then jumps three pages before the end.
        // With a first page of 5 that is position 2; the next load adds the sixth person, so
        // itemCount becomes 6.
        waitFor { (pager.adapter?.itemCount ?: 0) >= 5 }
        val firstPage = pager.adapter!!.itemCount
        pager.setCurrentItem(firstPage - 3, false) // three pages before the end (HomeFragment's PagerState)
        waitFor { pager.adapter!!.itemCount > firstPage }
        assertEquals(firstPage + 1, pager.adapter!!.itemCount)
    }

    @Test
    fun aCardLikesAndOpensTheChat() {
        val ann = signIn("ann@example.com")
        searcher("bob", "Bob")
        val activity = open().get()
        waitFor { cards(activity).isNotEmpty() && cards(activity).first().binding.message.visibility == View.VISIBLE }
        val card = cards(activity).first()

        // The like writes a document under the other person's likes, keyed by the viewer's uid,
        // and the button's text becomes the added string.
        card.binding.like.performClick()
        waitFor { FirestoreMemoryStore.get("users/bob/likes/$ann") != null }
        assertEquals(activity.getString(R.string.added), card.binding.like.text.toString())

        card.binding.message.performClick()
        idle()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(DialogActivity::class.java.name, chat.component!!.className)
        // A new chat with Bob: his name shows, and what Ann sends lands under the chat's own key.
        val dialog = Robolectric.buildActivity(DialogActivity::class.java, chat).setup().get()
        idle()
        assertFalse(dialog.isFinishing)
        assertEquals("Bob", dialog.binding.textName.text.toString())
        dialog.binding.fieldInputMessage.setText("Hi Bob")
        dialog.binding.buttonDialogSend.performClick()
        idle()
        // chatID is read from the dialog activity, so the message is looked up under whatever key
        // it chose for the new chat.
        val stored = DatabaseMemoryStore.INSTANCE.get(listOf("dialogs", dialog.chatID)) as Map<*, *>
        assertTrue(stored.values.any { (it as Map<*, *>)["text"] == "Hi Bob" && it["sender"] == ann })
    }

    @Test
    fun loadErrorShowsRetryThatSearchesAgain() {
        // Gender 1 searches for gender 0 and no one is seeded yet, so the first load yields no
        // cards and the progress view turns clickable.
        signIn("ann@example.com", gender = 1)
        val activity = open().get()
        val progress = home(activity).requireView().findViewById<View>(R.id.progressView)
        waitFor { progress.isClickable }
        assertTrue(cards(activity).isEmpty())

        // A male searcher now matches, and clicking the progress view searches again and shows his
        // card.
        searcher("bob", "Bob", gender = "male")
        progress.performClick()
        waitFor { cards(activity).isNotEmpty() }
        assertEquals("bob", cards(activity).first().user.uid)
    }

    @Test
    fun leavingTakesTheUserOutOfTheSearch() {
        val ann = signIn("ann@example.com")
        val controller = open()
        waitFor { FirestoreMemoryStore.get("search/$ann") != null }
        // finish() first marks the activity as finishing, as a real exit does, before the
        // lifecycle is wound down.
        controller.get().finish()
        controller.pause().stop().destroy()
        idle()
        assertNull(FirestoreMemoryStore.get("search/$ann"))
        assertFalse(ConnectionListener.instance.active)
    }

    @Test
    fun leavingAfterAChatEndsThePresenceThoughTheSearchIsActive() {
        val ann = signIn("ann@example.com")
        val controller = open()
        waitFor { ConnectionListener.instance.active }
        Robolectric.buildActivity(DialogActivity::class.java, Intent(app, DialogActivity::class.java)
            .putExtra("dialog", Dialog("chat1", false, "bob", "Bob"))).setup().also { idle() }
        // Opening the chat started OnlineService. The intent Robolectric recorded is used to
        // create and start the service, which marks the user online.
        val service = Robolectric.buildService(OnlineService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        assertEquals(true, DatabaseMemoryStore.INSTANCE.get(listOf("online", ann)))

        controller.get().finish()
        controller.pause().stop().destroy()
        // Once MainActivity exits, the service has stopped itself, and only its destruction clears
        // the online flag.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        assertNull(DatabaseMemoryStore.INSTANCE.get(listOf("online", ann)))
    }
}
