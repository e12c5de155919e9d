// Stand-in for Unity's player class (Unity is not rebuilt): only the field that the plug-in reads.
// The host sets it to the activity that is current before it calls MamauNative.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
