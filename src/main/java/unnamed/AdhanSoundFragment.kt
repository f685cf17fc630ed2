/*
 * Shows the azan sounds for one prayer entry, lets the user preview and pick one, and sets a
 * remind time. After the view is created, the entry from the arguments sets up the remind-time
 * view at once and builds the sound rows after populateDelay; loadSounds reads the rows from the
 * database and puts none and silence first. Picking a row stores the mode and path in
 * PraySoundStore, rebinds the azan service with the entry and posts a PraySoundEvent; a remote
 * sound is downloaded first behind a progress dialog. tickIndex and playingIndex track the ticked
 * and playing rows by position.
 */
package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import org.greenrobot.eventbus.EventBus
import android.app.AlertDialog
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.activeandroid.query.Select
import com.galvinex.praytime.R
import com.galvinex.solat.home.entity.PrayTimeEntity
import com.galvinex.solat.parytime.AzanSound
import com.galvinex.solat.parytime.AzhanService
import com.galvinex.solat.parytime.PraySoundStore

abstract class AdhanSoundFragment : SupportBaseFragment() {

    /**
     * Milliseconds to wait after onViewCreated before the sound rows are built.
     */
    abstract val populateDelay: Long
    /**
     * Container that receives one inflated row per sound; rows are looked up again by child
     * position.
     */
    abstract val soundListView: ViewGroup
    open val itemLayoutRes = R.layout.item_adhan_sound

    abstract val remindTimeView: TextView
    /**
     * Used by onBackPressedSupport, which waits a third of this value before closing.
     */
    abstract val backDelay: Long

    /**
     * Row whose play button shows pause, or -1 if none; resetPlayIcon uses it to restore the
     * earlier row's icon.
     */
    private var playingIndex = -1
    /**
     * Row that shows the tick, or -1. It is used as a child position in soundListView, so it
     * matches item indexes only while these rows are the container's only children, added in
     * order.
     */
    private var tickIndex = -1

    /**
     * Assigned in onViewCreated; reading it earlier throws.
     */
    lateinit var praySound: PraySoundStore

    /**
     * The one binding to the azan service: each choice replaces it, and destroy releases it.
     */
    private var serviceConnection: ServiceConnection? = null

