/*
 * Shows and edits user settings, all read from and written back to AppConfig. onCreate and
 * onRestart fill the same views: the server URL field, the notification switch, the gender radio
 * groups with their face icons, and the language spinner. Listeners write changes back. The switch
 * writes directly, and the radio groups and save button use helper listeners. onCreate may also
 * open profile editing or read the user's Firestore document, then starts an IO coroutine for the
 * language setup. saveSetting is the suspend step that stores a language index and hands the
 * spinner update to the main thread.
 */
package com.ixvevel.android.ui.screens;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import app.ads.yandex.AppConfig;
import app.ads.yandex.UserPreferenceKeys;
import app.main.support.OptionsClickListener;
import app.main.support.OptionsLanguageCoroutineKt;
import app.main.support.OptionsRadioListener;
import app.main.support.SelectSpinnerItemCoroutine;
import app.ui.clicks.SnackbarFactory;
import app.view.ViewUtils;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.Firebase;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;
import com.google.firebase.firestore.FirestoreKt;
import com.ixvevel.android.R;
import com.ixvevel.android.ui.screens.editprofile.EditProfileActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import optionsui.OptionsBinding;

public final class OptionsActivity extends AppCompatActivity {

    /**
     * Inflation waits until the first getBinding call. In practice that is setContentView in
     * onCreate, when a layout inflater is available.
     */
    public final Lazy<OptionsBinding> binding = LazyKt.lazy(() -> OptionsBinding.inflate(getLayoutInflater()));

    public final OptionsBinding getBinding() {
        return this.binding.getValue();
    }

    /**
     * A stored user gender of 1 checks the female button, and any other value checks male. The
     * icon then follows the checked radio id instead of the stored value. In onRestart the group
     * listeners are already attached, so these setChecked calls can also reach them.
     */
    public final void updateGenderViews() {
        (AppConfig.getUserGender() == 1 ? getBinding().userFemale : getBinding().userMale).setChecked(true);
        if (getBinding().userGender.getCheckedRadioButtonId() == R.id.userMale) {
            final AppCompatImageView userGenderIcon = this.getBinding().userGenderIcon;
            Intrinsics.checkNotNullExpressionValue(userGenderIcon, "userGenderIcon");
            loadImage(userGenderIcon, R.drawable.face_male);
        } else {
            final AppCompatImageView userGenderIcon2 = this.getBinding().userGenderIcon;
            Intrinsics.checkNotNullExpressionValue(userGenderIcon2, "userGenderIcon");
            loadImage(userGenderIcon2, R.drawable.face_female);
        }
        if (AppConfig.INSTANCE.getSearchGender() == 1) {
            getBinding().searchFemale.setChecked(true);
        } else {
            getBinding().searchMale.setChecked(true);
        }
        // The search group's test is written the other way round: anything other than searchMale
        // gets the female face.
        if (getBinding().searchGender.getCheckedRadioButtonId() != R.id.searchMale) {
            final AppCompatImageView searchGenderIcon = this.getBinding().searchGenderIcon;
            Intrinsics.checkNotNullExpressionValue(searchGenderIcon, "searchGenderIcon");
            loadImage(searchGenderIcon, R.drawable.face_female);
        } else {
            final AppCompatImageView searchGenderIcon2 = this.getBinding().searchGenderIcon;
            Intrinsics.checkNotNullExpressionValue(searchGenderIcon2, "searchGenderIcon");
            loadImage(searchGenderIcon2, R.drawable.face_male);
        }
    }

    /**
     * n is the index to preselect in the language array. Any exception while building or selecting
     * is sent to Crashlytics rather than crashing the screen.
     */
    public final void setupLanguageSpinner(final Spinner spinner, final int n) {
        try {
            final ArrayAdapter<CharSequence> createFromResource = ArrayAdapter.createFromResource(this, R.array.languages,
                    android.R.layout.simple_spinner_item);
            Intrinsics.checkNotNullExpressionValue(createFromResource, "createFromResource(...)");
            createFromResource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(createFromResource);
            spinner.setSelection(n);
        } catch (Exception ex) {
            FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(ex);
        }
    }

