package app.serial

// Builder action that adds no elements
val EmptyDescriptorBuilderAction: ClassSerialDescriptorBuilder.() -> Unit = {}
