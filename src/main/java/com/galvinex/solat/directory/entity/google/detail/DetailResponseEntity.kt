package com.galvinex.solat.directory.entity.google.detail

/**
 * Data class for compiling result of detailed search request to BO
 */
data class DetailResponseEntity @JvmOverloads constructor(var result: DetailEntity? = null) {
}
