package app.auth2

import android.animation.Animator
import android.view.View
import com.google.android.material.button.MaterialButton

class ButtonSwapAnimator(
    val fromButton: MaterialButton,
    val toButton: MaterialButton,
    val targetX: Float
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}

    /**
     * A cancelled Animator still calls onAnimationEnd, so the visibility swap and the X reset also
     * run after a cancel.
     */
    override fun onAnimationEnd(animation: Animator) {
        // По окончании анимации скрываем старую кнопку
        fromButton.visibility = View.GONE

        // Показываем новую кнопку
        toButton.visibility = View.VISIBLE

        // Возвращаем старой кнопке заданную координату X
        fromButton.x = targetX
    }
}
