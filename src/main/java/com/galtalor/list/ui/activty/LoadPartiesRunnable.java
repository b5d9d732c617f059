/*
 * Wraps the posting of a LoadPartiesEvent on the given activity's event bus, so the post can be
 * scheduled through a Handler.
 */
package com.galtalor.list.ui.activty;

import com.galtalor.list.api.events.LoadPartiesEvent;

class LoadPartiesRunnable implements Runnable {
   final NavigationActivity activity;

   LoadPartiesRunnable(NavigationActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.bus.post(new LoadPartiesEvent());
   }
}
