/*
 * Holds profile screen state as four pairs of flows: a MutableStateFlow that collectors write and
 * a read-only StateFlow view for observers. Profile, liked, superLike and matched all start as
 * null until something sets the mutable side. The mutable fields are public so that collector
 * classes can assign values directly.
 */
package app.profile;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.photos.ProfileSession;

public final class ProfileViewModel extends ViewModel {
    public final ProfileSession repository;
    public final MutableStateFlow<com.ixvevel.android.domain.models.Profile> mutableProfile;
    public final StateFlow<com.ixvevel.android.domain.models.Profile> profile;
    public final MutableStateFlow<Boolean> mutableLiked;
    public final StateFlow<Boolean> liked;
    public final MutableStateFlow<Boolean> mutableSuperLike;
    public final StateFlow<Boolean> superLike;
    public final MutableStateFlow<Boolean> mutableMatched;
    public final StateFlow<Boolean> matched;

    public ProfileViewModel(ProfileSession repository) {
        this.repository = repository;
        // A null initial value lets observers tell "nothing loaded yet" apart from a real profile
        // or a false flag.
        MutableStateFlow<com.ixvevel.android.domain.models.Profile> mutableProfile = StateFlowKt.MutableStateFlow(null);
        this.mutableProfile = mutableProfile;
        // asStateFlow gives a read-only view of the same flow, so writes to mutableProfile show up
        // through profile, but profile itself cannot be set.
        this.profile = FlowKt.asStateFlow(mutableProfile);
        MutableStateFlow<Boolean> mutableLiked = StateFlowKt.MutableStateFlow(null);
        this.mutableLiked = mutableLiked;
        this.liked = FlowKt.asStateFlow(mutableLiked);
        MutableStateFlow<Boolean> mutableSuperLike = StateFlowKt.MutableStateFlow(null);
        this.mutableSuperLike = mutableSuperLike;
        this.superLike = FlowKt.asStateFlow(mutableSuperLike);
        MutableStateFlow<Boolean> mutableMatched = StateFlowKt.MutableStateFlow(null);
        this.mutableMatched = mutableMatched;
        this.matched = FlowKt.asStateFlow(mutableMatched);
    }
}
