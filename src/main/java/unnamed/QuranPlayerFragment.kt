/*
 * Shows a Quran audio player panel and forwards its buttons to the enclosing QuranDetailFragment.
 * onViewCreated binds the views and ties the volume bar to the system music stream both ways: user
 * drags set the stream volume, and a content observer pushes outside volume changes back to the
 * bar. Playback state comes in through EventBus play and pause events, which update the time
 * labels, the progress bar and the play icon. onViewCreated registers the event subscription and
 * the volume observer, and onDestroyView removes both.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.galvinex.play.player.MusicPlayer
import com.galvinex.solat.R
import com.galvinex.solat.common.fragment.ResumableFragment
import com.galvinex.solat.quran.entity.QuranTitleItem

class QuranPlayerFragment : ResumableFragment() {

    /**
     * Set only when the parent fragment is a QuranDetailFragment. While it is null, next, previous
     * and close clicks do nothing, and the play button always shows the play icon.
     */
    private var detailFragment: QuranDetailFragment? = null

    private lateinit var playerTitle: TextView
    private lateinit var playerSub: TextView
    private lateinit var volumeSeekBar: SeekBar
    private lateinit var progressSeekBar: SeekBar
    private lateinit var currentTime: TextView
    private lateinit var totalTime: TextView
    private lateinit var textLoop: TextView
    private lateinit var btnNext: View
    private lateinit var btnPrevious: View
    private lateinit var btnPlay: ImageView
    private lateinit var btnLoop: View
    private lateinit var btnClose: View
    private lateinit var btnReciters: View
    private var quranTitle: QuranTitleItem? = null

    /**
     * Set in onViewCreated. Both volume listeners read it, so they only work once the view has
     * been created.
     */
    lateinit var audioManager: AudioManager

    companion object {
        /**
         * The title is stored under "quranTitle", the same key onViewCreated reads back. A
         * fragment built without this method gets a null title.
         */
        fun newInstance(quran: QuranTitleItem): QuranPlayerFragment {
            val fragment = QuranPlayerFragment()
            val bundle = Bundle()
            bundle.putSerializable("quranTitle", quran)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Gives 0 while no view exists, for example before onCreateView or after the view is
     * destroyed.
     */
    fun getViewHeight(): Int {
        return view?.height ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quran_player, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered with the view so no event or volume change reaches views that are gone.
        EventBus.getDefault().unregister(this)
        requireContext().contentResolver.unregisterContentObserver(volumeObserver)
    }

    @Subscribe
    fun onQuranPauseEvent(event: QuranPauseEvent) {
        // Shows the play icon so that the next tap reads as resume.
        btnPlay.setImageResource(R.drawable.ic_quran_play)
    }

    @Subscribe
    fun onQuranPlayEvent(event: QuranPlayEvent) {
        // EventBus calls this method on the thread that posted the event, so the view work is
        // moved to the UI thread. The event is dropped if the fragment has no activity.
        activity?.runOnUiThread { showPlaying(this, event) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerTitle = view.findViewById(R.id.player_title)
        playerSub = view.findViewById(R.id.player_sub)
        volumeSeekBar = view.findViewById(R.id.volume_sb)
        progressSeekBar = view.findViewById(R.id.progress_sb)
        currentTime = view.findViewById(R.id.currentTime)
        totalTime = view.findViewById(R.id.totalTime)
        textLoop = view.findViewById(R.id.text_loop)
        btnNext = view.findViewById(R.id.btn_next)
        btnPrevious = view.findViewById(R.id.btn_previous)
        btnPlay = view.findViewById(R.id.btn_play)
        btnLoop = view.findViewById(R.id.btn_loop)
        btnClose = view.findViewById(R.id.btn_close)
        btnReciters = view.findViewById(R.id.btn_reciters)

        DpUtil.applyWindowInsets(context, view)

        audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The bar runs from 0 to the music stream's maximum and starts at the current level, so
        // one bar step is one volume step.
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        volumeSeekBar.max = maxVolume
        volumeSeekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The observer's programmatic updates also reach this callback with fromUser
                // false. The check keeps those updates from being written back to the system.
                if (fromUser) {
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        progress,
                        AudioManager.FLAG_PLAY_SOUND
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Watches only the exact music-volume setting URI, because notifyForDescendants is false.
        context!!.contentResolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.VOLUME_MUSIC),
            false,
            volumeObserver
        )

        val parent = parentFragment
        if (parent is QuranDetailFragment) {
            detailFragment = parent
        }
        quranTitle = arguments?.getSerializable("quranTitle") as QuranTitleItem?
        playerTitle.text = quranTitle?.title
        setupControls()
        // Registered last so that events only arrive after every view and control is ready.
        EventBus.getDefault().register(this)
    }

    private fun setupControls() {
        val listener = View.OnClickListener { handleClick(this@QuranPlayerFragment, it) }
        btnNext.setOnClickListener(listener)
        btnPrevious.setOnClickListener(listener)
        btnPlay.setOnClickListener(listener)
        btnLoop.setOnClickListener(listener)
        btnClose.setOnClickListener(listener)
        btnReciters.visibility = View.GONE
        // A stored count of 0 means endless looping, so it is shown as the infinity sign.
        val repeatCount = mGeneralStorage.getLoopTime()
        textLoop.text = if (repeatCount == 0) "\u221e" else repeatCount.toString()
        progressSeekBar.setOnSeekBarChangeListener(PlaybackSeekListener())
    }

    /**
     * The player is looked up through the seek bar's context, so this listener holds no reference
     * to the fragment.
     */
    class PlaybackSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser && seekBar != null) {
                // The bar's fraction of the song's duration, e.g. progress 50 of max 100 seeks to
                // its middle.
                val player = MusicPlayer.getInstance(seekBar.context)
                player.seekTo((player.duration * (progress.toFloat() / seekBar.max)).toInt())
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    // Keeps the volume bar in sync with changes to the system music volume
    private val volumeObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            volumeSeekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
    }

    private fun showPlaying(fragment: QuranPlayerFragment, event: QuranPlayEvent) {
        // Returns early so that a delayed UI-thread post does not touch the views of a destroyed
        // fragment.
        if (fragment.isDestroyed) return

        val duration = event.duration()

        // The times and progress are updated only for durations from 1 to 299,999,999. Zero,
        // negative or larger values leave them as they are, but the pause icon is still shown. For
        // example, position 30,000 of duration 120,000 with a bar max of 100 gives progress 25.
        if (duration in 1..299999999) {
            fragment.currentTime.text = event.currentTimeText()
            fragment.totalTime.text = event.totalTimeText()

            val progress =
                fragment.progressSeekBar.max * (event.position().toFloat() / event.duration())
            fragment.progressSeekBar.progress = progress.toInt()
        }

        fragment.btnPlay.setImageResource(R.drawable.ic_quran_pause)
    }

    private fun handleClick(fragment: QuranPlayerFragment, view: View) {
        when (view.id) {
            R.id.btn_next -> fragment.detailFragment?.playNext()

            R.id.btn_previous -> fragment.detailFragment?.playPrevious()

            R.id.btn_play -> {
                // togglePlay's result picks the icon. With no detail fragment it is treated as
                // false, so the play icon stays.
                val status = fragment.detailFragment?.togglePlay() ?: false
                fragment.btnPlay.setImageResource(
                    if (status) R.drawable.ic_quran_pause else R.drawable.ic_quran_play
                )
            }

            R.id.btn_loop -> {
                // changeLoopTime returns the new count. A count of 0 gets the endless-loop
                // message, and any other count, such as 3, is put into the repeat message.
                val repeatCount = fragment.mGeneralStorage.changeLoopTime()
                fragment.textLoop.text = if (repeatCount == 0) "\u221e" else repeatCount.toString()
                if (repeatCount == 0) {
                    Toast.makeText(fragment.context, R.string.quran_loop, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.quran_repeat, repeatCount),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Closing is left entirely to the detail fragment. This fragment only forwards the
            // request.
            R.id.btn_close -> fragment.detailFragment?.closePlayer()
        }
    }
}