    private fun populateSoundList(entityWrapper: PrayTimeEntity) {
        // The rows are built on a delayed handler post, so the fragment may already be detached by
        // then.
        if (context == null) {
            return
        }
        val key = entityWrapper.key
        val items = loadSounds(key)
        items.forEachIndexed { index, it ->
            val view = LayoutInflater.from(requireContext()).inflate(itemLayoutRes, soundListView, false)
            // The none and silence entries get localized labels; other sounds keep the names
            // loadSounds produced.
            val name = when {
                it.name == AzanSound.noneName -> requireContext().getString(R.string.none)
                it.name == AzanSound.silenceName -> requireContext().getString(R.string.silence)
                else -> it.name
            }
            view.findViewById<TextView>(R.id.adhan_sound_title).text = name
            view.findViewById<ImageView>(R.id.adhan_sound_icon).setImageResource(when {
                it.name == AzanSound.noneName -> R.drawable.ic_disable_dark
                it.name == AzanSound.silenceName -> R.drawable.ic_sound_off_gray
                else -> R.drawable.ic_sound_on
            })
            // Only items with a sound get a preview button.
            view.findViewById<View>(R.id.adhan_play).visibility = when {
                it.hasSound() -> View.VISIBLE
                else -> View.GONE
            }
            view.findViewById<ImageView>(R.id.adhan_play)
                    .setImageResource(if (playingUrl() == it.transferUrl) {
                        R.drawable.ic_azan_pause
                    } else {
                        R.drawable.ic_azan_play
                    })
            // 0: 无, 1: 静音, 其余为提示音
            val isChecked = when (index) {
                0 -> praySound.getSoundMode(entityWrapper.key) == 0
                1 -> praySound.getSoundMode(entityWrapper.key) == 1
                else -> praySound.getSoundMode(entityWrapper.key) == 2 && it.transferUrl == praySound.getSoundPath(entityWrapper.key)
            }
            if (isChecked) {
                tickIndex = index
            }
            view.findViewById<View>(R.id.adhan_sound_tick).visibility = if (isChecked) View.VISIBLE else View.GONE
            // Restores the previous row's icon first, then toggles playback and records this row
            // as playing only if togglePlay reports it is now playing.
            view.findViewById<View>(R.id.adhan_play)
                    .setOnClickListener { clickView ->
                        resetPlayIcon(playingIndex)
                        val playing = togglePlay(it.transferUrl)
                        playingIndex = if (playing) {
                            index
                        } else {
                            -1
                        }
                        (clickView as ImageView).setImageResource(if (playing) {
                            R.drawable.ic_azan_pause
                        } else {
                            R.drawable.ic_azan_play
                        })
                    }
            // Each branch stores the mode, rebinds the service so it gets the key, posts the
            // event, then moves the tick from tickIndex to this row.
            view.findViewById<View>(R.id.rootView).setOnClickListener { _ ->
                when (index) {
                    0 -> {
                        praySound.setSoundMode(key, 0)
                        bindPlayService(entityWrapper)
                        EventBus.getDefault().post(PraySoundEvent(entityWrapper))
                        if (tickIndex >= 0) {
                            soundListView.getChildAt(tickIndex)
                                    ?.findViewById<View>(R.id.adhan_sound_tick)?.visibility = View.GONE
                        }
                        view.findViewById<View>(R.id.adhan_sound_tick).visibility = View.VISIBLE
                        // Choosing none turns off the remind-time picker; bindRemindTime applies
                        // the same rule when the screen opens.
                        remindTimeView.isEnabled = false
                        tickIndex = index
                    }
                    1 -> {
                        praySound.setSoundMode(key, 1)
                        bindPlayService(entityWrapper)
                        EventBus.getDefault().post(PraySoundEvent(entityWrapper))
                        if (tickIndex >= 0) {
                            soundListView.getChildAt(tickIndex)
                                    ?.findViewById<View>(R.id.adhan_sound_tick)?.visibility = View.GONE
                        }
                        view.findViewById<View>(R.id.adhan_sound_tick).visibility = View.VISIBLE
                        remindTimeView.isEnabled = true
                        tickIndex = index
                    }
                    else -> {
                        val url = it.transferUrl
                        // A remote sound is applied only after the download completes; if it
                        // fails, the stored mode and path stay as they were. Other URLs are stored
                        // as they are.
                        if (url.startsWith("http")) {
                            val newPath = StorageUtil.downloadDir(requireContext()) + StorageUtil.fileName(url)
                            downloadAzan(url, newPath) {
                                // The item's path is saved to the database so the downloaded file
                                // is recorded with the sound.
                                it.path = newPath
                                it.save()

                                praySound.setSoundMode(key, 2)
                                praySound.setSoundPath(key, newPath)
                                bindPlayService(entityWrapper)
                                EventBus.getDefault().post(PraySoundEvent(entityWrapper))
                                if (tickIndex >= 0) {
                                    soundListView.getChildAt(tickIndex)
                                            ?.findViewById<View>(R.id.adhan_sound_tick)?.visibility = View.GONE
                                }
                                view.findViewById<View>(R.id.adhan_sound_tick).visibility = View.VISIBLE
                                tickIndex = index
                            }
                        } else {
                            praySound.setSoundMode(key, 2)
                            praySound.setSoundPath(key, url)
                            bindPlayService(entityWrapper)
                            EventBus.getDefault().post(PraySoundEvent(entityWrapper))
                            if (tickIndex >= 0) {
                                soundListView.getChildAt(tickIndex)
                                        ?.findViewById<View>(R.id.adhan_sound_tick)?.visibility = View.GONE
                            }
                            view.findViewById<View>(R.id.adhan_sound_tick).visibility = View.VISIBLE
                            tickIndex = index
                        }
                        remindTimeView.isEnabled = true
                    }
                }
            }
            // Each row slides in from 60dp to the right and fades in over 200 ms, staggered by 30
            // ms per row: row 3 starts after 90 ms.
            view.setTranslationX(DpUtil.dpToPx(requireContext(), 60f))
            view.setAlpha(0f)
            view.animate()
                    .translationX(0f)
                    .alpha(1f)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .setStartDelay(30L * index)
                    .start()
            soundListView.addView(view)
        }
    }


