package app.reflect

import kotlin.reflect.KProperty

/** A delegated property's reference, as the decompiled Java reads the owner's delegatedProperties. */
interface DelegateProperty : KProperty<Any?>
