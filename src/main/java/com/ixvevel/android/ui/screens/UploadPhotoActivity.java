/*
 * Shows a picked image full-size before it is sent, with an optional caption. onCreate binds four
 * required views by hand and fails with the name of the first missing one. It then reads the
 * mandatory image_uri extra, sets up a translucent toolbar with an up arrow, loads the image at a
 * fallback size, and connects the send button to UploadPhotoSendListener. The home item finishes
 * the screen.
 */
package com.ixvevel.android.ui.screens;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import app.main.support.UploadPhotoSendListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.ActionBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvevel.android.R;

import compat.Compat;

import imageload.Loader;
import imageload.Loaders;

import imagerequest.RequestBuilder;

import kotlinsupport.Checks;

import screenbinding.ScreenBinding;

import app.view.ViewUtils;

import androidx.viewbinding.ViewBindings;

public final class UploadPhotoActivity extends AppCompatActivity {

    public ScreenBinding binding;

    /**
     * Set once in onCreate from the image_uri extra. A launch without that extra stops at the null
     * check before this field is set.
     */
    public Uri imageUri;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The image-picker theme must be applied before super.onCreate so the window is created
        // with it.
        this.setTheme(R.style.Theme_Ixvevel_ImagePicker);
        super.onCreate(savedInstanceState);
        final View root = getLayoutInflater().inflate(R.layout.activity_upload_photo, null, false);
        // missingId always names the lookup in progress. If the caption is absent, for example, it
        // holds R.id.caption when the chain falls through, and the exception below reports that
        // id's resource name.
        int missingId = R.id.buttonSendPhoto;
        final FloatingActionButton sendButton = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.buttonSendPhoto);
        if (sendButton != null) {
            missingId = R.id.caption;
            final AppCompatEditText caption = (AppCompatEditText) ViewBindings.findChildViewById(root, R.id.caption);
            if (caption != null) {
                missingId = R.id.image;
                final AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.image);
                if (imageView != null) {
                    missingId = R.id.toolbar;
                    final Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
                    if (toolbar != null) {
                        this.binding = new ScreenBinding((ConstraintLayout) root, sendButton, caption, imageView, toolbar, 3);
                        this.setContentView(this.binding.getRoot());
                        final Intent intent = this.getIntent();
                        Checks.checkExpressionNotNull(intent, "getIntent(...)");
                        Parcelable parcelable;
                        // API 33 and later use the typed lookup, and an NPE from it falls back to
                        // the untyped call. Both untyped paths keep the value only when it is a
                        // Uri, so any other Parcelable becomes null.
                        if (Build.VERSION.SDK_INT >= 33) {
                            try {
                                parcelable = intent.getParcelableExtra("image_uri", Uri.class);
                            } catch (NullPointerException ex) {
                                parcelable = intent.getParcelableExtra("image_uri");
                                if (!(parcelable instanceof Uri)) {
                                    parcelable = null;
                                }
                            }
                        } else {
                            parcelable = intent.getParcelableExtra("image_uri");
                            if (!(parcelable instanceof Uri)) {
                                parcelable = null;
                            }
                        }
                        Checks.checkNotNull(parcelable);
                        this.imageUri = (Uri) parcelable;
                        setSupportActionBar((Toolbar) this.binding.toolbar);
                        // h() returns null when the theme provides no support action bar, and the
                        // styling is then skipped.
                        final Compat actionBar = h();
                        if (actionBar != null) {
                            actionBar.setHomeAsUpEnabled(true);
                            actionBar.setBackground(new ColorDrawable(ViewUtils.getColorCompat(R.color.colorToolbarTranslucent)));
                            actionBar.refresh();
                        }
                        // These are read inside onCreate, before layout has run, so they are
                        // normally 0 and the display size is used.
                        final Number number = ((AppCompatImageView) this.binding.imageView).getWidth();
                        final Number number2 = ((AppCompatImageView) this.binding.imageView).getHeight();
                        int intValue = number.intValue();
                        int intValue2 = number2.intValue();
                        // Fall back to the screen size while the view is not measured yet.
                        if (intValue <= 0 || intValue2 <= 0) {
                            intValue = Resources.getSystem().getDisplayMetrics().widthPixels;
                            intValue2 = Resources.getSystem().getDisplayMetrics().heightPixels;
                        }
                        final AppCompatImageView image = (AppCompatImageView) this.binding.imageView;
                        Checks.checkExpressionNotNull(image, "image");
                        final Uri uri = this.imageUri;
                        // The field was just assigned a checked non-null value, so this branch
                        // only guards the field read.
                        if (uri == null) {
                            Checks.throwUninitialized("uri");
                            throw null;
                        }
                        final Loader imageLoader = Loaders.get(image.getContext());
                        final RequestBuilder request = new RequestBuilder(image.getContext());
                        request.data = uri;
                        request.into(image);
                        // The display-size fallback becomes the requested decode size, e.g.
                        // 1080x2340 on a screen of that size.
                        request.size(intValue, intValue2);
                        imageLoader.enqueue(request.build());
                        ((FloatingActionButton) this.binding.sendButton).setOnClickListener(new UploadPhotoSendListener(this));
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        final String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        Checks.checkParameterNotNull(menuItem, "item");
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Returning true for every item marks all of them handled. Only the home (up) item has an
        // effect, which is closing this screen.
        return true;
    }

    public static final int NO_FLAGS = 0;

    /** The support action bar, as onCreate styles it. */
    public final Compat h() {
        final ActionBar bar = getSupportActionBar();
        return bar == null ? null : new Compat(bar);
    }
}
