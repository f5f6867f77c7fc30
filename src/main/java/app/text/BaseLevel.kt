package app.text

/** A level value shared by the singleton levels (UnsetLevel, DefaultLevel, ActiveLevel, EnabledLevel). */
abstract class BaseLevel(@JvmField val level: Int)
