/*
 * Forwards a MediaPlayer's prepared callback either to a loading screen's video handler or to the
 * text-to-speech helper, chosen by the type given at construction.
 */
package com.bralenor.bot;

import android.media.MediaPlayer;

import com.bralenor.loadingscreen.LoadingScreenDelegate;

// Shared media prepared listener; the type selects which owner handles the player.
public final class MediaPreparedRouter implements MediaPlayer.OnPreparedListener {
  public final Object target;
  
  public final int type;
  
  public MediaPreparedRouter(Object target, int type) {
    this.type = type;
    this.target = target;
  }
  
  public final void onPrepared(MediaPlayer player) {
    // Type 0 leaves the switch and reaches the speech helper below; every other value goes to the
    // loading screen.
    switch (this.type) {
      default:
        LoadingScreenDelegate.onVideoPrepared((LoadingScreenDelegate)this.target, player);
        return;
      case 0:
        break;
    } 
    GCTextToSpeechHelper.startPlayback((GCTextToSpeechHelper)this.target, player);
  }
}
