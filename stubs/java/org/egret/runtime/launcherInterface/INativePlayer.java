// Stand-in for the Egret native runtime's org.egret.runtime.launcherInterface.INativePlayer: only the
// nested callback interface sh.game's activities register with the engine (EgretNativeAndroid).
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
