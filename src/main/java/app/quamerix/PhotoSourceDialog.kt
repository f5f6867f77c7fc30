/*
 * Builds a themed dialog with two avatar actions, each a row of an icon followed by a label,
 * stacked in a vertical layout. Each row forwards its click to PhotoSourceClickListener with the
 * dialog and a row index: 1 for the take-photo row and 0 for the second row. The whole layout is
 * built in init, and the two action fields start empty until the caller assigns them.
 */
package app.quamerix

import com.google.android.material.bottomsheet.BottomSheetDialog as ThemedDialog
import android.content.Context
import android.os.Build
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixvevel.android.R
import app.view.ViewUtils.Companion.dpToPx
import app.view.ViewUtils.Companion.getColorCompat
import app.view.ViewUtils.Companion.getWindowBottomInset
import app.view.ViewUtils.Companion.resolveThemeColor
import app.view.ViewUtils.Companion.setTint

class PhotoSourceDialog(context: Context) :
    ThemedDialog(context, R.style.ThemeOverlay_Ixvevel_MaterialAlertDialog) {

    /**
     * EditProfileClickListener assigns an action that reopens the avatar picker.
     */
    var onRemoveSelected: EditProfileDialogAction? = null
    /**
     * EditProfileClickListener assigns an action that asks to confirm photo deletion.
     */
    var onDeleteConfirmed: EditProfileDialogAction? = null

    init {
        val content = LinearLayoutCompat(getContext())
        content.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Side padding is 15 raw pixels, while top and bottom use 6 dp; the bottom value may be
        // replaced below.
        content.setPadding(15, dpToPx(6F), 15, dpToPx(6F))
        content.orientation = LinearLayout.VERTICAL

        // Rows keep LinearLayoutCompat's default horizontal orientation, so the icon sits left of
        // a label that fills the remaining width.
        val item_dialogtakephotovim = LinearLayoutCompat(getContext()).apply {
            val label = AppCompatTextView(getContext())
            val icon = AppCompatImageView(getContext())
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            icon.setImageResource(R.drawable.ic_take_photo)
            icon.drawable?.let { setTint(it, getColorCompat(R.color.btn_grey)) }
            label.layoutParams = layoutParams
            label.setPadding(dpToPx(16f), 0, 0, 0)
            label.setTextColor(
                resolveThemeColor(
                    getContext(),
                    com.google.android.material.R.attr.colorPrimary,
                    R.color.btn_grey
                )
            )
            label.textSize = 22F
            label.text = getContext().getString(R.string.add_avatar_take_photo)
            // 3 dp below this row and 3 dp above the next one make a 6 dp gap between the rows.
            setPadding(0, 0, 0, dpToPx(3F))
            setOnClickListener(PhotoSourceClickListener(this@PhotoSourceDialog, 1))
            addView(icon)
            addView(label)
        }


        content.addView(item_dialogtakephotovim)

        val item_dialogChooseFromGalleryVim = LinearLayoutCompat(getContext()).apply {
            val label = AppCompatTextView(getContext())
            val icon = AppCompatImageView(getContext())
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            icon.setImageResource(R.drawable.ic_take_photo_gallery)
            icon.drawable?.let { setTint(it, getColorCompat(R.color.txt_red)) }
            label.layoutParams = layoutParams
            label.setPadding(dpToPx(16f), 0, 0, 0)
            label.setTextColor(getColorCompat(R.color.txt_red))
            label.textSize = 22F
            label.text = getContext().getString(R.string.add_avatar_remove_photo)
            setPadding(0, dpToPx(3F), 0, 0)
            setOnClickListener(PhotoSourceClickListener(this@PhotoSourceDialog, 0))
            addView(icon)
            addView(label)
        }

        content.addView(item_dialogChooseFromGalleryVim)

        // From Android Q, the bottom padding becomes the window's bottom inset, or 0 when there is
        // no window. An inset of 48 px therefore gives 48 px of padding in place of the 6 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val inset = window?.let { getWindowBottomInset(it) } ?: 0
            content.setPadding(content.paddingLeft, content.getPaddingTop(), content.paddingRight, inset)
        }
        setContentView(content)
    }
}
