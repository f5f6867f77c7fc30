package holders

/** Holds the views of a bound row (kind 8: UserPreference's avatar, name and status views). */
class ConnectivityObserver(val kind: Int) {
    var avatarView: Any? = null
    var nameView: Any? = null
    var statusView: Any? = null
}
