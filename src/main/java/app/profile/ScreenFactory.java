/*
 * Supplies a new object on each invoke, with index choosing the type and name passed to its
 * constructor. Indexes 0, 2, 5 and 6 build a ProfileSession, and 4 builds a ChatRef. Indexes 1, 3
 * and any other value build a PhotoRepository.
 */
package app.profile;

import app.photos.ChatRef;
import app.photos.PhotoRepository;
import app.photos.ProfileSession;

public final class ScreenFactory implements kotlin.jvm.functions.Function0<Object> {
    public final int index;
    public final String name;

    public ScreenFactory(String str, int index) {
        this.index = index;
        this.name = str;
    }

    @Override // app.functions.Function0
    public final Object invoke() {
        // Nothing is cached, so each call creates a fresh object.
        switch (this.index) {
            case 0:
                return new ProfileSession(this.name);
            case 1:
                return new PhotoRepository(this.name);
            case 2:
                return new ProfileSession(this.name);
            case 3:
                return new PhotoRepository(this.name);
            case 4:
                return new ChatRef(this.name);
            case 5:
                return new ProfileSession(this.name);
            case 6:
                return new ProfileSession(this.name);
            default:
                return new PhotoRepository(this.name);
        }
    }
}
