/*
 * Collects a class's elements in parallel lists that share one index per element, and addElement
 * appends to all of them together.
 */
package app.serial

class ClassSerialDescriptorBuilder(val serialName: String) {
    val elementNames: MutableList<String> = ArrayList()
    val elementNameSet: MutableSet<String> = HashSet()
    val elementDescriptors: MutableList<SerialTypeDescriptor> = ArrayList()
    val elementAnnotations: MutableList<List<Annotation>> = ArrayList()
    val elementOptionals: MutableList<Boolean> = ArrayList()

    companion object {
        @JvmStatic
        fun ClassSerialDescriptorBuilder.addElement(
            elementName: String,
            descriptor: SerialTypeDescriptor,
        ) {
            val annotations: List<Annotation> = emptyList()
            // A repeated name throws IllegalArgumentException before any list changes, so the
            // lists keep equal length; each new element gets no annotations and is not optional.
            require(elementNameSet.add(elementName)) {
                "Element with name '$elementName' is already registered in $serialName"
            }
            elementNames.add(elementName)
            elementDescriptors.add(descriptor)
            elementAnnotations.add(annotations)
            elementOptionals.add(false)
        }
    }
}
