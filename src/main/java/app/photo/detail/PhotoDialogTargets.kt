package app.photo.detail

import androidx.navigation.NavOptionsBuilder
import app.profile.SwitchLambda
import com.ixvevel.android.ui.screens.MainFragment
import feed.detail.PhotoDetailViewModel

/** The members PhotoDialogClickListener reads, under the names it uses. */
internal val MainFragment.binding4 get() = binding

/** The publication page (the feed's photo page): its creator's profile and the photo's id. */
internal val PhotoDetailViewModel.profileFlow get() = _profile
internal val PhotoDetailViewModel.publicationId get() = photoId

/** navOptions' anim and popUpTo blocks given as the app's SwitchLambda kinds. */
internal fun NavOptionsBuilder.anim(block: SwitchLambda) = anim { block(this) }
internal fun NavOptionsBuilder.popUpTo(id: Int, block: SwitchLambda) = popUpTo(id) { block(this) }
