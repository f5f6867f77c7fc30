package common

/**
 * One side of an image size: a count of pixels (app.imagesize.PixelSize) or the image's own size on
 * that side (app.imagesize.OriginalPixelSize).
 */
abstract class Dimension
