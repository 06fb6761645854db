// Stand-in for the SVGA animation player's file cache: movie files kept under the app's cache
// folder, named by the MD5 of their URL.
package com.prilelor.uikit.svgaplayer

import android.content.Context
import java.io.File
import java.security.MessageDigest

object SVGACache {

    enum class Type { DEFAULT, FILE }

    private var type = Type.DEFAULT
    private var cacheDir = "/"

    @JvmStatic
    @JvmOverloads
    fun onCreate(context: Context, type: Type = Type.DEFAULT) {
        this.type = type
        cacheDir = context.cacheDir.absolutePath + "/svga/"
        File(cacheDir).mkdirs()
    }

    @JvmStatic
    fun isDefaultCache(): Boolean = type == Type.DEFAULT

    @JvmStatic
    fun isCached(cacheKey: String): Boolean = buildSvgaFile(cacheKey).exists()

    @JvmStatic
    fun buildCacheKey(url: String): String =
        MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun buildSvgaFile(cacheKey: String): File {
        if (cacheDir == "/") {
            SvgaApplication.getDefaultApplication()?.let { onCreate(it, type) }
        }
        return File(cacheDir, "$cacheKey.svga")
    }
}
