/*
 * Tests that a refused profile save leaves both the edit-profile view model and the stored user
 * document unchanged. setUp signs a fresh account in and seeds its users document with all six
 * profile fields. opened() builds a view model through a shared ViewModelStore and polls the main
 * looper until the profile has loaded. tearDown clears that store and then idles the looper.
 */
package app.quamerix

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.junit.After
import app.ads.yandex.AppConfig
import backend.BackendServer
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.domain.models.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The edit-profile view model against the backend and Firestore stand-ins (the jobs themselves: EditProfileActivityTest). */
@RunWith(RobolectricTestRunner::class)
class EditProfileViewModelTest {
    private lateinit var me: String
    /**
     * Holds every view model the tests create, so tearDown can clear them all together.
     */
    private val store = ViewModelStore()

    @After
    fun tearDown() {
        store.clear()
        // Idling after clear lets any work posted while the view models are cleared run before the
        // next test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun setUp() {
        BackendServer.start()
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        shadowOf(Looper.getMainLooper()).idle()
        me = Firebase.auth.currentUser!!.uid
        AppConfig.userId = me
        FirestoreMemoryStore.set(
            "users/$me",
            mapOf("avatar" to "", "nickname" to "Ann", "information" to "", "gender" to "female", "country" to "", "city" to "")
        )
    }

    /**
     * Polls for up to ten seconds, idling the main looper on each round. It returns the
     * condition's final value so the caller can assert on it.
     */
    private fun until(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return condition()
    }

    /** A view model whose own profile has loaded. */
    private fun opened(): EditProfileViewModel {
        val factory = viewModelFactory { initializer { EditProfileViewModel() } }
        // A fresh key on each call means the provider never hands back a view model cached by an
        // earlier call.
        val viewModel = ViewModelProvider(store, factory)["edit" + System.nanoTime(), EditProfileViewModel::class.java]
        assertTrue(until { viewModel.profile.value is Profile.Public })
        // loading must already be false by the time the profile is public.
        assertFalse(viewModel.loading.value)
        return viewModel
    }

    private val EditProfileViewModel.public get() = profile.value as Profile.Public

    @Test
    fun aRejectedSaveKeepsTheLoadedProfile() {
        val viewModel = opened()

        // The nickname argument is empty, and the test relies on that save being refused.
        viewModel.saveProfile("", "", null, "female", "", "")

        // Waits for the save to finish. Then both the in-memory profile and the stored document
        // must still hold the seeded nickname.
        assertTrue(until { !viewModel.isBusy.value })
        assertEquals("Ann", viewModel.public.nickname)
        assertEquals("Ann", FirestoreMemoryStore.get("users/$me")!!["nickname"])
    }
}
