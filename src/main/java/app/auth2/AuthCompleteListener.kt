package app.auth2

import app.ads.yandex.AppConfig
import app.dialog.ProgressDialog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthResult
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.ui.screens.auth.AuthFragment

/**
 * Обработчик результата авторизации через Firebase.
 *
 * В зависимости от `kind` обрабатывает разные сценарии:
 * - kind == 0: анонимная авторизация
 * - kind == 1: авторизация по ссылке
 *
 * При успешной авторизации вызывает `fragment.onSignInResult`, при ошибке вызывает
 * `fragment.showErrorMessage` и логирует исключение в Firebase Crashlytics.
 *
 * В обоих случаях ProgressDialog закрывается.
 */
class AuthCompleteListener private constructor(
    val fragment: AuthFragment,
    val progress: ProgressDialog,
    val kind: Int
) : OnCompleteListener<AuthResult> {

    // Конструктор для авторизации по ссылке
    constructor(fragment: AuthFragment, progress: ProgressDialog) : this(fragment, progress, 1)

    // Вспомогательный конструктор для анонимного сценария
    constructor(progress: ProgressDialog, fragment: AuthFragment) : this(fragment, progress, 0)

    override fun onComplete(task: Task<AuthResult>) {
        when (kind) {

            // Анонимная авторизация
            0 -> {
                // The anonymous flow closes the dialog before handling the result; the link flow
                // closes it only afterwards.
                progress.dismiss()

                // A successful task with a null result counts as a failure.
                if (task.isSuccessful && task.result != null) {
                    // The second argument is -1 for anonymous sign-in and 1 for link sign-in.
                    fragment.onSignInResult(task.result as AuthResult, -1)
                } else {
                    fragment.showErrorMessage()
                    // If the task carries no exception, a new RuntimeException is recorded so the
                    // failure still reaches Crashlytics.
                    Firebase.crashlytics.recordException(
                        task.exception ?: RuntimeException("Failed anonymous authentication")
                    )
                }
            }

            // Авторизация по ссылке
            else -> {
                // The stored name is cleared on every completion, successful or not.
                AppConfig.storedName = ""

                if (task.isSuccessful && task.result != null) {
                    fragment.onSignInResult(task.result as AuthResult, 1)
                } else {
                    fragment.showErrorMessage()
                    Firebase.crashlytics.recordException(
                        task.exception ?: RuntimeException("Auth with link unknown error")
                    )
                }

                progress.dismiss()
            }
        }
    }
}
