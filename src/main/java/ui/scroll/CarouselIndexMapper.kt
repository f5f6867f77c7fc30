/*
 * Maps indices and positions in two modes chosen by kind: 0 clamps to the ends and any other value
 * wraps like a ring. nextIndex and previousIndex step from startIndex and return -1 when count is
 * zero or less. mapPosition converts a position to pixels via GeoUtils and adds offset.
 */
package ui.scroll

import android.util.DisplayMetrics
import geo.GeoUtils
import paging.IndexMapper
import kotlin.math.max
import kotlin.math.min

class CarouselIndexMapper(
    val startIndex: Int,
    val itemCount: Int,
    val limit: Int,
    val offset: Int,
    val metrics: DisplayMetrics,
    val kind: Int,
) : IndexMapper(itemCount) {

    override fun nextIndex(positionStart: Int) = if (count <= 0) -1 else when (kind) {
        0 -> min(startIndex + positionStart, itemCount - 1)
        else -> (startIndex + positionStart) % itemCount
    }

    override fun mapPosition(position: Int) = when (kind) {
        0 -> min(
            a = max(0, GeoUtils.numberToPixels(position, metrics) + offset),
            b = limit,
        )

        else -> (GeoUtils.toPixels(position, metrics) + offset)
            .rem(limit).let { index ->
                when {
                    // rem keeps the sign of its left side, so -30 rem 100 is -30 and this turns it
                    // into 70.
                    index < 0 -> limit + index
                    else -> index
                }
            }
    }

    override fun previousIndex(position: Int) = when (kind) {
        0 -> when {
            count <= 0 -> -1
            else -> max(0, startIndex - position)
        }

        else -> {
            when {
                count <= 0 -> -1
                else -> (startIndex - position)
                    .mod(itemCount)
            }
        }
    }
}
