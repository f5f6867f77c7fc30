/*
 * Keeps recently used emojis in memory, most recent first, and persists them as one '~'-separated
 * string in the emoji DataStore. The constructor loads that string synchronously, addRecent
 * reorders the list only in memory, and saveRecent writes the whole list back.
 */
package app.emoji

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ixvevel.android.Application
import com.ixvevel.android.ui.components.emoji.Emoji
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import prefs.setDataStoreString
import java.util.StringTokenizer

class RecentEmojiList() : ArrayList<Emoji?>() {
    init {
        val dataStore = getDataStore()
        val key = stringPreferencesKey("recent_emojis")
        val string = runBlocking { dataStore.data.firstOrNull()?.get(key) ?: "" }
        // StringTokenizer drops empty tokens, so an empty string gives an empty list and "a~~b"
        // gives two entries.
        var t = StringTokenizer(string, "~")
        while (t.hasMoreTokens()) {
            try {
                val emoji = Emoji()
                emoji.text = t.nextToken()
                add(emoji)
            } catch (ignore: NumberFormatException) {
            }
        }
    }

    public override fun contains(emoji: Emoji?): Boolean {
        return super.contains(emoji)
    }

    public fun addRecent(emoji: Emoji?) {
        // Moves an existing entry to the front: [a, b, c] with c becomes [c, a, b]. Matching uses
        // Emoji's own equality.
        if (contains(emoji)) super.remove(emoji)
        add(0, emoji)
    }

    public fun saveRecent() {
        val buf = StringBuilder()
        val len = size
        var a = 0
        while (a < len) {
            val e = get(a)!!
            buf.append(e.text)
            // No separator follows the last entry, so [a, b] is saved as "a~b".
            if (a < len - 1) buf.append('~')
            a++
        }
        getDataStore().setDataStoreString("recent_emojis", buf.toString())
    }

    public override fun indexOf(emoji: Emoji?): Int {
        return super.indexOf(emoji)
    }

    public override fun lastIndexOf(emoji: Emoji?): Int {
        return super.lastIndexOf(emoji)
    }

    public override fun remove(emoji: Emoji?): Boolean {
        return super.remove(emoji)
    }

    companion object {
        internal var instance: RecentEmojiList? = null
        internal val lock = Any()

        /**
         * Uses the application context, so every caller shares the single "emoji" DataStore.
         */
        fun getDataStore(): DataStore<Preferences> {
            return Application.appContext.emojiDataStoreInstance
        }
    }
}
