package app.profile2;

import Z6.f0_2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.X_2;

import app.photos.PhotoRepository;
import app.photos.ProfileSession;

import c7.O_2;
import c7.P_2;
import c7.U_2;
import c7.h0;

import java.util.LinkedList;

public final class ProfileViewModel extends ViewModel {
    public final PhotoRepository repository;
    public final ProfileSession session;
    public final LinkedList pendingPhotos;
    public final h0 profileState;
    public final P_2 profileFlow;
    public final h0 hasLikeState;
    public final P_2 likeFlow;
    public final h0 superLikeState;
    public final P_2 superLikeFlow;
    public final h0 matchedState;
    public final U_2 photoFlow;
    public final O_2 photoFlowReadOnly;
    public final h0 emptyState;
    public final P_2 emptyFlow;

    /**
     * Every field is assigned before the two coroutines start, because both receive this view
     * model and may read its state as soon as they launch.
     */
    public ProfileViewModel(PhotoRepository repository, ProfileSession session) {
        this.repository = repository;
        this.session = session;
        this.pendingPhotos = new LinkedList<>();
        // The flag states start as null, meaning no value yet; only emptyState starts at FALSE.
        this.profileState = c7.m_2.c(null);
        this.profileFlow = new P_2(this.profileState);
        this.hasLikeState = c7.m_2.c(null);
        this.likeFlow = new P_2(this.hasLikeState);
        this.superLikeState = c7.m_2.c(null);
        this.superLikeFlow = new P_2(this.superLikeState);
        this.matchedState = c7.m_2.c(null);
        // Photo updates go through c7.m_2.b with DROP_OLDEST and 2; the list itself stays in
        // pendingPhotos.
        this.photoFlow = c7.m_2.b(b7.a_2.DROP_OLDEST, 2);
        this.photoFlowReadOnly = new O_2(this.photoFlow);
        this.emptyState = c7.m_2.c(Boolean.FALSE);
        this.emptyFlow = new P_2(this.emptyState);
        this.observeLikes();
        this.loadProfile();
    }

    public final f0_2 loadProfile() {
        return Z6.C_2.x(X_2.j(this), null, null, new LoadProfileCoroutine(this, null), 3);
    }

    public final f0_2 observeLikes() {
        return Z6.C_2.x(X_2.j(this), null, null, new ObserveLikesCoroutine(this, null), 3);
    }
}
