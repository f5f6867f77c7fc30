/*
 * Shows one chat conversation: onCreate reads the Dialog parcel from the intent, builds a
 * DialogViewModel for its chat id and profile id, and wires the message list, emoji keyboard,
 * input field and buttons to it. State flows from the view model to the screen through collectors
 * that run only while the activity is started: send-button visibility, message count, chat state
 * and one-off events shown as toasts. Loading messages and observing the chat start in the view
 * model's scope, so they outlive recreation. Leaving goes through handleExit, which closes at once
 * for ended or service chats and otherwise asks for confirmation.
 */
package com.ixvevel.android.ui.screens.dialog

import actions.ActivityAction
import android.graphics.Typeface
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import chat.ActivityTransitions
import chat.ChatState
import chat.ChatType
import chat.DialogClickListener
import chat.DialogConfirmListener
import chat.DialogViewModel
import chat.MessagesScrollListener
import coil.load
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.database.database
import com.ixvevel.android.Application
import com.ixvevel.android.OnlineManager
import com.ixvevel.android.R
import common.DismissListener
import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig as AppStorage
import app.ads.yandex.AppConfig as Session
import databinding.ActivityDialogBinding
import dialogs.AlertBuilder
import emoji.EmojiKeyboard
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.core.app.NotificationManagerCompat
import app.chat.MessageAdapter as MessagesAdapter
import app.view.ViewUtils
import org.json.JSONException
import org.json.JSONObject
import androidx.lifecycle.ViewModelProvider as ViewModelLocator

class DialogActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate only after the chat id check passes; adapter and every collector read
     * it, so none of them may be touched before that point.
     */
    lateinit var viewModel: DialogViewModel
    /**
     * This defaults to CHAT and switches to SERVICE in onCreate for chat ids starting with
     * "ixvevel-service".
     */
    var chatType = ChatType.CHAT

    /**
     * Inflated on first access, which is setContentView in onCreate after setTheme, so the views
     * are built with the chosen theme.
     */
    val binding by lazy { ActivityDialogBinding.inflate(layoutInflater) }
    lateinit var userId: String
    lateinit var chatID: String
    lateinit var profileID: String
    /**
     * Lazy so it is built on first use in onCreate, once viewModel and userId are set; touching it
     * earlier would throw because those lateinit fields are still unset.
     */
    val adapter by lazy { MessagesAdapter(viewModel.messages, userId) }
    /**
     * Holds the events collector so observeViewModel, called from both onCreate and onStart,
     * launches it only once.
     */
    private var eventsJob: Job? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val application = Application.Companion
        // The theme has to be set before super.onCreate and before the binding inflates, or the
        // views would not pick it up.
        setTheme(application.themeId())
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Android 14 and later use the ActivityTransitions helper; older versions fall back to the
        // deprecated overridePendingTransition with the same right-in/left-out pair.
        if (SDK_INT >= 34) {
            ActivityTransitions.applySlideIn(this)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        application.setStatusBarColor(
            this, ViewUtils.resolveThemeColor(this, R.attr.colorPrimary, R.color.colorWhite), true
        )

        // Light navigation bar icons exist only from API 26, so older devices skip the call.
        if (SDK_INT >= 26) {
            application.setLightNavigationBar(this, true)
        }

        // System back is routed through handleExit so an active chat asks before closing instead
        // of finishing directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleExit()
        })

        userId = Session.userId

        // From API 33 the typed lookup is tried first; if it throws a NullPointerException the
        // untyped lookup is used, and a parcel that isn't a Dialog yields null.
        val dialog = if (SDK_INT >= 33) {
            try {
                intent.getParcelableExtra("dialog", Dialog::class.java)
            } catch (_: java.lang.NullPointerException) {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("dialog") as? Dialog
            }
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("dialog") as? Dialog
        }

        // When the extra is missing, chatID and profileID stay unset and isNewChat stays false.
        var isNewChat = false
        dialog?.let {
            chatID = it.id
            profileID = it.profileID
            binding.textName.text = it.nickname
            isNewChat = it.creator
        }

        if (isTaskRoot && intent != null && intent.getBooleanExtra("remove_user", false)) {
            // drop this user's entry from the connection list
            Firebase.database
                .reference
                .child("connection")
                .child(Session.userId)
                .removeValue()
        }

        // isInitialized guards the lateinit read, turning a missing Dialog into an empty id that
        // takes the error path below instead of throwing.
        val chaId = if (::chatID.isInitialized) chatID else ""

        // Without a chat id there is nothing to show, so the error is toasted, recorded, and the
        // activity closes before any view model is built.
        if (chaId.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
            Firebase.crashlytics.recordException(IllegalArgumentException("Not found chat id"))
            finish()
            return
        }

        // ViewModelProvider hands back the existing instance after recreation, so the ids only
        // matter when it is first created.
        val factory = DialogViewModel.provideFactory(chaId, profileID)
        viewModel = ViewModelLocator(this, factory).get(DialogViewModel::class.java)
        EmojiKeyboard(
            this,
            binding.root,
            binding.fieldInputMessage,
            binding.buttonDialogEmoji
        )
        binding.listMessages.adapter = adapter
        binding.avatar.load(R.drawable.cover_no_avatar_small)

        observeViewModel()

        val sendVisible = viewModel.sendVisible
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                sendVisible.collect {
                    binding.buttonDialogSend.isVisible = it
                }
            }
        }

        // Each new message is shown; the list follows it while the user is at the bottom or sent it.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // For example a count of 12 scrolls to position 11, the last row; while the
                // scroll-down button is visible the position is left alone.
                viewModel.messageCount.collect {
                    adapter.notifyDataSetChanged()
                    if (!binding.buttonScrollDown.isVisible) binding.listMessages.scrollToPosition(it - 1)
                }
            }
        }

        val chatState = viewModel.chatState
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // chatType is already final here, because collection starts only at STARTED, after
                // onCreate has set SERVICE where needed.
                chatState.collect { state ->
                    binding.layoutStatus.isVisible = state != ChatState.END &&
                            chatType != ChatType.SERVICE
                }
            }
        }

        // lastNonConfigurationInstance is null only on a fresh start, so after a rotation the
        // retained view model is not asked to load or observe a second time.
        if (lastNonConfigurationInstance == null) {
            with(viewModel) {
                viewModelScope.launch { loadMessages() }
            }

            with(viewModel) {
                viewModelScope.launch { observeChat() }
            }
        }

        // Service chats get no input: layoutInput is emptied and replaced with a single bold,
        // upper-case back label.
        if (chaId.startsWith("ixvevel-service")) {
            AppCompatTextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                typeface = Typeface.DEFAULT_BOLD
                setTextColor(ViewUtils.getColorCompat(R.color.colorAccent))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

                // setPadding takes pixels, so this is 20 px above and below.
                val textPadding = 20
                setPadding(0, textPadding, 0, textPadding)

                isAllCaps = true
                text = getString(R.string.back)

                isClickable = true
                setOnClickListener(
                    DialogClickListener(this@DialogActivity, 2)
                )

            }.also {
                binding.layoutInput.removeAllViews()
                binding.layoutInput.addView(it)
            }

            chatType = ChatType.SERVICE
        }

        // Hidden at first; the chatState collector sets the real visibility once the activity
        // starts.
        binding.layoutStatus.visibility = View.GONE

        val linearLayoutManager = binding.listMessages.layoutManager as LinearLayoutManager
        binding.listMessages.addOnScrollListener(
            MessagesScrollListener(
                linearLayoutManager,
                this
            )
        )

        binding.buttonDialogSend.setOnClickListener(
            DialogClickListener(this, 0)
        )

        binding.buttonScrollDown.setOnClickListener(
            DialogClickListener(this, 1)
        )

        // Blank or whitespace-only text hides the send button: "  " gives false, "hi" gives true.
        binding.fieldInputMessage.doAfterTextChanged { viewModel.sendVisible.value = !it.isNullOrBlank() }

        OnlineManager.updateStatus()

        NotificationManagerCompat.from(this).cancel(2)

        // The chat's creator only logs start_chat; anyone joining an existing chat also sends a
        // joinChat request.
        if (isNewChat) {
            val interlocutorId = profileID
            val repository = viewModel.repository
            Firebase.analytics.logEvent("start_chat") {
                param("uid", Session.userId)
                param("interlocutor_id", interlocutorId)
                param("chat_id", repository.chatId)
            }
        } else {
            val dialogId = viewModel.repository.chatId
            try {
                val request = ApiRequest()
                request.action = "joinChat"
                val body = JSONObject()
                // A JSONException while filling the body is ignored and the request is still sent
                // with whatever fields were added.
                try {
                    body.put("token", Session.getToken())
                    body.put("dialog_id", dialogId)
                } catch (_: JSONException) { }
                request.body = Application.encode(body.toString())
                ApiRequest(request).send()

                // Logged only if building and sending did not throw; any exception skips the event
                // without a message.
                Firebase.analytics.logEvent("join_chat") {
                    param("uid", Session.userId)
                    param("dialog_id", dialogId)
                }
            } catch (_: Exception) { }
        }
    }

    /**
     * The events collector starts only on the first call, while the notifier hookup is redone on
     * every call.
     */
    fun observeViewModel() {
        val events = viewModel.events
        if (eventsJob == null) eventsJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                events.collect { message ->
                    Toast.makeText(this@DialogActivity, message.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }

        // With the notifications_message setting off (default on) the notifier is left untouched,
        // so this activity is not registered with it.
        val notificationsEnabled: Boolean = AppStorage.read("notifications_message", true)
        if (notificationsEnabled) {
            val notifier = viewModel.notifier
            notifier.activity = this
            notifier.callback = ActivityAction(this, 6)
        }
    }

    override fun onStart() {
        super.onStart()
        observeViewModel()
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from the stopped state clears notification 1, while onCreate clears
        // notification 2.
        NotificationManagerCompat.from(this).cancel(1)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.chat_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every branch, including unknown ids, returns true, so the item counts as handled without
     * reaching super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                handleExit()
                return true
            }

            R.id.chatMenuReport -> {
                AlertBuilder(
                    this, 0
                ).apply {
                    setTitle(R.string.report)
                    setMessage(R.string.report_chat_message)
                    setNegativeAction(DismissListener(3))
                    setPositiveAction(R.string.ok, DialogConfirmListener(
                        this@DialogActivity, 0
                    ))
                    show()
                }
                return true
            }

            R.id.chatMenuEnd -> {
                showEndChatDialog()
                return true
            }
        }
        return true
    }

    /**
     * or evaluates both operands; either an ended chat or a service chat closes without asking.
     */
    fun handleExit() {
        if ((viewModel.chatState.value == ChatState.END)
            or (chatType == ChatType
                .SERVICE))
        {
            finish()
        } else {
            showEndChatDialog()
        }
    }

    /**
     * Shared by back, the up button and the End menu item, so all three put the same question
     * before a live chat is closed.
     */
    fun showEndChatDialog() {
        AlertBuilder(
                        this, 0
        ).apply {
            setTitle(R.string.attention)
            setMessage(R.string.message_end_chat)
            setNegativeAction(DismissListener(4))
            setPositiveAction(R.string.ok,

                DialogConfirmListener(
                    this@DialogActivity,
                    1)
            )
            show()
        }
    }
}
