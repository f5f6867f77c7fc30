package com.yandex.mobile.ads.impl

/**
 * A tool for getting asset names from the <code>NativeAdPrivate</code> instance.
 */
object l11 {

    /**
     * Get all ad asset names.
     *
     * @param nativeAdPrivate to collect asset names
     * @return all asset names
     */
    @JvmStatic
    fun a(nativeAdPrivate: k11): Set<String> {
        return a(nativeAdPrivate, null)
    }

    /**
     * Get all the asset names related to the ad block.
     *
     * @param nativeAdPrivate to collect asset names
     * @return asset names for a block
     */
    @JvmStatic
    fun b(nativeAdPrivate: k11): Set<String> {
        return a(nativeAdPrivate, zz.BLOCK)
    }

    /**
     * Get all the asset names related to the inner ad block.
     *
     * @param nativeAdPrivate to collect asset names
     * @return asset names for a block
     */
    @JvmStatic
    fun c(nativeAdPrivate: k11): Set<String> {
        return a(nativeAdPrivate, zz.BLOCK_INNER_AD)
    }

    @JvmStatic
    private fun a(
        nativeAdPrivate: k11,
        assetType: zz?,
    ): Set<String> {
        // A null result from c() gives an empty set. A null assetType keeps every asset, and toSet
        // drops duplicate names.
        return nativeAdPrivate.c()
            ?.flatMap { it.a() }
            ?.filter { assetType == null || it.b() == assetType }
            ?.map { it.a() }
            ?.toSet() ?: emptySet()
    }
}
