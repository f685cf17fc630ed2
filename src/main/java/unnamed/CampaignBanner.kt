/*
 * An in-house banner that reads a list of campaigns packed into its ad id, shows the first one not
 * yet clicked and opens its link when tapped. init must run first, since it stores the context and
 * id and creates the SolatConfigs store used by the later calls. loadAd puts the chosen campaign
 * in currentAd and tells the listener once its image loads. showBanner then displays currentAd,
 * and a click writes a flag for that campaign so later loads skip it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import common.ie.SolatConfigs
import galvinex.com.ads.R
import org.json.JSONArray

class CampaignBanner : AdBanner {
    private class CampaignItem(val id: String, val bannerUrl: String, val targetUrl: String)

    private var listener: AdBanner.Listener? = null

    private lateinit var context: Context

    private lateinit var adId: String

    private val parser = AppConfig()
    private lateinit var config: SolatConfigs

    /**
     * Set only by loadAd and read by showBanner and onBannerClick; it stays null until a campaign
     * is chosen.
     */
    private var currentAd: CampaignItem? = null
    override fun init(context: Context, id: String) {
        this.context = context
        this.adId = id

        config = SolatConfigs(context)
    }

    override fun setListener(listener: AdBanner.Listener?) {
        this.listener = listener
    }

    override fun pause() {

    }

    override fun destroy() {

    }

    /**
     * Expects loadAd to have set currentAd; otherwise the image loader is given a null URL.
     */
    override fun showBanner(parent: ViewGroup) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_inhouse_banner, parent, false) as ImageView
        parent.removeAllViews()
        detachFromParent(view)
        parent.addView(view)
        ImageLoader.instance.display(currentAd?.bannerUrl, view)

        view.setOnClickListener {
            onBannerClick(it)
        }
    }

    private fun onBannerClick(view: View) {
        // Once this flag is true, loadAd skips the campaign with this id.
        config.putBoolean("cp_${currentAd?.id}_clicked", true)
        openStoreLink(currentAd?.targetUrl)
    }

    private fun openStoreLink(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        // Only app detail links on the Play Store are opened; any other non-empty URL returns
        // false without starting anything.
        if (url != null && url.contains("play.google.com/store/apps/details?id=")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (ex: Exception) {
                // no activity can open the link
            }
            return true
        }
        return false
    }

    private fun detachFromParent(view: View) {
        val parent = view.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    override fun loadAd() {
        // <campaign data>@<interval>
        val i = adId.indexOf("@")
        // With no "@", or with "@" as the first character, nothing is parsed and the ad fails at
        // the end. A suffix that is not an integer makes toInt throw.
        if (i > 0) {
            val times = adId.substring(i + 1, adId.length).toInt()
            val adString = adId.substring(0, i)
            val json = parser.decode(adString)
            Logger.log("CampaignBanner", "load: $adString, $times -> $json")
            if (json.length > 0) {
                val loadedTimes = config.updateInt("cp_loading_times", 0)
                Logger.log("CampaignBanner", "loaded times: $loadedTimes")
                // A campaign is offered only when the value returned for cp_loading_times is
                // non-zero and a multiple of the interval: with times 3, values 3 and 6 pass and
                // 1, 2 and 4 fail.
                if (loadedTimes != 0 && loadedTimes % times == 0) {
                    val array = JSONArray(json)
                    for (j in 0 until array.length()) {
                        val value = array.getJSONObject(j)
                        val item = CampaignItem(value.getString("id"), value.getString("banner"), value.getString("url"))
                        // Items are tried in array order and the first unclicked one wins; each
                        // item needs id, banner and url keys or getString throws.
                        if (!config.getBoolean("cp_${item.id}_clicked", false)) {
                            Logger.log("CampaignBanner", "loaded: ${item.id}")
                            currentAd = item
                            ImageLoader.instance.load(item.bannerUrl, object : ImageCallback {
                                override fun onLoaded(url: String?, bitmap: Bitmap?) {
                                    listener?.onAdLoaded(this@CampaignBanner)
                                }

                                override fun onFailed(url: String?) {
                                    listener?.onAdFailed(this@CampaignBanner, "")
                                }

                            })
                            // Returning here leaves the result to the image callback, so
                            // onAdFailed below runs only when no campaign was chosen.
                            return
                        }
                    }
                }
            }
        }
        listener?.onAdFailed(this, "")
    }

    override fun getTitle(): String = ""

    override fun getDescription(): String = ""

    override fun getIcon(): String = ""

    override fun getCallToAction(): String = ""

    override fun getNetwork(): String = ""
}
