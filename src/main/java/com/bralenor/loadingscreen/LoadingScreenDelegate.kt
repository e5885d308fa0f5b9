/*
 * Plays a bundled looping video behind the home screen in place of a static background image.
 * Setup runs in the constructor, and once the player is prepared the video shows, the image hides
 * and the activity is told its home content is ready. The activity forwards its lifecycle
 * callbacks here to resume, pause or swap back to the image.
 */
package com.bralenor.loadingscreen

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.widget.ImageView
import android.widget.VideoView
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class LoadingScreenDelegate(
  private val activity: HomeActivity,
  private val videoView: VideoView,
  private val bgImage: ImageView
) {

  init {
    setUpLoadingScreenABTestVideo(videoView, activity)
  }

  private fun setUpLoadingScreenABTestVideo(videoView: VideoView, context: Context) {
    videoView.setVideoURI(
      Uri.parse(
        "android.resource://${context.packageName}/${R.raw.bg_home_video_mix_match}"
      )
    )
    // AUDIOFOCUS_NONE stops playback from requesting audio focus, so audio from other apps is not
    // interrupted.
    videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
    videoView.setOnPreparedListener { mediaPlayer ->
      onVideoPrepared(this, mediaPlayer)
    }
  }

  fun onResume() {
    if (videoView.isPlaying.not())
      videoView.start()
  }

  fun onPause() {
    if (videoView.isPlaying) {
      videoView.apply {
        pause()
        // suspend releases the underlying player as well as pausing it.
        suspend()
      }
    }
  }

  fun onStop(initialLaunchLoadSuccess: Boolean) {
    if (initialLaunchLoadSuccess) {
      // Alpha 0 hides the video while keeping its layout, leaving the image in view.
      videoView.alpha = 0f
      bgImage.setViewVisible()
    }
  }

  /**
   * Called once the [videoView] is prepared: loops the video, shows it over the
   * background image and reports that the home content is ready.
   */
  private fun onVideoPrepared(delegate: LoadingScreenDelegate, mediaPlayer: MediaPlayer) {
    mediaPlayer.apply {
      setScreenOnWhilePlaying(false)
      isLooping = true
      start()
    }
    delegate.videoView.alpha = 1f
    delegate.bgImage.setViewGone()
    delegate.activity.onHomeContentReady()
  }
}
