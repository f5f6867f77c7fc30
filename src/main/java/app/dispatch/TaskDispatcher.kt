/*
 * Routes many unrelated callback interfaces through one class, where the integer kind picks what
 * each callback does and target and argument hold the two values that behavior casts back to the
 * types it needs. attach, execute, get, onComplete and then switch on kind, while apply, lookup,
 * getToken and handle ignore it. apply loads a batch of stored events across priorities and merges
 * their metadata rows into them. lookup reads a JSON record from a cache or from storage, removes
 * it when expired and otherwise converts it by its declared type. A target or argument of the
 * wrong type fails with ClassCastException at its cast.
 */
package app.dispatch

import app.main.support.ScreenActionHandler
import android.content.Intent
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.a1_2
import androidx.appcompat.widget.m1_2
import appcontext.AppContext
import app.auth3.LoginFragment
import app.auth3.SignupFragment
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.Firebase
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.database.connection.ConnectionTokenProvider
import com.google.firebase.database.core.Context
import com.google.firebase.database.core.TokenProvider
import com.google.firebase.firestore.AggregateQuery
import com.google.firebase.firestore.bundle.BundleMetadata
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.firestore.local.LocalStore
import com.google.firebase.firestore.local.LruGarbageCollector
import com.google.firebase.firestore.model.mutation.MutationBatchResult
import com.google.firebase.firestore.util.Supplier
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.messaging.r_2
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.ixvevel.android.ui.screens.OptionsFragment
import com.ixvevel.android.ui.screens.auth.AuthFragment
import com.ixvevel.android.ui.screens.settings.ChangePasswordActivity
import app.dialog.ProgressDialog as ProgressDialogHolder
import dropmetrics.DropReason
import errors.ErrorCollector
import eventstore.DatabaseFunction
import eventstore.EventDatabase
import eventstore.MetadataEntry
import eventstore.StoredEvent
import foreground.ForegroundUpdate
import futures.CompleterResolver
import futures.FutureCompleter
import guard.GuardedSection
import jobs.AsyncResult
import jobs.CompletionHandlerAdapter
import jobs.JobCore
import app.ui.clicks.SnackbarFactory as MessageBar
import navigation.NavOptionsDsl
import app.view.ViewUtils
import org.json.JSONException
import rawjson.LoadResult
import rawjson.RawJsonRepository
import rawjson.RawJsonStorage
import rawjson.StorageError
import rawjsondata.RawJson
import rawjsonops.RemoveMatchingRecords
import statements.DatabaseHandle
import statements.StatementWrapper
import storedvalues.KeyMatcher
import storedvalues.StoredValueException
import storedvalues.StoredValuesController
import transportapi.EventPriority
import transportevents.EventContext
import uploads.EventUploader
import valuelookup.StoredValueLookup
import variables.StoredVariable
import workutil.CancellationListener
import workutil.FutureWorkRunner
import workutil.ImmediateExecutor
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Dispatches several callback interfaces to one implementation, selected by [kind].
 */
