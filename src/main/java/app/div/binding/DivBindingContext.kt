/*
 * Bundles a DivView, its DivBinder and an integer view type together.
 */
package app.div.binding

import app.div.DivBinder
import app.div.DivView

class DivBindingContext(
    val divView: DivView,
    val divBinder: DivBinder,
    val viewType: Int,
)
