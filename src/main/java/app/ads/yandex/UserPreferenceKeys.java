package app.ads.yandex;

import app.auth.PreferenceKeyFactory;
import app.preferences.PreferenceKey;

/**
 * Typed keys for user and session settings. authMode is filled from the old "auth_provider" entry.
 * email, the tutorial flags, lastSuperlikeTimestamp and offerFirstPublication are not filled by
 * LoadPreferencesLambda.
 */
public abstract class UserPreferenceKeys {
    public static final PreferenceKey userId = PreferenceKeyFactory.stringKey("user_id");
    public static final PreferenceKey nickname = PreferenceKeyFactory.stringKey("nickname");
    public static final PreferenceKey language = PreferenceKeyFactory.intKey("language");
    public static final PreferenceKey userSex = PreferenceKeyFactory.intKey("user_sex");
    public static final PreferenceKey searchSex = PreferenceKeyFactory.intKey("search_sex");
    public static final PreferenceKey userAuth = PreferenceKeyFactory.booleanKey("user_auth");
    public static final PreferenceKey anonymousMode = PreferenceKeyFactory.booleanKey("anonymous_mode");
    public static final PreferenceKey authMode = PreferenceKeyFactory.intKey("auth_mode");
    public static final PreferenceKey termsUse = PreferenceKeyFactory.booleanKey("terms_use");
    public static final PreferenceKey firstStart = PreferenceKeyFactory.booleanKey("first_start");
    public static final PreferenceKey cancelConfirmEmail = PreferenceKeyFactory.booleanKey("cancel_confirm_email");
    public static final PreferenceKey email = PreferenceKeyFactory.stringKey("email");
    public static final PreferenceKey tutorialLikesProfile = PreferenceKeyFactory.booleanKey("tutorial_likes_profile");
    public static final PreferenceKey tutorialLikesFeed = PreferenceKeyFactory.booleanKey("tutorial_likes_feed");
    public static final PreferenceKey tutorialMatchedLikes = PreferenceKeyFactory.booleanKey("tutorial_matched_likes");
    /**
     * Built directly, not through PreferenceKeyFactory like the others.
     */
    public static final PreferenceKey lastSuperlikeTimestamp = new PreferenceKey("last_superlike_timestamp");
    public static final PreferenceKey offerFirstPublication = PreferenceKeyFactory.booleanKey("offer_first_publication");
}
