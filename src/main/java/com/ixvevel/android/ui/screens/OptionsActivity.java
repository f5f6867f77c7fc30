package com.ixvevel.android.ui.screens;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import async.ResumeHandle;

import asyncstate.SuspendState;

import base.Done;
import base.LazyValue;

import bindingsupport.BindingFactory;

import com.google.firebase.Firebase;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;
import com.google.firebase.firestore.FirestoreKt;
import com.ixvevel.android.R;
import com.ixvevel.android.ui.screens.editprofile.EditProfileActivity;

import compat.Compat;

import imageload.Loader;
import imageload.Loaders;

import imagerequest.RequestBuilder;

import kotlinsupport.Checks;

import lazysupport.Lazies;

import mainthread.MainThread;

import notice.Notice;

import optionsui.OptionsBinding;

import screenparts.GenderChangeListener;
import screenparts.OptionsClickListener;
import screenparts.OptionsLaunchBlock;
import screenparts.SettingAppliedBlock;

import settings.SettingKey;
import settings.Settings;

import tasks.TaskCompleteListener;

import threads.Threads;

import toggles.CheckedListener;

import app.view.ViewUtils;

/**
 * Settings screen. Fields are filled from Settings on create and filled again on restart.
 */
public final class OptionsActivity extends AppCompatActivity {

    /**
     * The binding is built on first getBinding call, so the view is inflated only when first used.
     */
    public final LazyValue binding = Lazies.lazy(new BindingFactory(this, 8));

    public final OptionsBinding getBinding() {
        return (OptionsBinding) this.binding.getValue();
    }

    /**
     * A stored gender of 1 selects female, and any other value selects male. The icons follow the
     * checked radio button rather than the stored value. Once listeners are attached, these
     * setChecked calls can notify them.
     */
    public final void updateGenderViews() {
        (Settings.userGender() == 1 ? getBinding().userFemale : getBinding().userMale).setChecked(true);
        if (getBinding().userGender.getCheckedRadioButtonId() == R.id.userMale) {
            final AppCompatImageView userGenderIcon = this.getBinding().userGenderIcon;
            Checks.checkExpressionNotNull(userGenderIcon, "userGenderIcon");
            loadImage(userGenderIcon, R.drawable.face_male);
        } else {
            final AppCompatImageView userGenderIcon2 = this.getBinding().userGenderIcon;
            Checks.checkExpressionNotNull(userGenderIcon2, "userGenderIcon");
            loadImage(userGenderIcon2, R.drawable.face_female);
        }
        if (Settings.searchGender() == 1) {
            getBinding().searchFemale.setChecked(true);
        } else {
            getBinding().searchMale.setChecked(true);
        }
        if (getBinding().searchGender.getCheckedRadioButtonId() != R.id.searchMale) {
            final AppCompatImageView searchGenderIcon = this.getBinding().searchGenderIcon;
            Checks.checkExpressionNotNull(searchGenderIcon, "searchGenderIcon");
            loadImage(searchGenderIcon, R.drawable.face_female);
        } else {
            final AppCompatImageView searchGenderIcon2 = this.getBinding().searchGenderIcon;
            Checks.checkExpressionNotNull(searchGenderIcon2, "searchGenderIcon");
            loadImage(searchGenderIcon2, R.drawable.face_male);
        }
    }

    /**
     * Any failure while building or selecting is recorded to Crashlytics and leaves the screen
     * running. The spinner may then be left without an adapter or selection.
     */
    public final void setupLanguageSpinner(final Spinner spinner, final int n) {
        try {
            final ArrayAdapter<CharSequence> createFromResource = ArrayAdapter.createFromResource(this, R.array.language,
                    android.R.layout.simple_spinner_item);
            Checks.checkExpressionNotNull(createFromResource, "createFromResource(...)");
            createFromResource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(createFromResource);
            spinner.setSelection(n);
        } catch (Exception ex) {
            FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(ex);
        }
    }

