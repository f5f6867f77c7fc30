package photoviewer

/** Whether the viewer is still waiting for its first photos. */
sealed interface PhotoPagerState {
    object Loading : PhotoPagerState
    object Load : PhotoPagerState
}
