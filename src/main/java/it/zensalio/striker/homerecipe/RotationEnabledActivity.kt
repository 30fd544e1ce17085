/*
 * Shows one image or one video chosen by intent extras, fetching either with a bearer
 * Authorization header built from the "accessToken" extra. onCreate inflates the layout and
 * restores a saved resume point, then onStart picks the media type and loads it anew on every
 * start. onStop records the player position and releases the player, so the next loadVideo
 * rebuilds it and seeks back. Both modes share one binding and switch between them by toggling
 * topLayout and contentLayout.
 */
package it.zensalio.striker.homerecipe

import android.os.Bundle
import android.os.PersistableBundle
import android.view.View.GONE
import android.view.View.VISIBLE
import app.ui.BaseActivity
import app.ui.binding.RotationEnabledBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/**
 * Shows images and plays videos
 */
class RotationEnabledActivity : BaseActivity() {

    /**
     * fromCode returns null when no entry has the code, for example 5.
     */
    enum class MediaType(val code: Int) {
        VIDEO(0), IMAGE(1);

        companion object {
            fun fromCode(code: Int): MediaType? {
                return values().firstOrNull { it.code == code }
            }
        }
    }


    private var player: ExoPlayer?= null
    lateinit var binding: RotationEnabledBinding
    lateinit var mMediaType: MediaType
    private var mAccessToken: String? = null
    lateinit var mImageUrl: String
    lateinit var mVideoUrl: String
    private var imageDescription: String? = null
    /**
     * Together with startWindowIndex, this is the video resume point; an index of -1 means there
     * is none.
     */
    private var playPosition: Long = -9223372036854775807L
    private var startWindowIndex = -1

    private fun loadImage() {
        mAccessToken = intent.getStringExtra("accessToken")
        mImageUrl = intent.getStringExtra("imageUrl") ?: ""
        imageDescription = intent.getStringExtra("imageDescription")

        val authorizedUrl = GlideUrl(
                mImageUrl,
                LazyHeaders.Builder()
                        .addHeader("Authorization", "Bearer $mAccessToken")
                        .build()
        )
        // Both panels live in one layout, so the video panel is hidden here.
        binding.run {
            topLayout.setVisibility(VISIBLE)
            contentLayout.setVisibility(GONE)
            Glide.with(this@RotationEnabledActivity)
                    .load(authorizedUrl)
                    .into(iconIv)
            titleTv.text = imageDescription
            backButton.setOnClickListener { finish() }
        }
    }

    private fun loadVideo() {
        mAccessToken = intent.getStringExtra("accessToken")
        mVideoUrl = intent.getStringExtra("videoUrl") ?: ""

        val headersFactory = DefaultHttpDataSource.Factory()
                .setDefaultRequestProperties(
                        hashMapOf(
                                "Authorization" to "Bearer $mAccessToken"
                        )
                )

        val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(headersFactory)
                .createMediaSource(MediaItem.fromUri(mVideoUrl))

        player = ExoPlayer.Builder(this).build().also {
            // With a saved index, the player seeks first and passes resetPosition false so
            // setMediaSource keeps the seek; with index -1 it passes true and starts from the
            // default position.
            if (startWindowIndex != -1) {
                it.seekTo(startWindowIndex, playPosition)
            }
            it.setMediaSource(mediaSource, startWindowIndex == -1)
            it.prepare()
            it.play()
        }

        binding.run {
            topLayout.setVisibility(GONE)
            contentLayout.setVisibility(VISIBLE)
            contentLayout.setKeepScreenOn(true)
            playerView.setPlayer(player)
            playerControls.setPlayer(player)
            // Tapping the video area shows the playback controls again.
            contentLayout.setOnClickListener { playerControls.show()  }
            rotateButton.setOnClickListener { finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RotationEnabledBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A restored instance resumes from the saved point; a fresh one starts with none.
        if (savedInstanceState != null) {
            playPosition = savedInstanceState.getLong("playPosition")
            startWindowIndex = savedInstanceState.getInt("startWindowIndex")
        } else {
            playPosition = -9223372036854775807L
            startWindowIndex = -1
        }


        supportActionBar?.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onStop normally nulls the player first, so this release acts only on a player that still
        // exists.
        when (mMediaType) {
            MediaType.VIDEO -> {
                player?.release()
            }
            else -> {}
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // After onStop has released the player, the fields already hold its last position, so
        // those values are written; negative positions are clamped to 0.
        player?.let {player ->
            playPosition = Math.max(0, player.currentPosition)
            startWindowIndex = player.currentMediaItemIndex
        }
        outState.putLong("playPosition", playPosition)
        outState.putInt("startWindowIndex", startWindowIndex)
    }

    /**
     * Saves the position when the persistable overload is called; the single-bundle overload
     * covers the normal case.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Unlike the single-bundle overload, the keys are written only while a player exists.
        player?.let {player ->
            playPosition = Math.max(0, player.currentPosition)
            startWindowIndex = player.currentMediaItemIndex
            outState.putLong("playPosition", playPosition)
            outState.putInt("startWindowIndex", startWindowIndex)
        }
    }

    override fun onStart() {
        super.onStart()
        // A missing extra gives code 0, and so VIDEO; an unknown code falls back to IMAGE.
        mMediaType = MediaType.fromCode(intent.getIntExtra("mediaType", 0)) ?:
                MediaType.IMAGE

        when (mMediaType) {
            MediaType.IMAGE -> {
                loadImage()
            }
            MediaType.VIDEO -> {
                loadVideo()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The position is captured before release so the next loadVideo can seek back; clearing
        // the reference makes loadVideo build a new player.
        player?.let {
            playPosition = Math.max(0, it.currentPosition)
            startWindowIndex = it.currentMediaItemIndex
            it.release()
        }
        player = null
    }

    companion object
}