    /**
     * n is a string resource id. The snackbar is anchored to the save button so it appears above
     * it. If that fails, a toast with duration 0 (LENGTH_SHORT) shows the same text.
     */
    public final void showMessage(final int n) {
        try {
            final Snackbar notice = SnackbarFactory.INSTANCE.make(getBinding().root, n);
            notice.setAnchorView(getBinding().buttonSave);
            notice.show();
        } catch (Exception ex) {
            Toast.makeText(this, n, 0).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getBinding().root);
        final boolean newProfile = getIntent().getBooleanExtra("new_profile", false);
        // The cursor is moved to the end of the loaded text, and the length check guards a null
        // Editable.
        getBinding().nameInput.setText(AppConfig.getServerUrl());
        final Editable text = getBinding().nameInput.getText();
        if (text != null) {
            getBinding().nameInput.setSelection(text.length());
        }
        getBinding().switchOption.setChecked(AppConfig.INSTANCE.isNotificationsEnabled());
        updateGenderViews();
        final Spinner spinnerLanguage = getBinding().spinnerLanguage;
        Intrinsics.checkNotNullExpressionValue(spinnerLanguage, "spinnerLanguage");
        setupLanguageSpinner(spinnerLanguage, AppConfig.INSTANCE.getLanguageIndex());
        getBinding().switchOption.setOnCheckedChangeListener((button, isChecked) -> AppConfig.INSTANCE.setNotificationsEnabled(isChecked));
        getBinding().userGender.setOnCheckedChangeListener(new OptionsRadioListener(this, 0));
        getBinding().searchGender.setOnCheckedChangeListener(new OptionsRadioListener(this, 1));
        getBinding().buttonSave.setOnClickListener(new OptionsClickListener(this, 0));
        // Only an authenticated user whose startup count is not -1 gets either step. A new_profile
        // launch opens profile editing, and any other launch reads users/{userId}.
        if (AppConfig.INSTANCE.isUserAuth()) {
            if (AppConfig.INSTANCE.getStartupCount() != (-1)) {
                if (newProfile) {
                    this.startActivity(new Intent(this, EditProfileActivity.class));
                } else {
                    FirestoreKt.getFirestore(Firebase.INSTANCE).collection("users").document(AppConfig.getUserId()).get()
                            .addOnCompleteListener(task -> {
                                // The fetched document is not used; only a failed read is reported.
                                if (!task.isSuccessful() && task.getException() != null) {
                                    FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(task.getException());
                                }
                            });
                }
            }
        }
        // The coroutine runs on the IO dispatcher in a scope created here. It is not tied to this
        // activity's lifecycle.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> OptionsLanguageCoroutineKt.optionsLanguage(this, continuation));
    }

    /**
     * These steps repeat the view setup from onCreate, so settings changed on another screen show
     * when the user comes back. super is called last.
     */
    @Override
    public final void onRestart() {
        getBinding().nameInput.setText(AppConfig.getServerUrl());
        final Editable text = getBinding().nameInput.getText();
        if (text != null) {
            getBinding().nameInput.setSelection(text.length());
        }
        getBinding().switchOption.setChecked(AppConfig.INSTANCE.isNotificationsEnabled());
        updateGenderViews();
        final Spinner spinnerLanguage = getBinding().spinnerLanguage;
        Intrinsics.checkNotNullExpressionValue(spinnerLanguage, "spinnerLanguage");
        setupLanguageSpinner(spinnerLanguage, AppConfig.INSTANCE.getLanguageIndex());
        super.onRestart();
    }

    public static final int NO_FLAGS = 0;

    /**
     * The index is stored before the main-thread SelectSpinnerItemCoroutine runs. Following the
     * Kotlin suspend convention, the COROUTINE_SUSPENDED marker is passed back when withContext
     * suspends, so the caller resumes later. Otherwise the result is Unit.
     */
    public static final Object saveSetting(final OptionsActivity activity, final int n, final Continuation<? super Unit> continuation) {
        ViewUtils.savePreference(AppConfig.INSTANCE.getDataStore(), UserPreferenceKeys.language, n);
        final Object result = BuildersKt.withContext(Dispatchers.getMain(), new SelectSpinnerItemCoroutine(activity, n, null), continuation);
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return Unit.INSTANCE;
        }
        return result;
    }

    /**
     * The drawable id is boxed as the Coil request data with the view as target. enqueue loads
     * asynchronously, so the image appears after this method returns.
     */
    public static void loadImage(AppCompatImageView view, int intValue) {
        Integer valueOf = intValue;
        ImageLoader imageLoader = Coil.imageLoader(view.getContext());
        ImageRequest.Builder request = new ImageRequest.Builder(view.getContext());
        request.data(valueOf);
        request.target(view);
        imageLoader.enqueue(request.build());
    }
}
