// Stand-in for the GroMore mediation SDK (served by no registry): the host's Splash request.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
}
