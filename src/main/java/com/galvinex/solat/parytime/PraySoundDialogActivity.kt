/*
 * Shows a dialog-style screen for the current prayer time, with a title and message built from the
 * entity that PrayTimeHolder returns. onCreate logs launch events, then gets the entity and either
 * finishes at once when there is none or builds the dialog. The buttons depend on the sound type
 * stored for that prayer: type 2 gets logged cancel and mute buttons, and mute also stops the
 * shared AzanPlayer, while other types hide mute. Every button closes the screen through
 * dismissPopupAndFinish.
 */
package com.galvinex.solat.parytime

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galvinex.praytime.R
import com.galvinex.solat.common.BaseActivity
import com.galvinex.solat.home.entity.PrayTimeEntity
import unnamed.Analytics
import unnamed.AppConfig
import unnamed.MessageFormatter
import unnamed.PopupHelper
import unnamed.PopupTracker
import unnamed.PrayNameFormatter

class PraySoundDialogActivity : BaseActivity() {

    lateinit var helper:PopupHelper

    private var destroyed: Boolean = false

    /**
     * Launches the "azan.popup" tracker only when the default popup is enabled in AppConfig, and
     * always finishes afterwards.
     */
    private fun dismissPopupAndFinish(){

        if (AppConfig().isPopupEnabled(AppConfig.Popup.Default)){
            PopupTracker.launch(this, "azan.popup")
        }

        finish()
    }

    private fun showAzanDialog(prayTimeEntity: PrayTimeEntity){
        // The layout is set here rather than in onCreate, so when no entity exists the activity
        // finishes without inflating anything.
        setContentView(R.layout.dialog_pray_sound)

        val prayName  = prayTimeEntity.key

        //设置信息内容
        val title = getString(R.string.azan_noti_title, PrayNameFormatter().format(this, prayName),
                prayTimeEntity.value)
        (findViewById<View>(R.id.title) as TextView).text = title

        (findViewById<View>(R.id.msg) as TextView).text = MessageFormatter.format(this, prayTimeEntity)


        val cancelButton = findViewById<Button>(R.id.btn_cancel)
        val muteButton = findViewById<Button>(R.id.btn_mute_this_please)


        // The sound type is looked up by the prayer's key, so each prayer can get a different
        // button set.
        val soundType = PraySoundStore(this).getSoundType(prayName)

        // only sound type 2 offers the mute button
        if (soundType == 2){

            cancelButton.setText(R.string.cancel)
            cancelButton.setOnClickListener {
                Analytics.logEvent(this, "AzanPopups", prayName, "CLICK_CANCEL")
                dismissPopupAndFinish()
            }

            muteButton.setText(R.string.mute)
            muteButton.setOnClickListener {
                Analytics.logEvent(this, "AzanPopups", prayName, "CLICK_MUTE")
                // Only mute stops the singleton player; cancel in either branch closes the screen
                // without stopping playback.
                AzanPlayer.getInstance().stop()
                dismissPopupAndFinish()
            }

        }
        else{

            cancelButton.setText(R.string.cancel)
            cancelButton.setOnClickListener {
                dismissPopupAndFinish()
            }

            muteButton.visibility = View.GONE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logEvent(this, "Splashing", "fromV2", "azan.dialog")

        Analytics.logEvent(this, "AppLaunch")

        helper = PopupHelper(this)

        // A null result means there is nothing to announce, and the activity closes without
        // showing a dialog.
        val praytimeEntity = PrayTimeHolder.getPrayTime(true)

        if (praytimeEntity == null){
            finish()
        }
        else{
            showAzanDialog(praytimeEntity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
    }

    override fun onPause() {
        super.onPause()
        Analytics.trackPageEnd(this, this::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackPageStart(this, this::class.java.simpleName)
    }
}
