package app.chat

import app.ads.yandex.AppConfig
import com.ixvevel.android.ui.screens.dialog.DialogFragment

/** The chat fragment's adapter over its view model's items, for the signed-in user. */
fun MessageAdapter(fragment: DialogFragment): MessageAdapter = MessageAdapter(fragment.viewModel.items, AppConfig.userId)
