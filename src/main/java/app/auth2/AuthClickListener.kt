/*
 * Handles the auth screen's clicks with one listener type reused across buttons, where clickType
 * picks the action. Types 0 and 1 launch EmailLoginCoroutine or PhoneLoginCoroutine as the
 * coroutine body in the view model's viewModelScope, so the work is tied to the view model rather
 * than the view. Any other value builds a confirmation dialog entirely in code and shows it. The
 * dialog's two buttons get DialogClickListener with 0 and 1, and its onConfirm becomes a
 * ClickAction bound to this fragment and dialog.
 */
package app.auth2

import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.viewModelScope
import app.ui.ClickAction
import app.util.IoContextUtil
import app.view.ViewUtils
import com.google.android.material.button.MaterialButton
import com.ixvevel.android.ui.screens.auth.AuthFragment
import kotlinx.coroutines.launch

class AuthClickListener(
    val fragment: AuthFragment,
    val clickType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Every clickType other than 0 or 1, including negative values, falls through to the
        // dialog branch.
        when (clickType) {

            // launch returns at once, so onClick does not wait for the login to finish.
            0 -> fragment.viewModel.viewModelScope.launch(
                block = EmailLoginCoroutine(fragment.viewModel)
            )

            1 -> fragment.viewModel.viewModelScope.launch(
                block = PhoneLoginCoroutine(fragment.viewModel)
            )

            else -> {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                val activity = fragment.requireActivity()

                // Диалог с иконкой, текстом и двумя кнопками
                val dialog = ConfirmDialog(activity, 2132083905)
                // This single LayoutParams instance is shared by both the outer container and the
                // buttons container.
                val params = LinearLayout.LayoutParams(-1, -2)

                // Icon and text use the activity as context, while the layouts and buttons below
                // use the dialog's own context.
                val icon = AppCompatImageView(activity, null)
                val text = AppCompatTextView(activity, null)

                // Основной контейнер
                val mainLayout = LinearLayout(dialog.context).apply {
                    layoutParams = params
                    // These paddings are raw pixel values, unlike the corner radius, stroke and
                    // icon sizes, which pass through dpToPx.
                    setPadding(15, 15, 15, 15)
                    orientation = 1
                }

                // Контейнер для кнопок
                val buttonsLayout = LinearLayout(dialog.context)
                // Only the confirm button is built with an extra default style attribute; the main
                // button uses the plain constructor.
                val contextButtonConfirm = MaterialButton(dialog.context, null, 2130969408)
                val mainButton = MaterialButton(dialog.context, null)

                buttonsLayout.layoutParams = params
                buttonsLayout.setPadding(0, 20, 0, 0)
                buttonsLayout.orientation = 1

                // Стилизация кнопок
                contextButtonConfirm.cornerRadius = ViewUtils.dpToPx(24f)
                contextButtonConfirm.strokeColor = ColorStateList.valueOf(
                    ViewUtils.getColorCompat(2131099699)
                )
                contextButtonConfirm.strokeWidth = ViewUtils.dpToPx(2f)
                contextButtonConfirm.isAllCaps = false
                contextButtonConfirm.setTextColor(
                    ViewUtils.getColorCompat(2131099699)
                )
                contextButtonConfirm.text =
                    IoContextUtil.context().getString(2132017242)

                // The second argument lets one DialogClickListener class tell the two buttons
                // apart: 0 here, 1 for the main button.
                contextButtonConfirm.setOnClickListener(
                    DialogClickListener(dialog, 0)
                )

                mainButton.cornerRadius = ViewUtils.dpToPx(24f)
                mainButton.setBackgroundTintList(
                    ColorStateList.valueOf(
                        ViewUtils.getColorCompat(2131099699)
                    )
                )
                mainButton.text =
                    IoContextUtil.context().getString(2132017191)

                mainButton.setOnClickListener(
                    DialogClickListener(dialog, 1)
                )

                // Добавляем кнопки
                buttonsLayout.addView(contextButtonConfirm)
                // Buttons stack in the order added, so the confirm button sits above the main
                // button.
                buttonsLayout.addView(mainButton)

                // Размеры и отступ иконки
                val iconParams = LinearLayout.LayoutParams(
                    ViewUtils.dpToPx(92f),
                    ViewUtils.dpToPx(92f)
                )
                iconParams.gravity = 1
                iconParams.topMargin = ViewUtils.dpToPx(8f)
                icon.layoutParams = iconParams

                // Цвет иконки
                val iconDrawable =
                    ViewUtils.getDrawableCompat(2131231971)
                // The tint is applied to the drawable before it is set on the icon.
                ViewUtils.setTint(
                    iconDrawable,
                    ViewUtils.getColorCompat(2131099714)
                )
                icon.setImageDrawable(iconDrawable)

                // Текст заголовка
                text.setTextSize(20.0f)
                text.setTextColor(
                    ViewUtils.getColorCompat(2131099714)
                )
                text.text =
                    IoContextUtil
                        .context()
                        .getString(2132017192)

                // Сборка диалога
                mainLayout.addView(icon)
                // Children appear in this order: icon, then title text, then the buttons block.
                mainLayout.addView(text)
                mainLayout.addView(buttonsLayout)

                dialog.setContentView(mainLayout)
                // A cancelable dialog can also be dismissed without pressing either button.
                dialog.setCancelable(true)

                // onConfirm is assigned before show, so it is already in place once the dialog is
                // visible.
                dialog.onConfirm = ClickAction(fragment, dialog, 1)

                // Показ диалога
                dialog.show()
            }
        }
    }
}
