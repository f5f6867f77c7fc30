package app.ads.yandex

/** The formats an image is encoded in (ImageFormatSettings). */
enum class ImageFormat { WEBP, JPEG }
