/*
 * Publishes a user post. prepareNewsItem builds an UploadingNewsItem from the source news and the
 * owner, keeps it for retries and starts uploadImages. The image is scaled, JPEG-compressed and
 * sent as a multipart form to file/upload with OkHttp. UploadCallback stores the returned "data"
 * URL array and hands every outcome to the creating thread through a Handler. createPost then
 * attaches those URLs as media, calls NewsApi, reports the result to uploadFinishedCallback and
 * posts DetailLoadedEvent on success; once URLs are stored, a retry only creates the post again.
 */
package unnamed

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Handler
import android.widget.Toast
import galvinex.com.news.R
import galvinex.com.news.detail.comments.AbstractUser
import galvinex.com.news.detail.impl.publish.UploadingNewsItem
import galvinex.com.news.entity.v2.NewsItem
import java.io.ByteArrayOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * 处理新发布帖子的各种事件
 */
class NewsPublisher(
    private val context: Context,
    private val newsItem: NewsItem,
    private val uploadingStartCallback: (DialogInterface.OnCancelListener) -> Unit,
    val uploadFinishedCallback: (NewsItem?) -> Unit
) {

  /**
   * This is the most recently prepared item, and retryUpload does nothing while it is null.
   */
  private var pendingItem: UploadingNewsItem? = null

  /**
   * Each call to uploadBitmaps replaces this, so cancelUpload only affects the latest request.
   */
  private var uploadCall: Call? = null
  /**
   * Null until a response carries "data", and nothing in this class clears it, so later retries
   * reuse these URLs instead of uploading again.
   */
  private var uploadedImageUrls: ArrayList<String>? = null
  interface UploadListener {
    fun onUploaded(imageUrls: List<String>)
    fun onUploadFailed()
  }

  /**
   * OkHttp calls onResponse and onFailure on a background thread; every branch posts to handler so
   * the listener and uploadFinishedCallback run on the handler's thread.
   */
  class UploadCallback(
      private val handler: Handler,
      private val callback: UploadListener,
      private val publisher: NewsPublisher
  ) : Callback {
    private fun notifyFailure(e: IOException,
                              callback: UploadListener, publisher: NewsPublisher) {
      e.printStackTrace()
      callback.onUploadFailed()
      publisher.uploadFinishedCallback.invoke(null)
    }

    private fun notifySuccess(callback: UploadListener, publisher: NewsPublisher) {
      // Success does not call uploadFinishedCallback here; that happens only after createPost gets
      // its answer.
      callback.onUploaded(publisher.uploadedImageUrls!!)
    }
    private fun notifyEmpty(publisher: NewsPublisher, callback: UploadListener) {
      publisher.uploadFinishedCallback.invoke(null)
      callback.onUploadFailed()
    }

    override fun onResponse(call: Call, response: Response) {
      val success = response.isSuccessful
      if (success) {
        val body = response.body
        if (body != null) {
          // The body can be read only once; text that is not JSON becomes an empty object and
          // falls through to notifyEmpty.
          val json = try { JSONObject(body.string()) } catch (e: JSONException) { JSONObject() }
          if (json.has("data") && !json.isNull("data")) {
            // A body of {"data":["a.jpg"]} leaves uploadedImageUrls as [a.jpg], replacing any
            // earlier list.
            publisher.uploadedImageUrls = ArrayList()
            val data = json.getJSONArray("data")
            for (i in 0 until data.length()) {
              publisher.uploadedImageUrls!!.add(data.getString(i))
            }
            handler.post { notifySuccess(callback, publisher) }
            return
          }
        }
      }
      // Reached for an unsuccessful response, a null body, a body that is not JSON or absent data,
      // and reports null to uploadFinishedCallback.
      response.close()
      handler.post { notifyEmpty(publisher, callback) }
    }

    /**
     * A call stopped by cancelUpload is also reported here by OkHttp as an IOException.
     */
    override fun onFailure(call: Call, e: IOException) {
      handler.post { notifyFailure(e, callback, publisher) }
    }
  }

  fun cancelUpload() {
    uploadCall?.cancel()
  }

  fun retryUpload() {
    pendingItem?.let { uploadImages(it) }
  }

  fun prepareNewsItem(bitmap: Bitmap, owner: AbstractUser,
                      brief: String): UploadingNewsItem {

    val item = UploadingNewsItem(newsItem)

    pendingItem = item

    item.title = ""
    item.bitmap = BitmapHolder(bitmap)

    item.brief = brief
    item.ugc = owner.getUserName()
    item.ugcId = owner.getUserId()
    item.ugcPicture = owner.getPicture()
    // Every post built here gets type 1 and subType 11; authorId comes from the source news, while
    // the author name and picture come from the owner.
    item.type = 1
    item.publishedAt = System.currentTimeMillis()
    item.subType = 11
    item.authorId = newsItem.authorId
    item.author = owner.getUserName()
    item.authorPicture = owner.getPicture()

    // The upload is started before the item is returned, so the caller gets the item while the
    // request is still in flight.
    uploadImages(item)

    return item
  }


  fun uploadBitmaps(images: List<Bitmap>, callback: UploadListener) {
    val handler = Handler()
    val url = ApiConfig.BASE_URL + "file/upload"
    val client = OkHttpClient()

    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

    // Each image is scaled with a bound of 1000 and compressed at JPEG quality 100, and the
    // function and type fields are added once per image.
    for (img in images) {
      val bitmap = ByteArrayOutputStream()
      BitmapUtils.scaleBitmap(img, 1000f).compress(
          Bitmap.CompressFormat.JPEG, 100,
          bitmap)
      val bytes = bitmap.toByteArray()

      builder.addFormDataPart("function", "community")
      builder.addFormDataPart("type", "image")
      builder.addFormDataPart("files", "post.jpeg",
          bytes.toRequestBody(
              "image/jpeg".toMediaType()))
    }

    val body = builder
        .build()


    val call = client.newCall(Request.Builder()
        .url(url)
        .post(body)
        .build())

    uploadCall = call

    call.enqueue(UploadCallback(handler, callback, this))

    // Cancelling the progress dialog cancels the enqueued call, which ends in onFailure.
    uploadingStartCallback.invoke(DialogInterface.OnCancelListener { cancelUpload() })
  }

  private fun uploadImages(item: UploadingNewsItem) {
    if (uploadedImageUrls == null) {
      // Only the item's single bitmap is uploaded, and a null holder throws at the !! operator.
      val images = item.bitmap.let { n -> listOf(n!!.bitmap) }
      uploadBitmaps(images, object : UploadListener {
        override fun onUploadFailed() {
          Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
        }

        override fun onUploaded(imageUrls: List<String>) {
          createPost(imageUrls, item)
        }

      })
    } else {
      // Images were already uploaded, only the post has to be created
      uploadingStartCallback.invoke(DialogInterface.OnCancelListener {
        /* Do nothing */
      })
      val urls = uploadedImageUrls!!
      createPost(urls, item)
    }
  }


  private fun createPost(list: List<String>, item: NewsItem) {
    item.media = list
    // A response with data counts as success; a null response or missing data reports null and
    // shows the server's msg text.
    NewsApi.getInstance().createPost(item, { response ->
      if (response?.data != null) {
        uploadFinishedCallback.invoke(response.data)
        val bus = EventBus.getDefault()
        bus.post(DetailLoadedEvent(response.data!!))
      } else {
        uploadFinishedCallback.invoke(null)
        Toast.makeText(context, response?.msg, Toast.LENGTH_LONG).show()
      }
    }, { error ->
      uploadFinishedCallback.invoke(null)
      Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
    })
  }
}
