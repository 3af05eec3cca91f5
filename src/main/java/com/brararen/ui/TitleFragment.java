/*
 * Base fragment with a title bar. It shows the title argument, wires the nav button, and listens
 * for connectivity changes while its view exists.
 */
package com.brararen.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brararen.index.R;

public class TitleFragment extends BaseFragment {
    protected TextView titleView;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView. The two calls must stay
     * paired, because unregistering a receiver that is not registered throws.
     */
    private BroadcastReceiver networkReceiver = new RefreshReceiver(this);

    /**
     * Empty hook that subclasses may override.
     */
    protected void setupExtras() {
    }

    protected void initViews(View rootView) {
        this.titleView = (TextView) rootView.findViewById(R.id.title);
        // Without arguments, the title view keeps its layout text.
        if (getArguments() != null) {
            this.titleView.setText(getArguments().getString("title"));
        }
        rootView.findViewById(R.id.btn_nav).setOnClickListener(new NavClickListener(this));
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(this.networkReceiver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        getActivity().registerReceiver(this.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        super.onViewCreated(view, savedInstanceState);
    }
}
