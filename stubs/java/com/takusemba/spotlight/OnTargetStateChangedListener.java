// Stands in for Spotlight 1.x (com.takusemba.spotlight) OnTargetStateChangedListener.
package com.takusemba.spotlight;

public interface OnTargetStateChangedListener<T extends Target> {
    void onStarted(T target);

    void onEnded(T target);
}
