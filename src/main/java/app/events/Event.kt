package app.events

import app.view.EventTarget

/** A one-off event a view model sends to its screen. */
interface Event

/** Carries out an [Event] on the screen that receives it. */
fun interface EventHandler {
    fun handle(target: EventTarget, event: Event)
}
