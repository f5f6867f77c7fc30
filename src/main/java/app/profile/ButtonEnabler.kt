/*
 * Re-enables the card's action button, swallowing any exception thrown while doing so.
 */
package app.profile

class ButtonEnabler(private val fragment: UserCardFragment) {
    suspend fun enable() {
        try {
            fragment.binding.actionButton.isEnabled = true
        } catch (e: Exception) {
        }
    }
}
