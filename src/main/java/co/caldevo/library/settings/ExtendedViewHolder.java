package co.caldevo.library.settings;

import android.support.wearable.view.WearableListView;
import android.view.View;

/**
 * Holds one row of the configuration list.
 */
public class ExtendedViewHolder extends WearableListView.ViewHolder {

    public ExtendedViewHolder(View itemView) {
        super(itemView);
    }
}
