/*
 * Six nullable parts of a location, any of which may be absent.
 */
package app.ads.yandex

data class Address(
    val country: String?,
    val state: String?,
    val city: String?,
    val street: String?,
    val number: String?,
    val place: String?
)
