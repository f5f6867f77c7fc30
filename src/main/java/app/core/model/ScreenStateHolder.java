/*
 * Holds a ProfileState for a screen; of its three constructor arguments, only the state is kept.
 */
package app.core.model;

import A2.ArrowLocationMapper;

public final class ScreenStateHolder {

    public final ProfileState state;

    public ScreenStateHolder(ArrowLocationMapper locationMapper, ProfileState state, ScreenModel model) {
        this.state = state;
    }

}
