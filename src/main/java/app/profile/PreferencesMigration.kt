package app.profile

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataMigration
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import app.sharedprefs.PreferenceStore
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The datastore's SharedPreferencesMigration for SwitchLambda kinds 23 and 28, whose provider and
 * blocks are the app's own lambdas: [produce] gives the SharedPreferences, [shouldRun] (Preferences,
 * Continuation) and [migrate] (PreferenceStore, Preferences, Continuation) are suspend bodies.
 */
internal fun SharedPreferencesMigration(
    produce: () -> Any,
    keys: Set<String>,
    shouldRun: (Any?, Any?) -> Any?,
    migrate: (Any?, Any?, Any?) -> Any?,
): SharedPreferencesMigration<Preferences> = SharedPreferencesMigration(
    { produce() as SharedPreferences },
    keys,
    { data: Preferences -> suspendCoroutineUninterceptedOrReturn<Any?> { shouldRun(data, it) } as Boolean },
    { _, data: Preferences ->
        val store = PreferenceStore(produce() as SharedPreferences, keys)
        suspendCoroutineUninterceptedOrReturn<Any?> { migrate(store, data, it) } as Preferences
    },
)

/** A migration kind of SwitchLambda (23 the user keys, 28 the settings keys) as a DataStore's produceMigrations. */
@Suppress("UNCHECKED_CAST")
fun SwitchLambda.migrations(): (Context) -> List<DataMigration<Preferences>> = { this(it) as List<DataMigration<Preferences>> }