class TaskDispatcher(
	val kind: Int,
	val target: Any?,
	val argument: Any?
) : CompleterResolver<Any?>, OnCompleteListener<Any?>, GuardedSection<Any?>, DatabaseFunction<Any?, Any?>,
	Deferred.DeferredHandler<Any?>, ConnectionTokenProvider, Continuation<Any?, Any?>, Supplier<Any?>, StoredValueLookup {

	/**
	 * Builds the kind 7 form used by attach's fallback branch: the executor becomes target and the
	 * work lambda becomes argument, which that branch casts back to ExecutorService and () ->
	 * Any?.
	 */
	constructor(executor: ExecutorService, work: () -> Any?) : this(7, executor, work)

	override fun attach(completer: FutureCompleter<Any?>): Any? {
		when (kind) {
			// Kind 0 links the completer to the job by registering the relay as a completion
			// handler, then returns argument as attach's result.
			0 -> {
				val job: JobCore = target as AsyncResult
				val relay = CompletionRelay(0, completer, job)
				job.onCompletion(true, CompletionHandlerAdapter(relay, 1))
				return argument
			}
			6 -> {
				// Kind 6 shares one flag between the cancellation listener and the runner; the
				// listener is added before the runner is submitted, and no listener is added when
				// the completer has no future.
				val flag = AtomicBoolean(false)
				val listener = CancellationListener(flag, 0)
				val executor = ImmediateExecutor.INSTANCE
				val future = completer.future
				if (future != null) {
					future.addListener(executor, listener)
				}
				val runner = FutureWorkRunner(flag, completer, argument as ForegroundUpdate, 0)
				(target as Executor).execute(runner)
				return "setForegroundAsync"
			}
			else -> {
				// Background thread submission via ExecutorService
				val flag = AtomicBoolean(false)
				// Follows the same pattern as kind 6, but builds the runner from the plain work
				// lambda and submits it to the executor service.
				val listener = CancellationListener(flag, 1)
				val executor = ImmediateExecutor.INSTANCE
				val future = completer.future
				if (future != null) {
					future.addListener(executor, listener)
				}
				@Suppress("UNCHECKED_CAST")
				val runner = FutureWorkRunner(flag, completer, argument as () -> Any?)
				(target as ExecutorService).execute(runner)
				return Unit
			}
		}
	}

	/**
	 * Reads up to loadBatchSize events for the context's priority, then tops the batch up from the
	 * other priorities and attaches each event's metadata rows.
	 */
	override fun apply(input: Any?): Any? {
		val db = input as SQLiteDatabase
		val store = target as EventDatabase
		val config = store.config
		val limit = config.loadBatchSize
		val context = argument as EventContext
		val events = store.loadEvents(db, context, limit)
		// Fill the batch up with events of the other priorities
		for (evPriority in EventPriority.values()) {
			if (evPriority != context.priority) {
				val size = events.size
				// Example: with loadBatchSize 100 and 60 events loaded, the next priority may add
				// up to 40 more. Once the batch is full, the loop stops before querying further
				// priorities.
				val remaining = config.loadBatchSize - size
				if (remaining <= 0) {
					break
				}
				events.addAll(store.loadEvents(db, context.withPriority(evPriority), remaining))
			}
		}
		val metadata = HashMap<Long, MutableSet<MetadataEntry>>()
		// Builds the selection from the event ids, so ids 3, 7 and 9 give event_id IN (3,7,9); no
		// comma follows the last id.
		val sb = StringBuilder("event_id IN (")
		for (idx in 0 until events.size) {
			sb.append(events[idx].id)
			if (idx < events.size - 1) {
				sb.append(',')
			}
		}
		sb.append(')')
		val cursor = db.query("event_metadata", arrayOf("event_id", "name", "value"), sb.toString(), null, null, null, null)
		// The cursor is closed in finally, so a failure while reading rows does not leak it.
		try {
			val m: Cursor = cursor
			while (m.moveToNext()) {
				val eventId = m.getLong(0)
				// Groups metadata rows by event id and creates the set when the first row for an
				// id is seen.
				var assoc = metadata[eventId]
				if (assoc == null) {
					assoc = HashSet()
					metadata[eventId] = assoc
				}
				assoc.add(MetadataEntry(m.getString(1), m.getString(2)))
			}
		} finally {
			cursor.close()
		}
		val itr = events.listIterator()
		while (itr.hasNext()) {
			val event = itr.next()
			// Events with no metadata rows stay exactly as loaded.
			if (!metadata.containsKey(event.id)) {
				continue
			}
			val builder = event.event.toBuilder()
			val eventId = event.id
			for (current in metadata[eventId]!!) {
				builder.addMetadata(current.name, current.value)
			}
			val updated = builder.build()
			// Replaces the element in place through the iterator, so the batch keeps its order.
			itr.set(StoredEvent(eventId, event.context, updated))
		}
		return events
	}

	/**
	 * Resolves a stored value by name. For example, the name theme is looked up under the key
	 * stored_value_theme, first in the repository cache and then in storage for any id the cache
	 * lacks.
	 */
	override fun lookup(name: String): Any? {
		var type = 0
		val owner = target as m1_2
		val errors = argument as ErrorCollector
		val controller = owner.f as StoredValuesController
		val key = "stored_value_$name"
		val lazyRepository = controller.repository
		val repository = lazyRepository.value
		val ids = listOf(key)
		val result: LoadResult
		if (!ids.isEmpty()) {
			val missing = ids.toMutableSet()
			val found = ArrayList<RawJson>(ids.size)
			val cache = repository.cache
			for (id in ids) {
				val cached = cache[id]
				if (cached != null) {
					found.add(cached)
					missing.remove(id)
				}
			}
			var loaded: List<RawJson> = emptyList()
			if (!missing.isEmpty()) {
				val loadErrors = ArrayList<StorageError>()
				val storage = repository.storage
				val operation = "Read raw jsons with ids: $missing"
				val exceptions = ArrayList<Exception>()
				// Storage failures of these two types are wrapped with the operation text and
				// logged below instead of thrown, which leaves loaded empty.
				try {
					loaded = storage.readRawJsons(missing)
				} catch (e: SQLException) {
					exceptions.add(RawJsonStorage.wrapError(storage, e, operation))
				} catch (e: IllegalStateException) {
					exceptions.add(RawJsonStorage.wrapError(storage, e, operation))
				}
				loadErrors.addAll(RawJsonRepository.collectErrors(exceptions))
				val loadResult = LoadResult(loaded, loadErrors)
				// Items read from storage are put in the cache, so a later lookup of the same key
				// is served from the cache while the record stays there.
				for (item in loaded) {
					cache[item.id] = item
				}
				result = LoadResult(found + loadResult.items, loadResult.errors)
			} else {
				result = LoadResult(found, emptyList())
			}
		} else {
			result = LoadResult.EMPTY
		}
		for (error in result.errors) {
			errors.logError(error)
		}
		// Only the first item is used. When there is no item, or the record's data is null, the
		// result is null.
		val stored = result.items.firstOrNull()
		val variable: StoredVariable?
		if (stored != null) {
			val data = stored.data
			if (data != null) {
				if (data.has("expiration_time")) {
					val expiration = data.getLong("expiration_time")
					// A record whose expiration_time is at or before the current time in
					// milliseconds counts as expired: it is removed from storage and cache, and
					// null is returned.
					if (System.currentTimeMillis() >= expiration) {
						// Expired: remove the record from storage and from the cache
						val expiredRepository = lazyRepository.value
						val matcher = KeyMatcher(key, 0)
						val storage = expiredRepository.storage
						val removedIds = LinkedHashSet<String>()
						val removal = RemoveMatchingRecords(storage, matcher, removedIds, 1)
						val executor = storage.executor as a1_2
						executor.k(1, StatementWrapper(1, removal))
						RawJsonRepository.collectErrors(executor.k(2, StatementWrapper(0, removedIds)).b)
						for (id in removedIds) {
							expiredRepository.cache.remove(id)
						}
						return null
					}
				}
				variable = try {
					val typeName = data.getString("type")
					// Maps the declared type name to a code from 1 to 6. Any other name leaves the
					// code at 0, which is logged as an unknown type and yields null.
					when (typeName) {
						"string" -> type = 1
						"integer" -> type = 2
						"boolean" -> type = 3
						"number" -> type = 4
						"color" -> type = 5
						"url" -> type = 6
					}
					if (type != 0) {
						StoredValuesController.parseVariable(data, type, name)
					} else {
						errors.logError(StoredValueException("Stored value '$name' declaration failed because of unknown type '$typeName'"))
						null
					}
				} catch (e: JSONException) {
					// A missing or malformed type field is logged with the parse message and
					// yields null rather than throwing.
					errors.logError(StoredValueException("Stored value '$name' declaration failed: ${e.message}", e))
					null
				}
			} else {
				variable = null
			}
		} else {
			variable = null
		}
		// Returns the variable's current value, or null when no variable was built.
		return variable?.currentValue()
	}

	override fun execute(): Any? {
		when (kind) {
			2 -> {
				// Deletes the given events from the events table
				val store = (target as EventUploader).eventStore as EventDatabase
				val ids = argument as Iterable<*>
				// An empty id collection issues no statement.
				if (ids.iterator().hasNext()) {
					val q = "DELETE FROM events WHERE _id in " + EventDatabase.toIdList(ids)
					store.getDatabase().compileStatement(q).execute()
				}
				return null
			}
			else -> {
				// Records every entry as dropped because of an invalid payload
				val uploader = target as EventUploader
				@Suppress("UNCHECKED_CAST")
				val map = argument as HashMap<String, Int>
				// Records each map entry as drops of entry.value events under the entry key as
				// label; for example, an entry with value 3 records a count of 3.
				for (entry in map.entries) {
					val count = entry.value.toLong()
					val reason = DropReason.INVALID_PAYLOD
					val label = entry.key
					(uploader.metricsCounter as EventDatabase).recordDrop(count, reason, label)
				}
				return null
			}
		}
	}

	override fun get(): Any? {
		return when (kind) {
			13 -> LocalStore.m(target as LocalStore, argument as String)
			14 -> LocalStore.l(target as LocalStore, argument as MutationBatchResult)
			15 -> LocalStore.s(target as LocalStore, argument as LruGarbageCollector)
			16 -> LocalStore.f(target as LocalStore, argument as BundleMetadata)
			else -> {
				// Any kind other than 13 to 16 runs the stored function on the handle and returns
				// the cursor it produces.
				val handle = target as DatabaseHandle
				@Suppress("UNCHECKED_CAST")
				(argument as (DatabaseHandle) -> Cursor).invoke(handle)
			}
		}
	}

	override fun getToken(forceRefresh: Boolean, callback: ConnectionTokenProvider.GetTokenCallback) {
		// Forwards the force-refresh flag and callback, passing target as the token provider and
		// argument as the scheduled executor.
		Context.a(target as TokenProvider, argument as ScheduledExecutorService, forceRefresh, callback)
	}

	override fun handle(provider: Provider<Any?>) {
		// Hands the same provider to both handlers, target first and then argument.
		@Suppress("UNCHECKED_CAST")
		(target as Deferred.DeferredHandler<Any?>).handle(provider)
		@Suppress("UNCHECKED_CAST")
		(argument as Deferred.DeferredHandler<Any?>).handle(provider)
	}

	/**
	 * Kind 1 is handled by PasswordTaskDispatcher, and kind 25 and any unmatched kind by
	 * AuthTaskDispatcher, each built from the same target and argument.
	 */
	override fun onComplete(task: Task<Any?>) {
		when (kind) {
			// The change-password result (kind 1) stands in PasswordTaskDispatcher.
			1 -> PasswordTaskDispatcher(target, argument).onComplete(task)
			11 -> {
				@Suppress("UNCHECKED_CAST")
				TransactionRunner.c(target as TransactionRunner, argument as Task<Any?>, task)
			}
			12 -> TransactionRunner.a(target as TransactionRunner, argument as Transaction, task)
			17 -> EnhancedIntentService.b(target as EnhancedIntentService, argument as Intent, task)
			24 -> {
				// Kind 24 acts only on success, dismissing the progress dialog and navigating; on
				// a failed task, nothing here dismisses the dialog.
				if (task.isSuccessful) {
					(target as ProgressDialogHolder).dismiss()
					val navController = ViewUtils.getNavController(argument as OptionsFragment)
					val builder = NavOptionsDsl()
					builder.popUpTo(2131362318, ScreenActionHandler(5))
					builder.anim(ScreenActionHandler(6))
					// Copies the builder's single-top, restore and pop-up settings into the
					// options before they are built and passed to navigate.
					val singleTop = builder.launchSingleTop
					val options = builder.options
					options.singleTop = singleTop
					options.restore = builder.restoreState
					val popUpToId = builder.popUpToId
					val inclusive = builder.inclusive
					val saveState = builder.saveState
					options.popUpTo = popUpToId
					options.popUpToInclusive = inclusive
					options.popUpToSaveState = saveState
					navController.navigate(2131362248, null, options.build())
				}
			}
			// The e-mail log-in (25) and sign-up (26) results stand in AuthTaskDispatcher.
			25 -> AuthTaskDispatcher(kind, target, argument).onComplete(task as Task<AuthResult>)
			else -> AuthTaskDispatcher(kind, target, argument).onComplete(task as Task<AuthResult>)
		}
	}

	override fun then(task: Task<Any?>): Any? {
		when (kind) {
			10 -> {
				@Suppress("UNCHECKED_CAST")
				val source = argument as TaskCompletionSource<Any?>
				return AggregateQuery.a(target as AggregateQuery, source, task)
			}
			18 -> {
				val registry = target as r_2
				val key = argument as String
				// Kind 18 removes the key while holding the registry's lock and returns the
				// incoming task, so the continuation passes that task on unchanged.
				return synchronized(registry) {
					registry.b.remove(key)
					task
				}
			}
			19 -> {
				// Kinds 19 and 20 pass the fetch start time or the parameter map, together with
				// the task, to the config fetch handler.
				val fetchStart = argument as Date
				return ConfigFetchHandler.c(target as ConfigFetchHandler, fetchStart, task)
			}
			20 -> {
				@Suppress("UNCHECKED_CAST")
				val params = argument as HashMap<String, String>
				return ConfigFetchHandler.d(target as ConfigFetchHandler, params, task)
			}
			else -> {
				// Any other kind passes the stored task and the incoming task to the realtime
				// config client.
				@Suppress("UNCHECKED_CAST")
				return ConfigRealtimeHttpClient.a(target as ConfigRealtimeHttpClient, argument as Task<Any?>, task)
			}
		}
	}
}
