/*
 * Holds static audio state shared across callers: the last audio item taken from a paused-state
 * broadcast and a flag asking for one to be captured. The receiver reads the broadcast's payload
 * as an AudioPlayer.State name. On Paused with the flag set, it stores the parcelable item and
 * clears the flag, so each request captures one item.
 */
package com.mivorio.dev518376.app501471;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
  static AudioItem currentAudioItem;
  static boolean audioItemPending = false;
  static LocalBroadcastManager localBroadcastManager;
  static AudioServiceReceiver audioServiceReceiver;

  public static class AudioServiceReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if ((intent != null) && ("".equals(intent.getAction()))) {
        String payload = intent.getStringExtra("");
        // A payload that names no State makes valueOf throw.
        switch (AudioPlayer.State.valueOf(payload)) {
        case Paused:
          if (audioItemPending) {
            currentAudioItem = ((AudioItem) intent.getParcelableExtra(""));
            audioItemPending = false;
          }
          break;
        default:
          break;
        }
      }
    }
  }
}
