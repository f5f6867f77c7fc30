/*
 * Routes values from three profile streams into ProfileViewModel state. A like updates three flags
 * together. A photo is appended to the shared pendingPhotos list, and that same list is re-emitted
 * through photoFlow. A profile replaces profileState.
 */
package app.profile2;

import kotlinx.coroutines.flow.MutableStateFlow;

import com.ixvevel.android.domain.models.Photo;
import com.ixvevel.android.domain.models.Profile;
import com.ixvevel.android.domain.models.ProfileLike;

/**
 * kind picks which stream this collector handles: 0 for likes, 1 for photos, anything else for the
 * profile. Every value is applied only while kotlinx.coroutines.CoroutineScopeKt.isActive(gate) returns true; otherwise it is dropped.
 */
public final class ProfileLikeCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final kotlinx.coroutines.CoroutineScope gate;
    public final ProfileViewModel viewModel;

    public ProfileLikeCollector(kotlinx.coroutines.CoroutineScope gate, ProfileViewModel profileViewModel, int kind) {
        this.kind = kind;
        this.gate = gate;
        this.viewModel = profileViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0:
                ProfileLike profileLike = (ProfileLike) obj;
                if (kotlinx.coroutines.CoroutineScopeKt.isActive(this.gate)) {
                    ProfileViewModel profileViewModel = this.viewModel;
                    MutableStateFlow superLikeState = profileViewModel.superLikeState;
                    // A null like sets all three flags to false, not null: superLike false,
                    // matched false, hasLike false. A non-null like always sets hasLike true.
                    superLikeState.setValue(Boolean.valueOf(profileLike != null && profileLike.isSuperLike()));
                    MutableStateFlow matchedState = profileViewModel.matchedState;
                    matchedState.setValue(Boolean.valueOf(profileLike != null && profileLike.isMatchedLike()));
                    MutableStateFlow hasLikeState = profileViewModel.hasLikeState;
                    hasLikeState.setValue(Boolean.valueOf(profileLike != null));
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                Photo photo = (Photo) obj;
                if (kotlinx.coroutines.CoroutineScopeKt.isActive(this.gate)) {
                    ProfileViewModel model = this.viewModel;
                    // The photo is appended before the emit, so the list sent includes it. The
                    // same LinkedList instance is emitted every time, so receivers also see later
                    // appends.
                    model.pendingPhotos.add(photo);
                    Object emit = model.photoFlow.emit(model.pendingPhotos, continuation);
                    // If the emit suspends, the marker is returned so this call suspends too;
                    // otherwise Unit is returned.
                    if (emit == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return emit;
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                Profile profile = (Profile) obj;
                if (kotlinx.coroutines.CoroutineScopeKt.isActive(this.gate)) {
                    // A null profile is stored as is, returning profileState to its initial value.
                    this.viewModel.profileState.setValue(profile);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
