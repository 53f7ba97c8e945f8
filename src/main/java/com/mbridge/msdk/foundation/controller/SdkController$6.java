/*
 * Task callback that passes each onCallback on to SdkController.access$15700 for the controller it
 * holds.
 */
package com.mbridge.msdk.foundation.controller;

final class SdkController$6 implements TaskRunner.Callback {
    final /* synthetic */ SdkController this$0;

    SdkController$6(SdkController this$0) {
        super();
        // Stored so onCallback can act on this controller later.
        this.this$0 = this$0;
    }

    @Override
    public final void onCallback() {
        SdkController.access$15700(this.this$0);
    }
}
