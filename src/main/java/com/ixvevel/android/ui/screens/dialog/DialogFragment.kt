/*
 * Shows one chat conversation whose Dialog arrives in the fragment arguments under "dialog".
 * onCreateView does the setup that needs no view: system bar colours, reading the Dialog,
 * resetting any search or online state, building the view model keyed by chat and profile id, and
 * then either logging a started chat or sending a joinChat request. onViewCreated wires the
 * toolbar, emoji popup, message list and input, and collects the view model's message,
 * online-status and chat-state flows while the view is at least STARTED. An empty chat id ends
 * both methods early, so viewModel is only initialized for a non-empty id.
 */
package com.ixvevel.android.ui.screens.dialog

import actions.ViewClickAction
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.NewMessageCallback
import app.chat.dialog.ChatClickListener
import chat.ChatStateCollector
import chat.ChatType
import chat.DialogClickListener
import chat.MessageEventsCollector
import chat.OnlineStatusCollector
import app.chat.dialog.ProfileScreenViewModel as ProfileViewModel
import chat.ProfileViewModelFactory
import app.chat.dialog.ScrollVisibilityListener
import coil.load
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.database.database
import com.google.firebase.firestore.firestore
import com.ixvevel.android.Application
import com.ixvevel.android.OnlineService
import com.ixvevel.android.databinding.FragmentDialogBinding
import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import app.ads.yandex.ConnectionListener
import app.ads.yandex.LifecycleObserverAdapter
import app.ads.yandex.NotificationHelper
import dialogs.AlertBuilder as AlertDialogBuilder
import input.InputTextWatcher
import insets.ProfileInsetsListener
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import common.DismissListener as DialogCancelListener
import app.profile2.ProfileMenuHandler
import app.chat.MessageAdapter
import app.likes.BackPressCallback
import org.json.JSONException
import org.json.JSONObject
import app.emoji.EmojiPickerPopup
import popup.EmojiPopupCallback
import popup.EmojiPopupDismissListener
import com.ixvevel.android.Application.Companion.appContext
import systembars.isEdgeToEdgeEnabled
import systembars.setLightNavigationBar
import systembars.setNavigationBarColor
import systembars.setStatusBarBackground
import systembars.setStatusBarColor
import utils.EmojiPopupController
import app.view.ViewUtils.Companion.applyPaddingInsets
import app.view.ViewUtils.Companion.getColorCompat
import app.view.ViewUtils.Companion.getStatusBarHeight
import app.view.ViewUtils.Companion.resolveFragmentThemeColor
import app.view.ViewUtils.Companion.logScreenView as sendAnalytics
import app.binding.viewBinding

/**
 * Fragment's constructor argument is the layout that super.onCreateView inflates, which is why
 * both returns of onCreateView hand back super's result with !!.
 */
class DialogFragment : Fragment(2131558477) {

