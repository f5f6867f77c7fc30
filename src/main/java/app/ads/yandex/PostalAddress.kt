package app.ads.yandex

/** The photo pages' name for [Address]. */
typealias PostalAddress = Address
