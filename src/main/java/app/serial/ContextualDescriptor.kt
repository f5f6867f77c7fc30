/*
 * Wraps a GeneratedSerialDescriptor for a given class. Every element query goes straight to the
 * wrapped descriptor, while the name gains the class's simple name, so "Box" with Int becomes
 * "Box<Int>". Annotations, nullability and the inline flag are fixed values and are not taken from
 * the wrapped descriptor.
 */
@file:OptIn(kotlinx.serialization.SealedSerializationApi::class)

package app.serial

import kotlinx.serialization.descriptors.SerialKind as DescriptorKind

import kotlin.reflect.KClass

class ContextualDescriptor(val original: GeneratedSerialDescriptor, val kClass: KClass<*>) : SerialTypeDescriptor {
    /**
     * The name is the original name followed by the class's simple name in angle brackets.
     */
    override val serialName = "${original.serialName}<${kClass.simpleName}>"

    override val kind: DescriptorKind
        get() = original.kind

    override val elementsCount: Int
        get() = original.elementsCount

    override fun getElementName(index: Int): String = original.getElementName(index)

    override fun getElementIndex(name: String): Int = original.getElementIndex(name)

    override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)

    override fun getElementDescriptor(index: Int): SerialTypeDescriptor = original.getElementDescriptor(index)

    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)

    override val annotations: List<Annotation>
        get() = emptyList()

    override val isNullable: Boolean
        get() = false

    override val isInline: Boolean
        get() = false

    override fun equals(other: Any?): Boolean {
        val otherDescriptor = other as? ContextualDescriptor ?: return false
        // Two wrappers are equal only when both the wrapped descriptor and the class match.
        return original == otherDescriptor.original && otherDescriptor.kClass == kClass
    }

    /**
     * This stays consistent with equals, because serialName is built only from the wrapped
     * descriptor's name and the class.
     */
    override fun hashCode(): Int = kClass.hashCode() * 31 + serialName.hashCode()

    override fun toString(): String = "ContextDescriptor(kClass: $kClass, original: $original)"
}
