/*
 * Pairs a tag string with an optional value, both read-only.
 */
package app.view

class TagPair(open val tag: String, open val value: String?) {
}
