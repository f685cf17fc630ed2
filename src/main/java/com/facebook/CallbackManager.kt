/*
 * Declares an activity-result handler returning Boolean; Factory.create builds a new
 * CallbackManagerImpl on every call.
 */
package com.facebook

import android.content.Intent

import com.facebook.internal.CallbackManagerImpl

interface CallbackManager {
  data class ActivityResultParameters(
      val requestCode: Int,
      val resultCode: Int,
      val data: Intent?,
  )

  fun onActivityResult(
      requestCode: Int,
      resultCode: Int,
      data: Intent?,
  ): Boolean

  object Factory {
    /**
     * Lets Java call Factory.create() directly, without Factory.INSTANCE.
     */
    @JvmStatic
    fun create(): CallbackManager {
      return CallbackManagerImpl()
    }
  }
}
