/*
 * Defines the app's emoji preferences DataStore and hands out one lazily created RecentEmojiList
 * for the process.
 */
package app.emoji

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.emojiDataStoreInstance: DataStore<Preferences> by preferencesDataStore(
    name = "emoji"
)

class EmojiStoreHolder {
    companion object {
        /**
         * The lock is taken only while no instance exists, and the second check inside stops two
         * threads from both creating one.
         */
        fun getInstance(): RecentEmojiList? {
            if (RecentEmojiList.instance == null) {
                synchronized(RecentEmojiList.lock) {
                    if (RecentEmojiList.instance == null) RecentEmojiList.instance = RecentEmojiList()
                }
            }
            return RecentEmojiList.instance
        }
    }
}
