package com.ixvevel.android.ui.screens.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.datepicker.u_2;
import com.ixvevel.android.Application;
import com.ixvevel.android.R;

import appbar.SupportActionBar;

import binding.ChangePasswordBinding;

import core.AppCompanion;

import ktx.Extensions;

import lazyvalue.LazyValue;

import app.ui.clicks.SnackbarFactory;

import shared.BindingInflater;

/**
 * Password change screen. The binding is created lazily on the first getBinding call.
 */
public final class ChangePasswordActivity extends AppCompatActivity {

    public static final int ZERO_VALUE = 0;
    public final LazyValue viewBinding = Extensions.lazy(
            new BindingInflater(this, 15)
    );

    public final ChangePasswordBinding getBinding() {
        return (ChangePasswordBinding) viewBinding.getValue();
    }

    /**
     * Never throws. It tries a snackbar on the content view first, then a short toast using the
     * context from Application.Companion; if that also fails, the message is dropped.
     */
    public final void showMessage(final int stringId) {
        // Falls back to a toast when the snackbar cannot be shown
        try {
            final View decorView = findViewById(android.R.id.content);
            SnackbarFactory.make(decorView, stringId).show();
        } catch (java.lang.Exception e) {
            try {
                final AppCompanion globalObject = Application.Companion;
                final Context context = globalObject.getContext();
                final String rawMessage = context.getString(stringId);
                final int duration = Toast.LENGTH_SHORT;
                Toast.makeText(context, rawMessage, duration).show();
            } catch (java.lang.Exception innerException) {
                // do nothing
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final AppCompanion globalObject = Application.Companion;
        // The theme is set before super.onCreate so the layout inflates with it.
        setTheme(globalObject.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);

        final Toolbar toolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        final SupportActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        getBinding().saveButton.setOnClickListener(
                new u_2(this, 10)
        );
    }

}