    /**
     * 读取可选的提示音
     */
    private fun loadSounds(key: String): MutableList<AzanSound> {
        // Fajr (key "subuh", or whatever isSubuh decides) lists the custom type; every other
        // prayer lists the default type.
        val items = Select()
                .from(AzanSound::class.java)
                .where("type = ?", if (isSubuh(key)) {
                    AzanSound.customType
                } else {
                    AzanSound.defaultType
                })
                .execute<AzanSound>()
        // 倒序
        items.reverse()

        // "Adhan" becomes "Adhan (Default)" and points at the bundled asset when one exists; other
        // names lose the "Adzan " prefix, so "Adzan X" becomes "Adhan (X)".
        for (item in items) {
            if ("Adhan" == item.name) {
                val isCustom = item.type == AzanSound.customType
                item.name = "Adhan (Default)"
                if (isCustom) {
                    val assetsPath = AssetsPaths
                    if (assetsPath.hasCustomAdhan(requireContext())) {
                        item.path = "assets://" + assetsPath.customAdhanPath()
                    }
                } else {
                    val assetsPath = AssetsPaths
                    if (assetsPath.hasDefaultAdhan(requireContext())) {
                        item.path = "assets://" + assetsPath.defaultAdhanPath()
                    }
                }
            } else {
                log("item.name: " + item.name)
                item.name = "Adhan (" + item.name.replace("Adzan ", "") + ")";
            }
        }
        // Silence is inserted first and none is inserted in front of it, giving none index 0 and
        // silence index 1, as populateSoundList expects.
        items.add(0, AzanSound(AzanSound.silenceName, "", 0))
        items.add(0, AzanSound(AzanSound.noneName, "", 0))
        return items
    }

    /**
     * The parameter hides the field; callers pass the row that played before.
     */
    private fun resetPlayIcon(playingIndex: Int) {
        if (playingIndex >= 0) {
            soundListView.getChildAt(playingIndex)
                    .findViewById<ImageView>(R.id.adhan_play)
                    .setImageResource(R.drawable.ic_azan_play)
        }
    }

    private fun bindPlayService(entityWrapper: PrayTimeEntity) {
        // Guards calls that arrive after destruction, such as a download that finishes late.
        if (isDestroyed) {
            return
        }
        val intent = Intent(requireContext(), AzhanService.serviceClass())
        // Drops the earlier binding first, so the fragment holds at most one.
        serviceConnection?.let { requireContext().unbindService(it) }
        serviceConnection = AdhanServiceConnection(entityWrapper)
        // Flag 0 means the binding does not create the service; the key is delivered only while
        // the service is running.
        requireContext().bindService(intent, serviceConnection!!, 0)
    }

