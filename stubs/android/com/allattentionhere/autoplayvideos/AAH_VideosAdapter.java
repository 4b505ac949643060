// Stand-in for AutoplayVideos' com.allattentionhere.autoplayvideos.AAH_VideosAdapter (not served
// here): the base of adapters whose rows are AAH_CustomViewHolders, for an AAH_CustomRecyclerView.
package com.allattentionhere.autoplayvideos;

import android.support.v7.widget.RecyclerView;

public abstract class AAH_VideosAdapter extends RecyclerView.Adapter<AAH_CustomViewHolder> {

    public AAH_VideosAdapter() {
    }
}
