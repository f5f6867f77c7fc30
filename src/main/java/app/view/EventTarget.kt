package app.view

/** A screen that receives a view model's events. */
interface EventTarget
