package app.auth2

import androidx.lifecycle.lifecycleScope
import app.ads.yandex.ResponseResult
import com.ixvevel.android.ui.screens.auth.AuthFragment
import kotlinx.coroutines.launch

/**
 * Колбэк результата авторизации/аутентификации.
 *
 * Запускает соответствующую корутину в lifecycleScope фрагмента.
 *
 * Поддерживает разные типы результатов, регулируемые полем `kind`.
 */
class AuthResultHandler(
    val fragment: AuthFragment,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * With kind 0 the result must be a ResponseResult or the cast throws; any other kind ignores
     * the result and launches ResetCoroutine.
     */
    override fun invoke(result: Any?) {
        // В зависимости от типа результата выполняем соответствующую корутину
        when (kind) {
            // Получен результат аутентификации
            0 -> {
                // Запускаем AuthNavigationCoroutine в lifecycleScope фрагмента
                val continuation = AuthNavigationCoroutine(
                    result as ResponseResult,
                    fragment
                )
                // Started in the fragment's lifecycleScope, so the coroutine is cancelled when the
                // fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch(block = continuation)
            }

            // При исключении
            else -> {
                // Запускаем ResetCoroutine в lifecycleScope фрагмента
                val continuation = ResetCoroutine(fragment)
                fragment.lifecycleScope.launch(block = continuation)
            }
        }
    }
}
