/*
 * PaddingDecoration is only another name for app.decoration.SpacingDecoration, not a new type.
 */
package app.ui.decoration

typealias PaddingDecoration = app.decoration.SpacingDecoration