    /**
     * Downloads url to tmpPath behind a progress dialog and runs onComplete only on success.
     */
    private fun downloadAzan(url: String, tmpPath: String, onComplete: Runnable) {
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setTitle(R.string.loading)
                .setView(R.layout.dialog_azan_download)
                .show()
        val progressBar = alertDialog.findViewById<ProgressBar>(R.id.progress_bar)
        alertDialog.setTitle(R.string.loading)
        alertDialog.show()
        val task = FileDownloader.getImpl()
                .create(url)
                .setPath(tmpPath)
                .setListener(object : FileDownloadListener() {
                    override fun paused(task: BaseDownloadTask, doneBytes: Int, totalBytes: Int) {
                        log("azanload: paused")
                    }

                    override fun pending(task: BaseDownloadTask, doneBytes: Int, totalBytes: Int) {
                        log("azanload: pending")
                    }

                    override fun progress(task: BaseDownloadTask, doneBytes: Int, totalBytes: Int) {
                        // Progress is a percentage: 512 of 2048 bytes gives 25.
                        progressBar?.progress = (100 * (doneBytes.toFloat() / totalBytes)).toInt()
                    }

                    override fun completed(task: BaseDownloadTask) {
                        alertDialog.dismiss()
                        onComplete.run()
                        log("azanload: complete")
                    }

                    // Error and warn close the dialog without calling onComplete.
                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        alertDialog.dismiss()
                        log("azanload: error")
                    }

                    override fun warn(task: BaseDownloadTask) {
                        alertDialog.dismiss()
                        log("azanload: warn")
                    }
                })

        task.start()
        // Closing the dialog, whether by the user or by a callback, pauses a download that is
        // still running.
        alertDialog.setOnDismissListener {
            if (task.isRunning) {
                task.pause()
            }
        }
    }

    private fun bindRemindTime(entityWrapper: PrayTimeEntity) {
        // The stored remind time must be one of AzanSound.reminderOptions, listed in the same
        // order as the remind_time array; indexOf gives -1 otherwise, which is outside the array.
        remindTimeView.text = resources
                .getStringArray(R.array.remind_time)[AzanSound.reminderOptions.indexOf(praySound.getRemindTime(entityWrapper.key))]
        remindTimeView.setOnClickListener(View.OnClickListener {
            if (!remindTimeView.isEnabled) {
                return@OnClickListener
            }
            val which = AzanSound.reminderOptions.indexOf(praySound.getRemindTime(entityWrapper.key))
            // The dialog opens on the current choice and writes the picked option straight to the
            // store.
            AlertDialog.Builder(requireContext())
                    .setSingleChoiceItems(R.array.remind_time, which) { dialog, which ->
                        praySound.setRemindTime(entityWrapper.key, AzanSound.reminderOptions[which])
                        remindTimeView.text = resources.getStringArray(R.array.remind_time)[which]
                        dialog.dismiss()
                    }
                    .show()
        })

        // Remind time can be edited only when the mode is not none (0).
        remindTimeView.isEnabled = praySound.getSoundMode(entityWrapper.key) != 0
    }

    /**
     * Open so that subclasses can change which key counts as the Fajr prayer for loadSounds.
     */
    open fun isSubuh(key: String): Boolean {
        return "subuh" == key
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_praytime_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        praySound = PraySoundStore(requireContext())
        // The fragment requires a PrayTimeEntity under "entity"; without arguments
        // this throws.
        val entityWrapper = arguments!!.getParcelable<PrayTimeEntity>("entity")!!
        bindRemindTime(entityWrapper)
        // Handler() runs on the current thread's looper, so rows are built on the UI thread after
        // populateDelay.
        Handler().postDelayed({ populateSoundList(entityWrapper) }, populateDelay)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Releases the binding made by bindPlayService before the fragment goes away.
        serviceConnection?.let { requireContext().unbindService(it) }
        serviceConnection = null
        super.onDestroy()
    }

    override fun onBackPressedSupport(): Boolean {
        if (activity is HomeCallback) {
            // Closes after a third of backDelay (300 ms gives 100 ms); returning true consumes the
            // back press. A second press's close finds the fragment already gone and does nothing.
            Handler().postDelayed({ (activity as? HomeCallback)?.closeFragment(this) }, backDelay / 3)
            return true
        }
        return super.onBackPressedSupport()
    }
}
