package j4

/** The side of a message bubble its tail points to (the layout's bubbleArrowLocation: 0 left, 1 right). */
enum class BubbleArrowLocation {
    LEFT, RIGHT;

    /** Turns the attribute's index into a side. */
    object Mapper {
        fun fromIndex(index: Int): BubbleArrowLocation = entries[index]
    }

    companion object {
        val mapper = Mapper
    }
}
