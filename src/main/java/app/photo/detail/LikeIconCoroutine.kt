/*
 * Tints the like button icon with one colour when the photo is liked and another when it is not
 * liked or the state is unknown (null), then sets it on the button.
 */
package app.photo.detail

import app.view.ViewUtils

fun LikeIconCoroutine(isLiked: Boolean?, fragment: PhotoDetailFragment) {
    val drawable = ViewUtils.getDrawableCompat(2131232002)
    val tintRes = if (isLiked == true) 2131099738 else 2131099759
    ViewUtils.setTint(drawable, ViewUtils.getColorCompat(tintRes))
    fragment.binding.likeButton.icon = drawable
}
