package app.profile;

import androidx.lifecycle.ViewModel;

import app.flow.DataFlowKt;
import app.flow.MutableFlow;
import app.flow.ProfileFlow;
import app.photos.ProfileSession;

public final class ProfileViewModel extends ViewModel {
    public final ProfileSession repository;
    public final MutableFlow mutableProfile;
    public final ProfileFlow profile;
    public final MutableFlow mutableLiked;
    public final ProfileFlow liked;
    public final MutableFlow mutableSuperLike;
    public final ProfileFlow superLike;
    public final MutableFlow mutableMatched;
    public final ProfileFlow matched;

    /**
     * Each state gets its own mutable flow, created with null, and a ProfileFlow built over that
     * same flow, so writes to the mutable field show up in the public one. Observers see null
     * until the first update arrives.
     */
    public ProfileViewModel(ProfileSession repository) {
        this.repository = repository;
        MutableFlow mutableProfile = DataFlowKt.create(null);
        this.mutableProfile = mutableProfile;
        this.profile = new ProfileFlow(mutableProfile);
        MutableFlow mutableLiked = DataFlowKt.create(null);
        this.mutableLiked = mutableLiked;
        this.liked = new ProfileFlow(mutableLiked);
        MutableFlow mutableSuperLike = DataFlowKt.create(null);
        this.mutableSuperLike = mutableSuperLike;
        this.superLike = new ProfileFlow(mutableSuperLike);
        MutableFlow mutableMatched = DataFlowKt.create(null);
        this.mutableMatched = mutableMatched;
        this.matched = new ProfileFlow(mutableMatched);
    }
}
