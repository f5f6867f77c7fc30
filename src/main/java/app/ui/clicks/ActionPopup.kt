package app.ui.clicks

/** A popup whose action closes it (ViewClickRouter kind 0) is the one hint popup. */
typealias ActionPopup = app.chat2.BubblePopup
