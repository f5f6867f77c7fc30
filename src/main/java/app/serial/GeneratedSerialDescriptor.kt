/*
 * Turns the lists gathered by a ClassSerialDescriptorBuilder into arrays indexed by element
 * position, plus a map from each element name back to its index. Lookups by index read the arrays
 * directly, and lookups by name go through the map. Equality compares the name, the type
 * parameters, the element count and each element descriptor's name and kind. The hash is computed
 * once, from the name and the type parameters only.
 */
@file:OptIn(kotlinx.serialization.SealedSerializationApi::class)

package app.serial

import kotlinx.serialization.descriptors.SerialKind as DescriptorKind
import app.serialutil.CachedNames
import app.serialutil.compactArray

class GeneratedSerialDescriptor(
    override val serialName: String,
    override val kind: DescriptorKind,
    override val elementsCount: Int,
    typeParameters: List<SerialTypeDescriptor>,
    builder: ClassSerialDescriptorBuilder,
) : SerialTypeDescriptor, CachedNames {
    override val serialNames: Set<String> = builder.elementNames.toHashSet()

    @JvmField
    val elementNames: Array<String> = builder.elementNames.toTypedArray()

    override val annotations: List<Annotation>
        get() = emptyList()

    override val isInline: Boolean
        get() = false

    @JvmField
    val elementDescriptors = compactArray(builder.elementDescriptors)

    val elementAnnotations = builder.elementAnnotations.toTypedArray()

    val elementOptionals = builder.elementOptionals.toBooleanArray()

    /**
     * Maps each name to its position, so names [id, label] give {id=0, label=1}; toMap would keep
     * the later index for a repeated name, which addElement rejects.
     */
    val elementIndices =
        elementNames.withIndex()
            .map { (index, value) -> value to index }
            .toMap()

    val typeParameterDescriptors = compactArray(typeParameters)

    /**
     * Because it is lazy, the hash is computed on first use and then reused; descriptors equal
     * under equals share serialName and type parameters, so they hash alike.
     */
    private val hashCodeDelegate = lazy {
        31 * serialName.hashCode() + typeParameterDescriptors.contentHashCode()
    }

    // -3 marks a name that is not an element of this descriptor
    override fun getElementIndex(name: String): Int {
        return elementIndices[name] ?: -3
    }

    override val isNullable: Boolean
        get() = false

    override fun getElementName(index: Int): String = elementNames[index]

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialTypeDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = elementOptionals[index]

    override fun hashCode() = hashCodeDelegate.value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedSerialDescriptor) return false
        if (serialName != other.serialName) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        // Element names, annotations and optionality are not compared, only each element
        // descriptor's serialName and kind.
        if (elementsCount != other.elementsCount) return false
        for (index in 0 until elementsCount) {
            if (elementDescriptors[index].serialName != other.getElementDescriptor(index).serialName) return false
            if (elementDescriptors[index].kind != other.getElementDescriptor(index).kind) return false
        }
        return true
    }

    /**
     * For example, elements x and y whose descriptors are named Int print as "Point(x: Int, y:
     * Int)".
     */
    override fun toString() =
        (0 until elementsCount).joinToString(
            separator = ", ",
            prefix = "$serialName(",
            postfix = ")",
            transform = { getElementName(it) + ": " + getElementDescriptor(it).serialName },
        )
}
