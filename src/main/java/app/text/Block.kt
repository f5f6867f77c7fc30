package app.text

/** The owner that an app.lang.ContinuationHolder records; nothing reads it. */
interface Block
