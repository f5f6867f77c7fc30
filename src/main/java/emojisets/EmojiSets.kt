/*
 * Builds the emoji popup's seven pages from space-separated strings. Each EmojiSetN object calls
 * emojiSet once with its category character, and a Kotlin object is initialised on first access,
 * so a page's array is built only when that page is first used.
 */
package emojisets

import com.ixvevel.android.ui.components.emoji.Emoji

/** The emoji popup's pages 1 to 7: one category each, in the order of the popup's tabs. */
internal fun emojiSet(category: Char, texts: String): Array<Emoji> {
    // The split is on a single space, so a doubled, leading or trailing space would produce an
    // Emoji with empty text.
    val list = texts.split(' ')
    return Array(list.size) { i ->
        Emoji().apply {
            // The sequence is the entry's position within its page, counted from 0; in EmojiSet1
            // the first face gets 0 and the second gets 1.
            sequence = i
            // Inside apply, the bare name means the parameter, so "this." is needed to reach the
            // Emoji's property.
            this.category = category
            text = list[i]
        }
    }
}

/** Smileys. */
object EmojiSet1 {
    val emojis = emojiSet('1', "😀 😃 😄 😁 😆 😅 😂 🤣 😊 😇 🙂 🙃 😉 😌 😍 🥰 😘 😗 😙 😚 😋 😛 😝 😜 🤪 🤨 🧐 🤓 😎 🤩 🥳 😏 😒 😞 😔 😟 😕 🙁 😣 😖 😫 😩 🥺 😢 😭 😤 😠 😡 🤯 😳 😱 😨 😰 😥 😓 🤗 🤔 🤭 🤫 🤥 😶 😐 😑 😬 🙄 😯 😦 😧 😮 😲 🥱 😴 🤤 😪 😵 🤐 🥴 🤢 🤮 🤧 😷 🤒 🤕")
}

/** People and gestures. */
object EmojiSet2 {
    val emojis = emojiSet('2', "👋 🤚 🖐 ✋ 🖖 👌 🤏 ✌ 🤞 🤟 🤘 🤙 👈 👉 👆 👇 ☝ 👍 👎 ✊ 👊 🤛 🤜 👏 🙌 👐 🤲 🤝 🙏 💪 👀 👄 💋 👶 👦 👧 👨 👩 👴 👵 🙋 🙆 🙅 🤷 🤦 💃 🕺 👫 👭 👬 💏 💑")
}

/** Animals and nature. */
object EmojiSet3 {
    val emojis = emojiSet('3', "🐶 🐱 🐭 🐹 🐰 🦊 🐻 🐼 🐨 🐯 🦁 🐮 🐷 🐸 🐵 🐔 🐧 🐦 🐤 🦆 🦅 🦉 🐺 🐴 🦄 🐝 🦋 🐌 🐞 🐢 🐍 🐙 🐠 🐬 🐳 🌵 🌲 🌴 🌱 🍀 🍁 🌷 🌹 🌻 🌼 🌸 🌞 🌝 🌙 ⭐ 🌈 ☀ ⛅ ☁ 🌧 ⛄ ❄ 🔥 💧 🌊")
}

/** Food and drink. */
object EmojiSet4 {
    val emojis = emojiSet('4', "🍏 🍎 🍐 🍊 🍋 🍌 🍉 🍇 🍓 🍒 🍑 🥭 🍍 🥥 🥝 🍅 🥑 🥦 🥕 🌽 🥐 🍞 🧀 🥚 🍳 🥓 🍔 🍟 🍕 🌭 🥪 🌮 🍝 🍣 🍤 🍦 🍩 🍪 🎂 🍰 🍫 🍬 🍭 ☕ 🍵 🥤 🍺 🍻 🥂 🍷 🍸 🍹")
}

/** Activities and travel. */
object EmojiSet5 {
    val emojis = emojiSet('5', "⚽ 🏀 🏈 ⚾ 🎾 🏐 🏉 🎱 🏓 🏸 🥊 ⛳ 🎣 🎿 🏂 🏄 🏊 🚴 🏆 🥇 🎮 🎲 🎯 🎳 🎸 🎹 🎤 🎧 🎬 🎨 🚗 🚕 🚌 🚓 🚑 🚒 🚲 🛵 🚂 ✈ 🚀 🛸 🚢 ⛵ 🏠 🏖 🏝 🗽 🗼 🎡 🎢")
}

/** Objects. */
object EmojiSet6 {
    val emojis = emojiSet('6', "⌚ 📱 💻 ⌨ 🖥 🖨 📷 📹 🎥 📞 📺 📻 ⏰ ⌛ 💡 🔦 🕯 💸 💵 💰 💳 💎 🔧 🔨 🔑 🚪 🛏 🛁 🎁 🎈 🎉 🎊 ✉ 📦 📝 📚 📖 🔒 🔓 ✏ 📌 📎 ✂")
}

/** Symbols. */
object EmojiSet7 {
    val emojis = emojiSet('7', "❤ 🧡 💛 💚 💙 💜 🖤 🤍 🤎 💔 ❣ 💕 💞 💓 💗 💖 💘 💝 💟 ☮ ✝ ☯ ♈ ♉ ♊ ♋ ♌ ♍ ♎ ♏ ♐ ♑ ♒ ♓ ⛔ ❌ ⭕ ❗ ❓ 💯 ✅ ☑ ✔ ➕ ➖ ➗ ✖ 💤 🎵 🎶 ♻ ⚠ 🚫 🔞")
}
