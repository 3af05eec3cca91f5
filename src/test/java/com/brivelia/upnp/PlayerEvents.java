package com.brivelia.upnp;

import com.brivelia.upnp.model.RemoteDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps what a remote device reports to its player listener, in order. */
class PlayerEvents implements RemoteDevice.RemotePlayerListener {
    final List<Integer> states = new CopyOnWriteArrayList<>();
    final List<int[]> positions = new CopyOnWriteArrayList<>();

    @Override
    public void onPositionChanged(int duration, int position) {
        // Kept as [duration, position], the order the tests read by index.
        positions.add(new int[] {duration, position});
    }

    @Override
    public void onPlayStateChanged(int playState) {
        states.add(playState);
    }
}
