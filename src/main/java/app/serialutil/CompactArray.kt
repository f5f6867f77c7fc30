package app.serialutil

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * The descriptors as an array; a null or empty list gives the one shared empty array.
 */
fun compactArray(descriptors: List<SerialDescriptor>?): Array<SerialDescriptor> =
    if (descriptors.isNullOrEmpty()) EMPTY_DESCRIPTORS else descriptors.toTypedArray()

private val EMPTY_DESCRIPTORS = arrayOf<SerialDescriptor>()
