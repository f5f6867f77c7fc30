/*
 * Makes app.decoration.SpacingDecoration reachable under the name ItemSpacing in app.recycler.
 */
package app.recycler

typealias ItemSpacing = app.decoration.SpacingDecoration