    val binding by viewBinding(FragmentDialogBinding::bind)
    /**
     * Nothing in this class assigns it except the arguments read in onCreateView, and that must
     * happen before dialog.id is first read.
     */
    lateinit var dialog: Dialog
    var chatType: ChatType = ChatType.CHAT
    lateinit var viewModel: ProfileViewModel
    /**
     * Built on first access in onViewCreated and kept with the fragment, so a recreated view is
     * given the same adapter instance.
     */
    val adapter by lazy { MessageAdapter(this) }
    /** chatType under the name the back callback reads. */
    val dialogType get() = chatType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application._pendingDialog?.let { Application._pendingDialog = null }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val activity = requireActivity() as AppCompatActivity
        // Registering with viewLifecycleOwner removes the callback when the view is destroyed, so
        // each new view adds exactly one.
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(this, 5))

        val menuProvider = ProfileMenuHandler(this, 2)
        activity.addMenuProvider(menuProvider, viewLifecycleOwner)

        val color = resolveFragmentThemeColor(2130968882, 2131099759, this)
        setStatusBarColor(color, true)

        if (Build.VERSION.SDK_INT >= 26) setLightNavigationBar(true)
        // Only the first matching branch runs: on API 30 with edge-to-edge off, the second branch
        // applies and the navigation bar gets a theme colour instead of being drawn behind.
        when {
            Build.VERSION.SDK_INT >= 29 && isEdgeToEdgeEnabled() ->
                WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            Build.VERSION.SDK_INT >= 23 -> {
                val color = resolveFragmentThemeColor(2130968664, 2131099759, this)
                setNavigationBarColor(color)
            }
        }

        arguments?.let { bundle ->
            val loadedDialog = if (Build.VERSION.SDK_INT >= 33) {
                try {
                    bundle.getParcelable("dialog", Dialog::class.java)
                } catch (e: NullPointerException) {
                    @Suppress("DEPRECATION") bundle.getParcelable<Parcelable>("dialog") as? Dialog
                }
            } else {
                // The safe cast turns a value of any other Parcelable type into null instead of
                // throwing.
                @Suppress("DEPRECATION") bundle.getParcelable<Parcelable>("dialog") as? Dialog
            }
            // A missing or mistyped value leaves dialog unassigned.
            loadedDialog?.let { dialog = it }
        }

        // Deletes this user's node under "connection" in the Realtime Database each time the view
        // is created, without waiting for the result.
        Firebase.database.reference.child("connection").child(AppConfig.userId()).removeValue()

        // An empty id shows a toast, records a non-fatal exception and pops this screen, before
        // any view model is created.
        if (dialog.id.isEmpty()) {
            Toast.makeText(requireContext(), getString(2132017304), Toast.LENGTH_SHORT).show()
            val errorMessage = IllegalArgumentException("Not found chat id")
            Firebase.crashlytics.recordException(errorMessage)
            findNavController().popBackStack()
            // onCreateView must still return a View, so the layout is inflated anyway;
            // onViewCreated repeats the id check and returns before touching viewModel.
            return super.onCreateView(inflater, container, savedInstanceState)!!
        }

        // The provider is scoped to this fragment, so the factory runs only on first creation and
        // later views reuse the same view model.
        viewModel = ViewModelProvider(this, ProfileViewModelFactory(dialog.id, dialog.profileID))[ProfileViewModel::class.java]

        // When the listener is active, it is detached, the user's "search" document is deleted and
        // both flags are cleared; otherwise OnlineService is stopped instead.
        ConnectionListener.instance.apply {
            if (active) {
                ConnectionListener.connectionRef.removeEventListener(this)
                Firebase.firestore.collection("search").document(AppConfig.userId()).delete()
                active = false
                dialogShown = false
            } else {
                appContext().stopService(Intent(appContext(), OnlineService::class.java))
            }
        }

        NotificationHelper.notificationManager.cancel(2)
        // The creator of the chat only logs start_chat; the other side must also tell the server
        // it joined.
        if (dialog.creator) {
            val interlocutorID = dialog.profileID
            val chat = viewModel.chat
            Firebase.analytics.logEvent("start_chat") {
                param("uid", AppConfig.userId())
                param("interlocutor_id", interlocutorID)
                param("chat_id", chat.chatId)
            }
        } else {
            val dialogId = viewModel.chat.chatId
            try {
                val request = ApiRequest()
                request.action = "joinChat"
                val body = JSONObject()
                // A JSONException here leaves fields out of the body, but the request is still
                // encoded and sent.
                try {
                    body.put("token", AppConfig.getIdToken())
                    body.put("dialog_id", dialogId)
                } catch (e: JSONException) {
                }
                request.body = Application.encode(body.toString())
                ApiRequest(request).send()
                Firebase.analytics.logEvent("join_chat") {
                    param("uid", AppConfig.userId())
                    param("dialog_id", dialogId)
                }
            } catch (e: Exception) {
                // Failures are ignored
            }
        }

        sendAnalytics(Firebase.analytics, "DialogFragment")
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, unlike cancel(2), which runs only when a view is created.
        NotificationHelper.notificationManager.cancel(1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Matches the early exit in onCreateView, where viewModel was never assigned.
        if (dialog.id.isEmpty()) return
        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(binding.toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.titleText.text = dialog.nickname
        binding.toolbar.setNavigationOnClickListener(ViewClickAction(activity, 15))

        // From API 29 the root stops fitting system windows and both bars become transparent, so
        // the toolbar and input container take the insets themselves.
        if (Build.VERSION.SDK_INT >= 29) {
            binding.rootLayout.fitsSystemWindows = false
            setNavigationBarColor(Color.TRANSPARENT)
            setStatusBarBackground(Color.TRANSPARENT)

            // Push the toolbar below the status bar
            binding.toolbar.apply {
                // Growing the height and the top padding by the same inset keeps the content area
                // unchanged: a 56 px toolbar with a 24 px status bar becomes 80 px tall with 24 px
                // of top padding, leaving 56 px below it.
                val inset = getStatusBarHeight(this@DialogFragment)
                updateLayoutParams { height += inset }
                updatePadding(top = inset)
            }

            applyPaddingInsets(binding.inputContainer, ProfileInsetsListener(this, 4))
        }

        val rootView = binding.rootLayout
        val input: View = binding.messageInput
        val toggle: View = binding.sendFab
        // The controller links the message input, the send button and the popup; every listener
        // below is built around this one instance.
        val controller = EmojiPopupController()
        controller.fragment = this
        controller.inputView = input
        controller.toggleButton = toggle
        val popup = EmojiPickerPopup(rootView, this)
        controller.popup = popup
        input.isFocusableInTouchMode = true
        // Ties the popup to its owner's lifecycle through an adapter observer.
        popup.owner.lifecycle.addObserver(LifecycleObserverAdapter(popup, 3))
        popup.setOnDismissListener(EmojiPopupDismissListener(controller))
        popup.showListener = EmojiPopupCallback(controller, 0)
        // The layout listener is only set below API 29, where the root still fits system windows.
        if (Build.VERSION.SDK_INT < 29) {
            popup.layoutListener = EmojiPopupCallback(controller, 1)
        }
        popup.openListener = EmojiPopupCallback(controller, 2)
        popup.closeListener = EmojiPopupCallback(controller, 3)
        // The send button is the popup toggle, so its clicks go through the controller.
        toggle.setOnClickListener(ViewClickAction(controller, 11))

        binding.messageList.adapter = adapter

        binding.avatarImage.load(2131230891)

        // Requires the list's layout manager to be a LinearLayoutManager; any other type makes
        // this cast throw.
        binding.messageList.addOnScrollListener(ScrollVisibilityListener(binding.messageList.layoutManager as LinearLayoutManager, this))
        binding.addFab.setOnClickListener(DialogClickListener(this, 0))
        binding.editFab.setOnClickListener(DialogClickListener(this, 1))

        binding.messageInput.addTextChangedListener(InputTextWatcher(this, 3))

        val messagesOwner = viewLifecycleOwner
        val messages = viewModel.messages
        // repeatOnLifecycle stops the collection when the view drops below STARTED and starts a
        // fresh collection on return; it ends when the view is destroyed.
        messagesOwner.lifecycleScope.launch {
            messagesOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                messages.collect(MessageEventsCollector(this@DialogFragment))
            }
        }

        val dataStore = NotificationHelper.dataStore()
        val key = booleanPreferencesKey("notifications_message")
        // runBlocking holds the main thread until DataStore emits its first preferences snapshot. A
        // missing key counts as on, the setting's default.
        val notificationsMessage = runBlocking { dataStore.data.first()[key] }
        // When the preference is false, the notifier is given neither this fragment nor the
        // callback.
        if (notificationsMessage != false) {
            val callback = NewMessageCallback(this, 10)
            val notifier = viewModel.messageNotifier
            notifier.fragment = this
            notifier.callback = callback
        }

        val statusOwner = viewLifecycleOwner
        val onlineStatus = viewModel.chatPartnerOnlineStatus
        statusOwner.lifecycleScope.launch {
            statusOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                onlineStatus.collect(OnlineStatusCollector(this@DialogFragment))
            }
        }

        val stateOwner = viewLifecycleOwner
        val chatState = viewModel.chatState
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                chatState.collect(ChatStateCollector(this@DialogFragment))
            }
        }

        // These run in viewModelScope rather than the view's scope, so they are not cancelled by
        // view destruction and are launched again with every new view.
        with(viewModel) { viewModelScope.launch { loadProfile() } }
        with(viewModel) { viewModelScope.launch { refreshStatus() } }

        // Service chats get a bold, all-caps clickable text line in place of the whole input area.
        if (dialog.id.startsWith("ixvevel-service")) {
            val footerContainer = AppCompatTextView(requireActivity(), null).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(getColorCompat(2131099699))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                // setPadding takes raw pixels, so this spacing does not scale with screen density.
                setPadding(0, 20, 0, 20)
                isAllCaps = true
                text = getString(2132017213)
                isClickable = true
                setOnClickListener(DialogClickListener(this@DialogFragment, 2))
            }
            binding.inputContainer.run {
                removeAllViews()
                addView(footerContainer)
            }
            // This is the only place chatType leaves its default of CHAT.
            chatType = ChatType.SERVICE
        }
        // Always hidden here when the view is created.
        binding.internetIcon.isVisible = false
    }

    companion object {
        /** The back button's confirmation: the same exit dialog as the menu's. */
        @JvmStatic
        fun showLeaveConfirmation(fragment: DialogFragment) = showExitDialog(fragment)

        @JvmStatic
        fun showExitDialog(fragment: DialogFragment) {
            // Only a title, a message, a cancel listener and a positive button are set; no
            // negative button is added.
            val builder = AlertDialogBuilder(fragment.requireContext(), 0)
            builder.setTitle(2132017205)
            builder.setMessage(2132017414)
            builder.setOnCancelListener(DialogCancelListener(4))
            // The button label is the resource string in upper case, using the default locale.
            val positiveText = fragment.getString(2132017544).uppercase()
            builder.setPositiveButton(positiveText, ChatClickListener(fragment, 1))
            builder.show()
        }
    }
}
