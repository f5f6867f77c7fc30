package app.profile2;

import c7.h0;

import com.ixvevel.android.domain.models.Photo;
import com.ixvevel.android.domain.models.Profile;
import com.ixvevel.android.domain.models.ProfileLike;

/**
 * kind picks which stream this collector handles: 0 for likes, 1 for photos, anything else for the
 * profile. Every value is applied only while Z6.C_2.u(gate) returns true; otherwise it is dropped.
 */
public final class ProfileLikeCollector implements c7.i_2 {
    public final int kind;
    public final Z6.A_2 gate;
    public final ProfileViewModel viewModel;

    public ProfileLikeCollector(Z6.A_2 gate, ProfileViewModel profileViewModel, int kind) {
        this.kind = kind;
        this.gate = gate;
        this.viewModel = profileViewModel;
    }

    @Override // c7.i_2
    public final Object emit(Object obj, F6.d_2 continuation) {
        switch (this.kind) {
            case 0:
                ProfileLike profileLike = (ProfileLike) obj;
                if (Z6.C_2.u(this.gate)) {
                    ProfileViewModel profileViewModel = this.viewModel;
                    h0 superLikeState = profileViewModel.superLikeState;
                    // A null like sets all three flags to false, so a removed like clears any
                    // earlier super-like or match.
                    superLikeState.k(null, Boolean.valueOf(profileLike != null && profileLike.isSuperLike()));
                    h0 matchedState = profileViewModel.matchedState;
                    matchedState.k(null, Boolean.valueOf(profileLike != null && profileLike.isMatchedLike()));
                    h0 hasLikeState = profileViewModel.hasLikeState;
                    hasLikeState.k(null, Boolean.valueOf(profileLike != null));
                }
                return B6.y_2.a;
            case 1:
                Photo photo = (Photo) obj;
                if (Z6.C_2.u(this.gate)) {
                    ProfileViewModel model = this.viewModel;
                    // Photos accumulate; each emission carries the whole list built so far, not
                    // just the new photo.
                    model.pendingPhotos.add(photo);
                    Object emit = model.photoFlow.emit(model.pendingPhotos, continuation);
                    // Returns the suspension marker so the caller resumes once the emit completes.
                    if (emit == G6.a_2.COROUTINE_SUSPENDED) {
                        return emit;
                    }
                }
                return B6.y_2.a;
            default:
                Profile profile = (Profile) obj;
                if (Z6.C_2.u(this.gate)) {
                    this.viewModel.profileState.j(profile);
                }
                return B6.y_2.a;
        }
    }
}
