package app.photo.detail

import app.ui.binding.PhotoDetailBinding

/** The viewer page's like button (heart and count) under the name the like jobs use. */
internal val PhotoDetailBinding.likeButton get() = iconLove
