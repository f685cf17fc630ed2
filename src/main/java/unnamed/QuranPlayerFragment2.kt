/*
 * Drives a bound playback service for Quran and doa audio: it turns loaded items into song lists,
 * sends play, pause, skip, seek and loop-mode commands, and mirrors service state into the title,
 * time, progress and volume controls. onViewCreated finds the views, registers with EventBus, sets
 * up volume and then binds, and the connection callback stores the service in mPlayer, registers
 * this fragment as its listener and replays the pending list action and start index. Until the
 * service is bound, onDataLoaded, togglePlayPause and playAt record their work in pendingAction or
 * pendingStartIndex instead of acting. A list handed to setQueue is used by the next play request
 * before the normal pause and resume logic. A ServiceStopEvent unbinds and stops the service and
 * sets isServiceStopped, so the next play request binds again.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.galvinex.play.model.PlayList
import com.galvinex.play.model.Song
import com.galvinex.play.player.Player
import com.galvinex.play.player.PlaybackService
import com.galvinex.solat.R
import com.galvinex.solat.common.doa.IDoaItem
import com.galvinex.solat.common.fragment.ResumableFragment
import com.galvinex.solat.quran.entity.QuranItem

class QuranPlayerFragment2 : ResumableFragment(), Player.Listener {

    companion object Factory {
        /**
         * "stringTitle" becomes the first title text in onViewCreated, and "args" goes unchanged
         * to PlaybackService.bind; its "index" entry is the item togglePlayPause starts with.
         */
        fun newInstance(title: String, args: Bundle): QuranPlayerFragment2 {
            val fragment = QuranPlayerFragment2()
            val bundle = Bundle()
            bundle.putString("stringTitle", title)
            bundle.putBundle("args", args)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    private lateinit var playerTitle: TextView
    private lateinit var playerSub: TextView
    private lateinit var volumeSeekBar: SeekBar
    private lateinit var progressSeekBar: SeekBar
    private lateinit var currentTimeText: TextView
    private lateinit var totalTimeText: TextView

    private lateinit var textLoop: TextView
    private lateinit var nextButton: View
    private lateinit var previousButton: View
    private lateinit var playButton: ImageView
    private lateinit var loopButton: View
    private lateinit var closeButton: View
    private lateinit var recitersButton: View

    /**
     * Set by onServiceStopEvent after it unbinds and cleared by bindPlaybackService; while true,
     * onDestroyView skips unbindService, and togglePlayPause and playAt bind again before doing
     * anything else.
     */
    private var isServiceStopped: Boolean = false
    /**
     * Non-null only between onPlaybackServiceBound and onPlaybackServiceUnbound; the methods that
     * use mPlayer!! (duration, seekPlaybackTo, updateNowPlaying with a song) need a bound service.
     */
    var mPlayer: PlaybackService? = null
        private set
    private var pendingAction: Runnable? = null
    /**
     * -1 means no start is waiting; it is set by a play request made before binding, then used and
     * reset in onPlaybackServiceBound.
     */
    private var pendingStartIndex = -1
    private var host: IPlayable? = null
    lateinit var resourcesProvider: QuranResourceStore
    lateinit var audioManager: AudioManager
    private val handler = Handler()
    private val updateIntervalMs = 1000L
    /**
     * Last value reported by onPlayStateChanged; updateNowPlaying passes it to host but checks the
     * service itself when deciding whether to start progressUpdater.
     */
    private var isPlaying = false
    /**
     * Filled by setQueue and used once by playQueueItem, which clears it after a successful play;
     * queueStartIndex becomes that playlist's startIndex.
     */
    private var songsInQueue: ArrayList<Song>? = null
    private var queueStartIndex = 0

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            // The binder is cast to PlaybackService.LocalBinder, so this connection works only
            // with that service's local binder.
            val localService = (iBinder as PlaybackService.LocalBinder).service
            onPlaybackServiceBound(localService)
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            // Only drops the reference and the listener; nothing here binds again.
            onPlaybackServiceUnbound()
        }
    }

    /**
     * Registered in setupVolumeControl and unregistered in onDestroyView; onChange is delivered
     * through a Handler on the Looper of the thread that creates the fragment.
     */
    private val volumeObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Update the SeekBar when the system volume changes
            volumeSeekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * Reschedules itself only while the service reports playing and the computed progress lies
     * within 0..max, so a pause ends the loop until onPlayStateChanged or updateNowPlaying posts
     * it again.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            // Ends the loop once the fragment reports destroyed or the service has been unbound.
            if (isDestroyed || mPlayer == null) return
            if (mPlayer!!.isPlaying()) {
                // Scales position to the bar, e.g. max 100, position 30000 ms of a 120000 ms
                // duration gives 100 * 0.25 = 25.
                val progress =
                    (progressSeekBar.max * (mPlayer!!.getCurrentPosition().toFloat() / duration)).toInt()
                setCurrentTimeText(mPlayer!!.getCurrentPosition())
                if (progress in 0..progressSeekBar.max) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progressSeekBar.setProgress(progress, true)
                    } else {
                        progressSeekBar.progress = progress
                    }
                    handler.postDelayed(this, updateIntervalMs)
                }
            }
        }
    }

    /**
     * Read straight from the service on each access, so it throws while mPlayer is null;
     * progressUpdater, progressToPosition and updateNowPlaying depend on it.
     */
    val duration: Int
        get() {
            return mPlayer!!.duration
        }

    /**
     * Runs only through pendingAction. QuranItem paths go through resolveAudioUrl with the reciter
     * name as album, other items through normalizeUrl with album "Doa". If the service is playing
     * a song that is also in the new list, only missing songs are appended; if it plays something
     * else, the list is queued so the current song continues; if it is idle, the list replaces the
     * playlist. With no service the built songs are dropped.
     */
    private fun addSongsToPlayList(title: String, doaList: List<IDoaItem>) {
        val songs = ArrayList<Song>()
        var artist = resourcesProvider.selectedQuranName
        if (artist.isEmpty()) {
            artist = getString(R.string.quran_audio_artist)
        }

        for (item in doaList) {
            val song = Song()
            val path: String = item.mp3Url()
            if (item is QuranItem) {
                song.path = resourcesProvider.resolveAudioUrl(path)
                song.album = artist
            } else {
                song.path = resourcesProvider.normalizeUrl(path)
                song.album = "Doa"
                // Any non-Quran item hides the reciter button; nothing in this method shows it
                // again.
                if (recitersButton.visibility != View.GONE) {
                    recitersButton.visibility = View.GONE
                }
            }
            song.title = title
            song.artist = title
            song.thumbnail = "drawable://" + com.galvinex.solat.R.drawable.ic_launch
            songs.add(song)
        }
        if (mPlayer != null) {
            if (mPlayer!!.isPlaying()) {
                log("addPlayList, is playing")
                // current playing
                val now = mPlayer!!.getPlayingSong()
                log("now playing: ${now.path}")
                // contains relies on Song equality, whereas playAt compares songs by path.
                if (songs.contains(now)) {
                    log("addPlayList, current play list")
                    if (mPlayer?.playList != null) {
                        // Only a longer list adds anything, e.g. a playlist of 5 and a new list of
                        // 7: removeAll leaves the 2 new songs, which go to addSongs with position
                        // 4; an equal or shorter list leaves the playlist as it is.
                        if (songs.size > (mPlayer?.playList?.songs?.size ?: 0)) {
                            log("addPlayList, more songs")
                            // new song came
                            songs.removeAll(mPlayer!!.playList!!.songs)
                            mPlayer!!.playList!!.addSongs(
                                songs,
                                mPlayer!!.playList!!.songs.size - 1
                            )
                        }
                    }
                } else {
                    log("addPlayList, setupPlayListWhenStart: ${songs.size}")
                    setQueue(0, songs)
                }
            } else {
                log("addPlayList, not playing")
                log("setSongs 2")
                val list = PlayList()
                list.songs = songs
                mPlayer!!.setPlayList(list)
                // The stored loop count is applied every time a list replaces the playlist, so the
                // mode follows the last choice made with the loop button.
                mPlayer!!.setPlayMode(LoopModes.fromLoopTime(mGeneralStorage.getLoopTime()))
            }
        }
    }

    /**
     * One click listener switches on view id for all six buttons; the loop text is then set from
     * the stored count before the seek bar listener is attached.
     */
    private fun bindControlListeners() {
        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_next -> {
                    mPlayer?.playNext()
                }

                R.id.btn_previous -> {
                    mPlayer?.playPrevious()
                }

                R.id.btn_play -> {
                    val playing = togglePlayPause()
                    playButton.setImageResource(if (playing) R.drawable.ic_quran_pause else R.drawable.ic_quran_play)
                }

                R.id.btn_loop -> {
                    // changeLoopTime returns the new count: 0 shows "∞" and the loop toast, any
                    // other n shows n and the repeat toast. The mode reaches the service only if
                    // it is bound; otherwise the stored value is picked up when a list is next
                    // set.
                    val currentLoopTime = mGeneralStorage.changeLoopTime()
                    textLoop.text = if (currentLoopTime == 0) "∞" else (currentLoopTime.toString())
                    if (currentLoopTime == 0) {
                        Toast.makeText(requireContext(), R.string.quran_loop, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.quran_repeat, currentLoopTime),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    mPlayer?.setPlayMode(LoopModes.fromLoopTime(currentLoopTime))
                }

                R.id.btn_close -> {
                    host?.closePlayer()
                }

                R.id.btn_reciters -> {
                    showReciterDialog()
                }
            }
        }

        nextButton.setOnClickListener(listener)
        previousButton.setOnClickListener(listener)
        playButton.setOnClickListener(listener)
        loopButton.setOnClickListener(listener)
        closeButton.setOnClickListener(listener)
        recitersButton.setOnClickListener(listener)

        val loopTime = mGeneralStorage.getLoopTime()
        textLoop.text = if (loopTime == 0) "∞" else loopTime.toString()

        progressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags seek; progress set by progressUpdater comes with fromUser
                    // false and does not loop back into seekTo.
                    seekBar?.let { mPlayer?.seekTo(progressToPosition(progress)) }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

    }

    /**
     * The connection result arrives later in onServiceConnected, so mPlayer is still null right
     * after this call.
     */
    private fun bindPlaybackService() {
        PlaybackService.bind(context, arguments?.getBundle("args"), serviceConnection)
        // Bound again, so onDestroyView unbinds it.
        isServiceStopped = false
    }

    /**
     * The bar spans 0 to the STREAM_MUSIC maximum; user drags call setStreamVolume with
     * FLAG_PLAY_SOUND, and changes made elsewhere (hardware keys) come back through
     * volumeObserver.
     */
    private fun setupVolumeControl() {
        // Get the AudioManager to control the volume
        audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Get the maximum and current volume levels
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        // Set the SeekBar max and progress based on system volume
        volumeSeekBar.max = maxVolume
        volumeSeekBar.progress = currentVolume

        // Handle the SeekBar adjustments for volume control
        volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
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

        // Observe volume changes in the system (e.g., hardware buttons)
        requireContext().contentResolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.VOLUME_MUSIC),
            false,
            volumeObserver
        )
    }

    /**
     * Inverse of the progressUpdater scaling, e.g. duration 180000 ms, max 1000, value 250 gives
     * 45000 ms; it needs a bound service because it reads duration.
     */
    private fun progressToPosition(value: Int): Int {
        return (duration * (value.toFloat() / progressSeekBar.max)).toInt()
    }

    fun onDataLoaded(title: String, data: List<IDoaItem>) {
        log("onDataLoaded ${data.size}")
        // Only the latest list is kept, bound or not. It is not cleared after running, so it runs
        // again on every later bind (after a close too).
        pendingAction = Runnable {
            addSongsToPlayList(title, data)
        }
        // When bound it runs at once; otherwise onPlaybackServiceBound runs it.
        if (mPlayer != null) pendingAction!!.run()
    }

    /**
     * Returns the state the play button should show. While unbound it records the opened index for
     * onPlaybackServiceBound and reports playing ahead of time. A queued list takes priority over
     * pause or resume.
     */
    fun togglePlayPause(): Boolean {
        if (isServiceStopped) {
            // rebind because the service was stopped
            bindPlaybackService()
            isServiceStopped = false
        }
        // the item the host opened ("index" of its arguments) is the one played first
        val start = arguments?.getBundle("args")?.getInt("index") ?: 0
        // With no service yet, the start index waits for onPlaybackServiceBound and the button
        // already shows the playing state.
        if (mPlayer == null) {
            pendingStartIndex = start
            return true
        }
        if (playQueueItem(start)) {
            return true
        }
        // Without a queue: pause if playing; if nothing has been picked but the playlist has
        // songs, start at the opened index; otherwise resume and refresh the display.
        if (mPlayer!!.isPlaying()) {
            mPlayer!!.pause()
            return false
        } else if (mPlayer!!.getPlayingSong() == null && mPlayer!!.playList!!.hasSongs()) {
            playAt(start)
        } else {
            mPlayer!!.play()
            updateNowPlaying(mPlayer!!.getPlayingSong())
        }
        return true
    }

    /**
     * The pending list action runs before updateNowPlaying and playAt, so pendingStartIndex
     * indexes into the list just set rather than an older one.
     */
    fun onPlaybackServiceBound(service: PlaybackService) {
        log("onPlaybackServiceBound")
        mPlayer = service
        mPlayer!!.registerCallback(this)
        pendingAction?.run()

        val current = service.getPlayingSong()
        updateNowPlaying(current)
        if (pendingStartIndex >= 0) {
            playAt(pendingStartIndex)
            pendingStartIndex = -1
        }
    }

    fun onPlaybackServiceUnbound() {
        log("onPlaybackServiceUnbound")
        mPlayer?.unregisterCallback(this)
        mPlayer = null
    }


    /**
     * A null song resets the screen: play icon, progress 0, time text for progress 0, a seek to 0
     * and no updater; that seek uses mPlayer!!, so this branch also needs a bound service.
     */
    fun updateNowPlaying(currentSong: Song?) {
        if (currentSong == null) {
            host?.updatePlaying(null, false)
            playButton.setImageResource(R.drawable.ic_quran_play)
            progressSeekBar.progress = 0
            updateCurrentTime(0)
            seekPlaybackTo(0)
            handler.removeCallbacks(progressUpdater)
            return
        }
        log("onSongUpdated: ${mPlayer!!.playList!!.indexOfSong(currentSong)}, $isPlaying")

        host?.updatePlaying(currentSong, isPlaying)
        playerTitle.text = currentSong.title
        playerSub.text = currentSong.album

        val duration = this.duration
        totalTimeText.text = TimeFormatter.format(duration)

        // Removing before posting keeps a single updater chain; two posts without it would run two
        // loops side by side.
        handler.removeCallbacks(progressUpdater)
        if (mPlayer!!.isPlaying()) {
            handler.post(progressUpdater)
            playButton.setImageResource(R.drawable.ic_quran_pause)
        }
    }

    /**
     * index points into the service playlist unless a queued list exists, which is played instead;
     * tapping the song already playing pauses it, any other song starts it.
     */
    fun playAt(index: Int) {
        if (isServiceStopped) {
            // rebind because the service was stopped
            bindPlaybackService()
            isServiceStopped = false
        }
        if (mPlayer == null) {
            pendingStartIndex = index
            return
        }
        if (playQueueItem(index)) {
            return
        }
        // index must lie within the current playlist's size.
        val targetSong = mPlayer!!.playList!!.songs[index]
        // pause if the target song is the one already playing
        if (mPlayer!!.isPlaying()) {
            val current = mPlayer!!.getPlayingSong()
            log("isPlaying, current: ${current.path}, target: ${targetSong.path}")
            // Songs are matched by path here, so a rebuilt Song with the same path still counts as
            // the current one.
            if (current.path == targetSong.path) {
                mPlayer!!.pause()
            } else {
                mPlayer!!.playSong(targetSong)
                updateNowPlaying(targetSong)
            }
        } else {
            mPlayer!!.playSong(targetSong)
            updateNowPlaying(targetSong)
        }
    }

    /**
     * Stores only; nothing plays until the next togglePlayPause or playAt.
     */
    fun setQueue(start: Int, songs: ArrayList<Song>) {
        songsInQueue = songs
        queueStartIndex = start
    }

    /**
     * Replaces the service playlist with the queue before checking index; if index is past the
     * queue's end, the queue is kept and false is returned, so the caller goes on with its own
     * handling against the new playlist.
     */
    private fun playQueueItem(index: Int): Boolean {
        if (songsInQueue == null) return false
        log("play song in queue: $index")
        val list = PlayList()
        list.songs = songsInQueue
        list.startIndex = queueStartIndex
        mPlayer?.setPlayList(list)
        // Callers reach this only after checking that mPlayer is non-null.
        mPlayer!!.setPlayMode(LoopModes.fromLoopTime(mGeneralStorage.getLoopTime()))
        if (index >= songsInQueue!!.size) return false
        val targetSong = songsInQueue!![index]
        mPlayer?.playSong(targetSong)
        updateNowPlaying(targetSong)
        // Cleared so the queue is used once; later requests act on the playlist it became.
        songsInQueue = null
        queueStartIndex = 0
        return true
    }

    private fun setCurrentTimeText(currentTime: Int) {
        currentTimeText.text = TimeFormatter.format(currentTime)
    }

    /**
     * Takes a seek bar progress value, not milliseconds, and converts it through
     * progressToPosition.
     */
    private fun updateCurrentTime(progress: Int) {
        val position = progressToPosition(progress)
        setCurrentTimeText(position)
    }

    private fun seekPlaybackTo(position: Int) {
        mPlayer!!.seekTo(position)
    }

    /**
     * Rewrites every song in the service playlist, doa or Quran, through resolveAudioUrl and sets
     * the reciter as album; the song already loaded is not restarted here.
     */
    private fun applyReciterToSongs() {
        var artist = resourcesProvider.selectedQuranName
        if (artist.isEmpty()) {
            artist = getString(R.string.quran_audio_artist)
        }
        mPlayer?.playList?.songs?.forEach { song ->
            song.path = resourcesProvider.resolveAudioUrl(song.path)
            song.album = artist
        }
    }

    /**
     * Names come from the keys of getSelections; the saved name, or "Al-Alafasy" when none is
     * saved, is preselected, and a name not among the keys gives index -1, so no item is checked.
     */
    private fun showReciterDialog() {
        val selections = resourcesProvider.getSelections()
        if (selections.isEmpty()) return

        val names = selections.keys.toTypedArray()
        val current = resourcesProvider.selectedQuranName.ifEmpty { "Al-Alafasy" }
        val checkedItem = names.indexOf(current)

        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(names, checkedItem) { dialog, which ->
                val selectedName = names[which]
                // selectedName came from selections.keys, so the lookup finds its id.
                val selectedId = selections[selectedName]!!
                resourcesProvider.saveSelectedQuran(selectedName, selectedId)
                applyReciterToSongs()
                Toast.makeText(requireContext(), R.string.reciter_changed, Toast.LENGTH_LONG).show()
                dialog.dismiss()
            }
            .show()
    }

    override fun onSongChanged(song: Song?) {
        updateNowPlaying(song)
    }

    /**
     * The pause branch also clears the host after updateNowPlaying has passed it the song with
     * false.
     */
    override fun onPlayStateChanged(isPlaying: Boolean) {
        log("onPlayStatusChanged: $isPlaying")
        // Stored before updateNowPlaying, which passes this flag to host.
        this.isPlaying = isPlaying
        updateNowPlaying(mPlayer?.getPlayingSong())
        playButton.setImageResource(if (isPlaying) R.drawable.ic_quran_pause else R.drawable.ic_quran_play)
        if (isPlaying) {
            handler.removeCallbacks(progressUpdater)
            handler.post(progressUpdater)
        } else {
            handler.removeCallbacks(progressUpdater)
            host?.updatePlaying(null, false)
        }
    }

    override fun onSkippedNext(song: Song) {
        updateNowPlaying(song)

    }

    override fun onSkippedPrevious(song: Song) {
        updateNowPlaying(song)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quran_player, container, false)
    }

    /**
     * Undoes onViewCreated: EventBus, the volume observer and the player listener are released,
     * and unbindService is skipped when a stop event has already unbound.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        requireContext().contentResolver.unregisterContentObserver(volumeObserver)
        onPlaybackServiceUnbound()
        // unbindService throws IllegalArgumentException for a connection that is not bound; the
        // catch only prints it.
        try {
            if (!isServiceStopped)
                requireContext().unbindService(serviceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Android does not call onServiceDisconnected after a deliberate unbind, so mPlayer is cleared
     * here by hand after unbinding and stopping the service.
     */
    @Subscribe
    fun onServiceStopEvent(event: ServiceStopEvent) {
        log("onServiceStopEvent")
        isServiceStopped = true
        requireContext().unbindService(serviceConnection)
        requireContext().stopService(Intent(requireContext(), PlaybackService::class.java))
        onPlaybackServiceUnbound()
    }

    /**
     * Views are found first because setupVolumeControl, bindControlListeners and the service
     * callbacks use them, and resourcesProvider is created before binding because the pending list
     * action reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerTitle = view.findViewById(R.id.player_title)
        playerSub = view.findViewById(R.id.player_sub)
        volumeSeekBar = view.findViewById(R.id.volume_sb)
        progressSeekBar = view.findViewById(R.id.progress_sb)
        currentTimeText = view.findViewById(R.id.currentTime)
        totalTimeText = view.findViewById(R.id.totalTime)
        textLoop = view.findViewById(R.id.text_loop)
        nextButton = view.findViewById(R.id.btn_next)
        previousButton = view.findViewById(R.id.btn_previous)
        playButton = view.findViewById(R.id.btn_play)
        loopButton = view.findViewById(R.id.btn_loop)
        closeButton = view.findViewById(R.id.btn_close)
        recitersButton = view.findViewById(R.id.btn_reciters)
        EventBus.getDefault().register(this)

        resourcesProvider = QuranResourceStore(requireContext())
        DpUtil.applyWindowInsets(requireContext(), view)
        setupVolumeControl()
        // Without an IPlayable parent, host stays null and the close and now-playing updates to
        // it are skipped.
        if (parentFragment is IPlayable)
            host = parentFragment as IPlayable
        // newInstance always stores this title; a fragment built without it fails here.
        playerTitle.text = arguments?.getString("stringTitle")!!

        bindControlListeners()
        bindPlaybackService()
    }
}
