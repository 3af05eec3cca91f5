/*
 * Shows the mobile data received against the traffic limit from the settings, and re-reads both
 * each time the fragment is created or shown again.
 */
package com.brararen.ui;

import android.net.TrafficStats;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.util2.AppPreferences;

/**
 * Mobile traffic: the mobile data received so far against the limit chosen in the settings.
 */
public class TrafficFragment extends TitleFragment {
    TextView usedView;
    TextView limitView;

    final void showTraffic() {
        long used = TrafficStats.getMobileRxBytes();
        // Bytes become whole megabytes by integer division, e.g. 52,428,800 / 1,048,576 = 50, so
        // anything under 1 MB shows 0.
        usedView.setText(getString(R.string.traffic_used, used / (1024 * 1024)));
        limitView.setText(getString(R.string.traffic_limit, AppPreferences.getFlow(getActivity())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fg_traffic, null);
        usedView = (TextView) v.findViewById(R.id.traffic_used);
        limitView = (TextView) v.findViewById(R.id.traffic_limit);
        showTraffic();
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment is not re-created, so the figures are read again each time it becomes
        // visible.
        if (!hidden) {
            showTraffic();
        }
    }
}
