package app.ads.yandex;

/**
 * primaryFormat and secondaryFormat stay null until assigned. WEBP and JPEG are kept as shared
 * constants.
 */
public final class ImageFormatSettings {
    public static final ImageFormat webpFormat = ImageFormat.WEBP;
    public static final ImageFormat jpegFormat = ImageFormat.JPEG;
    public ImageFormat primaryFormat;
    public ImageFormat secondaryFormat;

    /** The format callers set under the name format: the primary one. */
    public ImageFormat getFormat() {
        return primaryFormat;
    }

    public void setFormat(ImageFormat format) {
        primaryFormat = format;
    }
}
