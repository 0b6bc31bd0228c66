package com.ellevo.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment of the round screen's yardages panel. The panel may hide the map before the map's
 * view exists; the view is then created hidden.
 */
public class TLinkSupportMapFragment extends SupportMapFragment {

    private boolean viewVisibleWhenInflated = true;

    public void setViewVisibleWhenInflated(boolean visible) {
        viewVisibleWhenInflated = visible;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (!viewVisibleWhenInflated) {
            view.setVisibility(View.GONE);
        }
        return view;
    }
}
