package app.chat2

/** The profile's likes hint names the one hint popup TutorialRunner. */
typealias TutorialRunner = BubblePopup

/** The feed's photo page names the one hint popup TooltipPopup. */
typealias TooltipPopup = BubblePopup

/** The photo caption names the one hint popup ChatPopup. */
typealias ChatPopup = BubblePopup
