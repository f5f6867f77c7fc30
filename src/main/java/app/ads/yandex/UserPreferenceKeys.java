/*
 * DataStore keys for the user's account, profile and tutorial state. The first eleven, up to
 * cancelConfirmEmail, are filled by variant 0 of LoadPreferencesLambda. LogoutAction hands twelve
 * of them to updateEntries and leaves out termsUse, the three tutorial flags and
 * lastSuperlikeTimestamp.
 */
package app.ads.yandex;

import app.auth.PreferenceKeyFactory;
import androidx.datastore.preferences.core.Preferences;

public abstract class UserPreferenceKeys {
    public static final Preferences.Key<String> userId = PreferenceKeyFactory.stringKey("user_id");
    public static final Preferences.Key<String> nickname = PreferenceKeyFactory.stringKey("nickname");
    public static final Preferences.Key<Integer> language = PreferenceKeyFactory.intKey("language");
    public static final Preferences.Key<Integer> userSex = PreferenceKeyFactory.intKey("user_sex");
    public static final Preferences.Key<Integer> searchSex = PreferenceKeyFactory.intKey("search_sex");
    public static final Preferences.Key<Boolean> userAuth = PreferenceKeyFactory.booleanKey("user_auth");
    public static final Preferences.Key<Boolean> anonymousMode = PreferenceKeyFactory.booleanKey("anonymous_mode");
    /**
     * Named auth_mode, while the legacy entry copied into it is auth_provider, so a rename here
     * does not change that legacy read.
     */
    public static final Preferences.Key<Integer> authMode = PreferenceKeyFactory.intKey("auth_mode");
    public static final Preferences.Key<Boolean> termsUse = PreferenceKeyFactory.booleanKey("terms_use");
    public static final Preferences.Key<Boolean> firstStart = PreferenceKeyFactory.booleanKey("first_start");
    public static final Preferences.Key<Boolean> cancelConfirmEmail = PreferenceKeyFactory.booleanKey("cancel_confirm_email");
    /**
     * email and offerFirstPublication are not migrated, but both are among the keys passed on
     * logout.
     */
    public static final Preferences.Key<String> email = PreferenceKeyFactory.stringKey("email");
    public static final Preferences.Key<Boolean> tutorialLikesProfile = PreferenceKeyFactory.booleanKey("tutorial_likes_profile");
    public static final Preferences.Key<Boolean> tutorialLikesFeed = PreferenceKeyFactory.booleanKey("tutorial_likes_feed");
    public static final Preferences.Key<Boolean> tutorialMatchedLikes = PreferenceKeyFactory.booleanKey("tutorial_matched_likes");
    /**
     * The only Long key, and the only one built with the Preferences.Key constructor instead of
     * PreferenceKeyFactory.
     */
    public static final Preferences.Key<Long> lastSuperlikeTimestamp = new Preferences.Key<>("last_superlike_timestamp");
    public static final Preferences.Key<Boolean> offerFirstPublication = PreferenceKeyFactory.booleanKey("offer_first_publication");
}
