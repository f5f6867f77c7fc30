/*
 * Holds the profile screen's state as flows: a profile, three like flags, a list of collected
 * photos and an empty flag. Every mutable flow except matchedState is paired with a read-only
 * view. The constructor starts two coroutines in the view model scope, so collection begins as
 * soon as the model is built. Collectors in this package write the mutable flows directly, and
 * ProfileErrorHandler reads pendingPhotos to decide whether to mark the profile empty.
 */
package app.profile2;

import kotlinx.coroutines.Job;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.photos.PhotoRepository;
import app.photos.ProfileSession;

import com.ixvevel.android.domain.models.Photo;
import com.ixvevel.android.domain.models.Profile;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.LinkedList;

public final class ProfileViewModel extends ViewModel {
    public final PhotoRepository repository;
    public final ProfileSession session;
    /**
     * Accumulates every collected photo. Only while it is empty can a NOT_FOUND error set
     * emptyState.
     */
    public final LinkedList<Photo> pendingPhotos;
    public final MutableStateFlow<Profile> profileState;
    public final StateFlow<Profile> profileFlow;
    public final MutableStateFlow<Boolean> hasLikeState;
    public final StateFlow<Boolean> likeFlow;
    public final MutableStateFlow<Boolean> superLikeState;
    public final StateFlow<Boolean> superLikeFlow;
    public final MutableStateFlow<Boolean> matchedState;
    public final MutableSharedFlow<LinkedList<Photo>> photoFlow;
    public final SharedFlow<LinkedList<Photo>> photoFlowReadOnly;
    public final MutableStateFlow<Boolean> emptyState;
    public final StateFlow<Boolean> emptyFlow;

    public ProfileViewModel(PhotoRepository repository, ProfileSession session) {
        this.repository = repository;
        this.session = session;
        this.pendingPhotos = new LinkedList<>();
        // Starts null until the first profile is collected.
        this.profileState = StateFlowKt.MutableStateFlow(null);
        this.profileFlow = FlowKt.asStateFlow(this.profileState);
        // The like flags start null rather than false and stay null until a collector writes them.
        this.hasLikeState = StateFlowKt.MutableStateFlow(null);
        this.likeFlow = FlowKt.asStateFlow(this.hasLikeState);
        this.superLikeState = StateFlowKt.MutableStateFlow(null);
        this.superLikeFlow = FlowKt.asStateFlow(this.superLikeState);
        this.matchedState = StateFlowKt.MutableStateFlow(null);
        // Photo updates go through a shared flow with DROP_OLDEST and 2 extra slots; the list itself stays in
        // pendingPhotos.
        this.photoFlow = SharedFlowKt.MutableSharedFlow(0, 2, BufferOverflow.DROP_OLDEST);
        // With replay 0, a late subscriber receives only lists emitted after it subscribes. With
        // DROP_OLDEST, emit does not suspend when the buffer is full.
        this.photoFlowReadOnly = FlowKt.asSharedFlow(this.photoFlow);
        // emptyState alone starts non-null, at false, so the screen is not treated as empty until
        // the error handler sets it.
        this.emptyState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.emptyFlow = FlowKt.asStateFlow(this.emptyState);
        // Both jobs are launched only after every flow field is assigned, because the collectors
        // they start write those fields.
        this.observeLikes();
        this.loadProfile();
    }

    /** Loads the next page of the profile's photos. */
    public final Job loadProfile() {
        // Launches CollectProfileFlow with this model in the view model scope with default start,
        // so it begins right away. Each call starts another independent collector.
        return BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> CollectProfileFlowKt.CollectProfileFlow(scope, this, continuation));
    }

    /** Fetches the profile document (nickname, about, counts of likes and photos). */
    public final Job observeLikes() {
        // Launches CollectPhotosFlow the same way; calling this method again runs a second
        // collector alongside the first.
        return BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> CollectPhotosFlowKt.CollectPhotosFlow(scope, this, continuation));
    }
}
