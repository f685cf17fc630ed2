/*
 * Holds one photo's size and reference; equality and hashing use only photo_reference, so photos
 * differing only in size compare equal.
 */
package com.galvinex.solat.directory.entity.google.detail

/**
 * Framing all received photos
 */

data class Photo(
    var height: Int = 0,
    var photo_reference: String = "",
    var width: Int = 0
) {

    override fun equals(o: Any?): Boolean {
        return o is Photo && this.photo_reference == o!!.photo_reference
    }

    override fun hashCode(): Int {
        return this.photo_reference.hashCode()
    }

}
