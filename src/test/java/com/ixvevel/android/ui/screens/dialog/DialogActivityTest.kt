/*
 * Robolectric tests that drive the chat screen against the backend started by BackendServer and
 * the Firebase auth, Firestore and Realtime Database stores the tests read and clear directly.
 * setUp resets every shared singleton. Each test then does one of two things: it pairs two
 * signed-up users through the backend's startSearch action, or it opens DialogActivity directly
 * with a Dialog extra and writes the partner's messages into the database. The main looper is
 * paused, so each step that posts work is followed by idle() before anything is asserted. The
 * tests cover pairing in the foreground and in the background, sending and receiving, following
 * the list, the emoji popup, ending a chat, reporting and the service chat without input.
 */
package com.ixvevel.android.ui.screens.dialog

import app.ads.yandex.AppSettings
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import actions.ViewClickAction
import app.emoji.EmojiPagerAdapter
import com.ixvevel.android.ui.components.emoji.Emoji
import utils.EmojiPopupController
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.yandex.AppConfig
import app.ads.yandex.AppLifecycleObserver
import app.ads.yandex.ConnectionListener
import app.ads.yandex.NotificationHelper
import backend.BackendServer
import chat.ChatState
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.database.DatabaseMemoryStore
import com.google.firebase.database.database
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.Application
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.MainActivity
import app.ads.yandex.ApiRequest
import org.json.JSONObject
import androidx.datastore.preferences.core.edit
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialogActivityTest {
    /**
     * The getter reads the application again on every access, so each test gets the instance
     * Robolectric created for that test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The shadow NotificationManager lets a test read back a posted notification by its id.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun setUp() {
        // Static state survives between tests in the same JVM. Without this reset, a signed-in
        // user, stored chats, a shown connection dialog or a queued dialog from one test would
        // carry into the next.
        BackendServer.start()
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        DatabaseMemoryStore.INSTANCE.clear()
        // Both flags start false, so the listener is inactive and no dialog counts as shown until
        // pair() calls ConnectionListener.start().
        ConnectionListener.instance.active = false
        ConnectionListener.instance.dialogShown = false
        // Cleared here because the background pairing test asserts that this queued dialog is
        // consumed once the app returns.
        Application.pendingDialog = null
        // Message notifications are switched on before each test.
        setMessageNotifications(true)
    }

    /**
     * DataStore edit is a suspend call, so runBlocking waits until the boolean is written under
     * the key "notifications_message".
     */
    private fun setMessageNotifications(on: Boolean) = kotlinx.coroutines.runBlocking {
        AppSettings.getSettingsStore(app).edit { it[androidx.datastore.preferences.core.booleanPreferencesKey("notifications_message")] = on }
    }

    /**
     * Runs every task queued on the paused main looper, including listener callbacks and task
     * completions posted by the Firebase calls.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs [email] up and returns its uid and token. */
    private fun signUp(email: String): Pair<String, String> {
        // Account creation completes through tasks on the main looper, so the idle() is needed
        // before currentUser is set; the !! throws if sign-up did not finish.
        Firebase.auth.createUserWithEmailAndPassword(email, "secret1")
        idle()
        val user = Firebase.auth.currentUser!!
        // result is read without waiting, so the token task must already be complete at this
        // point.
        return user.uid to user.getIdToken(false).result!!.token!!
    }

    /**
     * Sends the startSearch request and then polls for up to 10 seconds, idling and sleeping 10 ms
     * per round, until the success or error callback sets done. The outcome is not checked: a
     * timeout or an error returns quietly, and later assertions report the failure.
     */
    private fun startSearch(token: String, nickname: String, gender: String, wanted: String) {
        var done = false
        ApiRequest(ApiRequest {
            action = "startSearch"
            body = Application.encode(
                JSONObject().put("token", token).put("nickname", nickname).put("language", "en")
                    .put("user_gender", gender).put("search_gender", wanted).toString()
            )
            onSuccess = { done = true }
            onError = { done = true }
        }).send()
        // The sleep gives the asynchronous reply time to arrive between idles, instead of spinning
        // on an empty looper.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(10) }
        // A last idle runs whatever the callback posted, such as a started activity or a
        // notification.
        idle()
    }

    /** Bob waits, Ann (signed in on this device) searches: the backend pairs them. */
    private fun pair(): String {
        val (_, bobToken) = signUp("bob@example.com")
        startSearch(bobToken, "Bob", "male", "female")
        Firebase.auth.signOut()
        val (ann, annToken) = signUp("ann@example.com")
        AppConfig.userId = ann
        ConnectionListener.start()
        startSearch(annToken, "Ann", "female", "male")
        return ann
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle lets the first
     * database reads settle. The controller is returned so a test can reach the activity.
     */
    private fun open(dialog: Dialog) =
        Robolectric.buildActivity(DialogActivity::class.java, Intent(app, DialogActivity::class.java).putExtra("dialog", dialog))
            .setup().also { idle() }

    /**
     * With the default id, this is the chat that bobWrites and the stored-data assertions address
     * as "chat1".
     */
    private fun chat(id: String = "chat1") = Dialog(id, false, "bob", "Bob")

    /**
     * Pushes a child under dialogs/<chatId> with sender "bob", as the partner's device would, then
     * idles so the activity's listener receives it.
     */
    private fun bobWrites(chatId: String, text: String) {
        Firebase.database.reference.child("dialogs").child(chatId).push()
            .setValue(mapOf("sender" to "bob", "text" to text, "time" to System.currentTimeMillis()))
        idle()
    }

    @Test
    fun pairingOpensTheChatWithThePartner() {
        // With the app marked as in the foreground, a pairing is expected to start DialogActivity
        // straight away.
        Application.isForeground = true
        pair()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(DialogActivity::class.java.name, started.component!!.className)
        // The activity is built from the exact intent that was started, so the partner's name
        // shown proves the Dialog extra came from the pairing.
        val activity = Robolectric.buildActivity(DialogActivity::class.java, started).setup().get()
        idle()
        assertEquals("Bob", activity.binding.textName.text.toString())
    }

    @Test
    fun pairingInTheBackgroundNotifiesAndOpensOnReturn() {
        Application.isForeground = false
        pair()

        // In the background, no activity is started; instead, the notification with id 2 must be
        // present.
        assertNull(shadowOf(app).nextStartedActivity)
        val posted = notifications.getNotification(2)
        assertNotNull(posted)
        // Tapping it opens the main screen; the app coming back opens the waiting chat.
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        // Calling onStart by hand plays the part of the process coming to the foreground, which
        // must start the queued DialogActivity and clear pendingDialog.
        AppLifecycleObserver().onStart(ProcessLifecycleOwner.get())
        assertEquals(DialogActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(Application.pendingDialog)
    }

    @Test
    fun messagesAreSentAndReceived() {
        // The plain id "ann" is the sender value the stored-message check below expects.
        AppConfig.userId = "ann"
        val activity = open(chat()).get()

        activity.binding.fieldInputMessage.setText("Hi Bob")
        activity.binding.buttonDialogSend.performClick()
        idle()
        bobWrites("chat1", "Hi Ann")

        // Each pushed message is a child map keyed by its push id, so the check scans the values
        // for Ann's text.
        val stored = DatabaseMemoryStore.INSTANCE.get(listOf("dialogs", "chat1")) as Map<*, *>
        assertTrue(stored.values.any { (it as Map<*, *>)["text"] == "Hi Bob" && it["sender"] == "ann" })
        // The order, sent then received, shows that Ann's own message is listed locally and Bob's
        // arrives through the listener; the cast assumes every item is a TextMessage.
        assertEquals(listOf("Hi Bob", "Hi Ann"), activity.viewModel.messages.map { (it as app.models.TextMessage).text })
        assertEquals(2, activity.adapter.itemCount)
        assertEquals("", activity.binding.fieldInputMessage.text.toString())
    }

    @Test
    fun theListFollowsNewMessagesAndScrollDownShowsWhenScrolledUp() {
        AppConfig.userId = "ann"
        val activity = open(chat()).get()
        val list = activity.binding.listMessages
        val layout = list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        val scrollDown = activity.binding.buttonScrollDown
        repeat(30) { bobWrites("chat1", "Message $it") }
        assertEquals(29, layout.findLastVisibleItemPosition())
        assertEquals(View.GONE, scrollDown.visibility)

        list.scrollToPosition(0)
        idle()
        assertEquals(View.VISIBLE, scrollDown.visibility)
        bobWrites("chat1", "One more")
        assertTrue(layout.findLastVisibleItemPosition() < 30)
        scrollDown.performClick()
        idle()
        assertEquals(30, layout.findLastVisibleItemPosition())
        assertEquals(View.GONE, scrollDown.visibility)
    }

    @Test
    fun emojiKeyboardOpensOverTheKeyboardInsertsAndDeletes() {
        AppConfig.userId = "ann"
        val activity = open(chat()).get()
        val button = activity.binding.buttonDialogEmoji
        val input = activity.binding.fieldInputMessage
        input.setText("hi")
        input.setSelection(2)
        button.performClick()
        // The soft keyboard opening (what the popup's layout listener reports) brings the emoji pages up.
        val popup = ((shadowOf(button).onClickListener as ViewClickAction).target as EmojiPopupController).popup
        popup.openListener!!.run()
        assertTrue(popup.isShowing && button.isSelected)

        // The third category button moves the pager to index 2. The first cell of that page's grid
        // is then clicked, and its Emoji text must be appended after "hi".
        popup.contentView.findViewById<View>(R.id.emojiBtn3).performClick()
        val pager = popup.contentView.findViewById<ViewPager>(R.id.viewPager)
        val grid = (pager.adapter as EmojiPagerAdapter).pages[pager.currentItem].rootView.findViewById<GridView>(R.id.emoji_grid)
        assertEquals(2, pager.currentItem)
        grid.adapter.getView(0, null, grid).performClick()
        assertEquals("hi" + (grid.adapter.getItem(0) as Emoji).text, input.text.toString())

        // Backspace is driven by a raw ACTION_DOWN touch rather than performClick. Getting back
        // exactly "hi" shows the emoji is removed whole, even if its text takes several chars.
        popup.contentView.findViewById<View>(R.id.backspaceBtn)
            .dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertEquals("hi", input.text.toString())
        // A second tap on the button closes the popup and clears the selection.
        button.performClick()
        assertFalse(popup.isShowing || button.isSelected)
    }

    @Test
    fun endLeaveAndReport() {
        AppConfig.userId = "ann"
        val controller = open(chat())
        val activity = controller.get()
        // The status bar shows while the chat is active; once the chat has ended, it is hidden.
        assertEquals(View.VISIBLE, activity.binding.layoutStatus.visibility)

        // Back on an active chat asks first.
        activity.onBackPressedDispatcher.onBackPressed()
        // Back only raises a confirmation; the activity keeps running until the positive button is
        // pressed.
        val question = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertFalse(activity.isFinishing)
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        // Confirming sets the state to END and stores a message with "end" true, which is what the
        // other side reads.
        assertEquals(ChatState.END, activity.viewModel.chatState.value)
        val stored = DatabaseMemoryStore.INSTANCE.get(listOf("dialogs", "chat1")) as Map<*, *>
        assertTrue(stored.values.any { (it as Map<*, *>)["end"] == true })

        // The partner leaving ends the other side's chat: the status goes, back leaves at once.
        AppConfig.userId = "bob"
        val other = open(Dialog("chat1", false, "ann", "Ann")).get()
        assertEquals(ChatState.END, other.viewModel.chatState.value)
        assertEquals(View.GONE, other.binding.layoutStatus.visibility)
        // With the chat already ended, back finishes the activity with no question.
        other.onBackPressedDispatcher.onBackPressed()
        assertTrue(other.isFinishing)
    }

    @Test
    fun partnerLeavingIsToldAndReportIsSent() {
        // This test uses a uid from a real sign-up rather than a plain string id.
        AppConfig.userId = signUp("ann@example.com").first
        val activity = open(chat()).get()
        // An entry with "end" true from the partner must raise the partner-left toast.
        Firebase.database.reference.child("dialogs").child("chat1").push().setValue(mapOf("sender" to "bob", "end" to true))
        idle()
        assertEquals(app.getString(R.string.chat_partner_left), ShadowToast.getTextOfLatestToast())

        // The report menu item asks for confirmation first; the report_sent toast appears only
        // after the positive button and an idle.
        shadowOf(activity).clickMenuItem(R.id.chatMenuReport)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(app.getString(R.string.report_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun serviceChatHasNoInput() {
        AppConfig.userId = "ann"
        val activity = open(Dialog("ixvevel-service-news", false, "service", "News")).get()

        val input = activity.binding.layoutInput
        assertEquals(1, input.childCount)
        assertEquals(app.getString(R.string.back), (input.getChildAt(0) as TextView).text.toString())
        assertEquals(View.GONE, activity.binding.layoutStatus.visibility)
        input.getChildAt(0).performClick()
        assertTrue(activity.isFinishing)
    }

}
