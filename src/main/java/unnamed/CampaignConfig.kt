package unnamed

import android.content.Context
import common.ie.SolatConfigs

/**
 * What the user did with each in-house campaign, in the settings the campaign banner reads:
 * how often it was shown and whether it was clicked.
 */
class CampaignConfig(context: Context) {
    private val configs = SolatConfigs(context)

    fun markShown(id: String) {
        configs.updateInt("cp_${id}_shown", 0)
    }

    fun markClicked(id: String) {
        configs.putBoolean("cp_${id}_clicked", true)
    }
}