    /**
     * n is a string resource id. If the notice cannot be built or anchored, a short Toast shows
     * the same text.
     */
    public final void showMessage(final int n) {
        try {
            final Notice notice = Notice.make(getBinding().root, n);
            notice.setAnchor(getBinding().buttonSave);
            notice.show();
        } catch (Exception ex) {
            Toast.makeText(this, n, 0).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getBinding().root);
        // The extra defaults to false when absent.
        final boolean newProfile = getIntent().getBooleanExtra("new_profile", false);
        getBinding().nameInput.setText(Settings.userName());
        final Editable text = getBinding().nameInput.getText();
        if (text != null) {
            // Places the cursor after the restored name.
            getBinding().nameInput.setSelection(text.length());
        }
        getBinding().switchOption.setChecked(Settings.isSwitchOn());
        updateGenderViews();
        final Spinner spinnerLanguage = getBinding().spinnerLanguage;
        Checks.checkExpressionNotNull(spinnerLanguage, "spinnerLanguage");
        setupLanguageSpinner(spinnerLanguage, Settings.languageIndex());
        // Listeners are attached only after the initial values are set, so that setup does not
        // trigger them.
        getBinding().switchOption.setOnCheckedChangeListener(new CheckedListener(this, 1));
        getBinding().userGender.setOnCheckedChangeListener(new GenderChangeListener(this, 0));
        getBinding().searchGender.setOnCheckedChangeListener(new GenderChangeListener(this, 1));
        getBinding().buttonSave.setOnClickListener(new OptionsClickListener(this, 0));
        // Only an existing profile with an index other than -1 continues. A new profile opens the
        // editor; otherwise the stored user document is fetched.
        if (Settings.hasProfile()) {
            if (Settings.profileIndex() != (-1)) {
                if (newProfile) {
                    this.startActivity(new Intent(this, EditProfileActivity.class));
                } else {
                    FirestoreKt.getFirestore(Firebase.INSTANCE).collection("users").document(Settings.userId()).get()
                            .addOnCompleteListener(new TaskCompleteListener(this, 5));
                }
            }
        }
        Compat.launch(Checks.scopeOf(Threads.background), null, new OptionsLaunchBlock(this, null), 3);
    }

    /**
     * Settings may have changed on another screen, so every field is reloaded. The listeners are
     * already attached at this point.
     */
    @Override
    public final void onRestart() {
        getBinding().nameInput.setText(Settings.userName());
        final Editable text = getBinding().nameInput.getText();
        if (text != null) {
            getBinding().nameInput.setSelection(text.length());
        }
        getBinding().switchOption.setChecked(Settings.isSwitchOn());
        updateGenderViews();
        final Spinner spinnerLanguage = getBinding().spinnerLanguage;
        Checks.checkExpressionNotNull(spinnerLanguage, "spinnerLanguage");
        setupLanguageSpinner(spinnerLanguage, Settings.languageIndex());
        super.onRestart();
    }

    public static final int NO_FLAGS = 0;

    /**
     * Writes n under SWITCH before switching to the main dispatcher. The stored value is kept even
     * if the block never resumes. The suspended marker passes through; any other result becomes
     * Done.
     */
    public static final Object saveSetting(final OptionsActivity activity, final int n, final ResumeHandle continuation) {
        Settings.INSTANCE.getClass();
        ViewUtils.savePreference(Settings.preferences(), SettingKey.SWITCH, n);
        final Object result = Compat.withContext(continuation, MainThread.dispatcher, new SettingAppliedBlock(activity, n, null));
        if (result != SuspendState.COROUTINE_SUSPENDED) {
            return Done.INSTANCE;
        }
        return result;
    }

    /**
     * intValue is a drawable resource id, boxed and used as the image request data.
     */
    public static void loadImage(AppCompatImageView view, int intValue) {
        Integer valueOf = intValue;
        Loader imageLoader = Loaders.get(view.getContext());
        RequestBuilder request = new RequestBuilder(view.getContext());
        request.data = valueOf;
        request.into(view);
        imageLoader.enqueue(request.build());
    }
}
