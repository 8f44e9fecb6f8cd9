// Stand-in for the Egret native runtime's org.egret.runtime.launcherInterface.INativePlayer: only the
// nested callback interface sh.game's activities register with the engine (c.a.a.a_2).
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
