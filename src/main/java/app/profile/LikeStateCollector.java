/*
 * Receives flow emissions and copies them into ProfileViewModel's mutable state, with kind
 * choosing what is written. Kind 0 writes the matched flag, and kind 1 derives liked and
 * super-like from a ProfileLike. Any other kind stores the Profile. Each write happens only while
 * the gate scope is still active; otherwise the emission is dropped and Unit is returned.
 */
package app.profile;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.CoroutineScope;

import com.ixvevel.android.domain.models.Profile;
import com.ixvevel.android.domain.models.ProfileLike;

public final class LikeStateCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final CoroutineScope gate;
    public final ProfileViewModel viewModel;
    public final int kind;

    public LikeStateCollector(CoroutineScope coroutineScope, ProfileViewModel profileViewModel, int kind) {
        this.kind = kind;
        this.gate = coroutineScope;
        this.viewModel = profileViewModel;
    }

    @Override // app.flow.Collector
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        Boolean bool;
        switch (this.kind) {
            case 0:
                Boolean matched = (Boolean) obj;
                // getClass() throws NullPointerException if a null Boolean is emitted, so matched
                // is never set to null here.
                matched.getClass();
                if (CoroutineScopeKt.isActive(this.gate)) {
                    MutableStateFlow<Boolean> mutableMatched = this.viewModel.mutableMatched;
                    mutableMatched.getClass();
                    mutableMatched.setValue(matched);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                boolean active = CoroutineScopeKt.isActive(this.gate);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                if (active) {
                    ProfileViewModel profileViewModel = this.viewModel;
                    MutableStateFlow<Boolean> mutableSuperLike = profileViewModel.mutableSuperLike;
                    // A null ProfileLike means no like, so both flags become false; a non-null
                    // like with isSuperLike false gives liked true and superLike false.
                    if (((ProfileLike) obj) != null) {
                        bool = Boolean.valueOf(((ProfileLike) obj).isSuperLike());
                    } else {
                        bool = Boolean.FALSE;
                    }
                    mutableSuperLike.getClass();
                    mutableSuperLike.setValue(bool);
                    // liked depends only on whether a ProfileLike is present, not on its contents.
                    Boolean liked = Boolean.valueOf((ProfileLike) obj != null ? true : false);
                    MutableStateFlow<Boolean> mutableLiked = profileViewModel.mutableLiked;
                    mutableLiked.getClass();
                    mutableLiked.setValue(liked);
                }
                return unit;
            default:
                boolean active2 = CoroutineScopeKt.isActive(this.gate);
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                if (active2) {
                    // The emitted value is cast to Profile, and a null is stored as it is.
                    this.viewModel.mutableProfile.setValue((Profile) obj);
                }
                return unit2;
        }
    }
}
