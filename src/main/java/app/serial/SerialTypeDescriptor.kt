/*
 * Lets kotlinx.serialization's SerialDescriptor be named SerialTypeDescriptor in app.serial.
 */
package app.serial

typealias SerialTypeDescriptor = kotlinx.serialization.descriptors.SerialDescriptor
