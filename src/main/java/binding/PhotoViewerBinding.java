package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvevel.android.R;

/** Views of activity_photo_viewer that PhotoViewerActivity and PhotoViewerFragment use. */
public final class PhotoViewerBinding implements ViewBinding {

    public final View root;
    public final ViewPager2 viewPager;
    public final TextView counterText;
    public final ImageButton closeButton;
    public final ProgressBar progressBar;

    private PhotoViewerBinding(View root) {
        this.root = root;
        this.viewPager = root.findViewById(R.id.photoViewerPager);
        this.counterText = root.findViewById(R.id.photoViewerCounter);
        this.closeButton = root.findViewById(R.id.photoViewerClose);
        this.progressBar = root.findViewById(R.id.photoViewerProgress);
    }

    public static PhotoViewerBinding inflate(LayoutInflater inflater) {
        return new PhotoViewerBinding(inflater.inflate(R.layout.activity_photo_viewer, null, false));
    }

    /** Binds the views of an already inflated activity_photo_viewer (the viewer fragment's view). */
    public static PhotoViewerBinding bind(View root) {
        return new PhotoViewerBinding(root);
    }

    /** The pager under the name the viewer fragment's helpers use. */
    public ViewPager2 getPager() {
        return viewPager;
    }

    /** The progress bar under the name the viewer fragment's helpers use. */
    public ProgressBar getProgressView() {
        return progressBar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
