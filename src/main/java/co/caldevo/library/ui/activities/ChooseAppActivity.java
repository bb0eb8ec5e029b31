/*
 * Lists the device's launcher activities with their icons and labels in a WearableListView. The
 * list is built once in onCreate. Each row's holder keeps the AppDetail it was last bound to, so a
 * tap saves that app's package and class name to the default settings store, commits and closes
 * the screen.
 */
package co.caldevo.library.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.caldevo.library.SmartWatchWearApplication;
import co.caldevo.library.model.datastores.DefaultSettingsStore;
import co.caldevo.wear.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * App chooser. Lists launcher activities. Tapping one stores its package and class as the selected
 * app and closes the screen.
 */
public class ChooseAppActivity extends Activity {
    private DefaultSettingsStore mSettingsStore;
    private WearableListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        setContentView(R.layout.activity_chooseapp_color_settings);

        mSettingsStore = SmartWatchWearApplication.getInstance().getDefaultSettingsStore();
        mListView = findViewById(R.id.activity_color_settings_list);

        mListView.setAdapter(new AppsAdapter(this, loadApps()));
    }

    /**
     * Every activity that answers ACTION_MAIN with CATEGORY_LAUNCHER becomes one entry, in the
     * order PackageManager returns them. Labels and icons are all loaded at once, while onCreate
     * runs.
     */
    private List<AppDetail> loadApps() {
        final PackageManager pm = getPackageManager();
        List<AppDetail> apps = new ArrayList<AppDetail>();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> matches = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo app : matches) {
            AppDetail appDetail = new AppDetail();
            appDetail.label = app.loadLabel(pm);
            appDetail.packageName = app.activityInfo.packageName;
            appDetail.className = app.activityInfo.name;
            appDetail.icon = app.activityInfo.loadIcon(pm);
            apps.add(appDetail);
        }
        return apps;
    }

    private class AppsAdapter extends WearableListView.Adapter {
        private final LayoutInflater mLayoutInflater;
        private final List<AppDetail> mAppDetails;

        private AppsAdapter(Context context, List<AppDetail> appDetails) {
            mLayoutInflater = LayoutInflater.from(context);
            mAppDetails = appDetails;
        }

        @Override
        public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(mLayoutInflater.inflate(R.layout.preference_chooseapp_color_list_row, parent, false));
        }

        @Override
        public void onBindViewHolder(WearableListView.ViewHolder viewHolder, int position) {
            ((AppViewHolder) viewHolder).setData(mAppDetails.get(position));
        }

        @Override
        public int getItemCount() {
            return mAppDetails.size();
        }
    }

    /**
     * The holder listens for clicks on its own row, and setData swaps in the entry for each new
     * position, so a click always uses the entry last bound to this row.
     */
    private class AppViewHolder extends WearableListView.ViewHolder implements View.OnClickListener {
        private final TextView mTextView;
        private final int mIconSize;
        private AppDetail mAppDetail;

        public AppViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // setCompoundDrawables draws a drawable with the bounds it already has, so each icon
            // is given this square size in setData before it is attached.
            mIconSize = itemView.getResources().getDimensionPixelSize(R.dimen.icon_size);
            mTextView = itemView.findViewById(android.R.id.text1);
        }

        public void setData(AppDetail appDetail) {
            mAppDetail = appDetail;
            mAppDetail.icon.setBounds(0, 0, mIconSize, mIconSize);
            mTextView.setText(mAppDetail.label);
            mTextView.setCompoundDrawables(mAppDetail.icon, null, null, null);
        }

        @Override
        public void onClick(View view) {
            mSettingsStore.setSelectedApp(mAppDetail.packageName, mAppDetail.className);
            mSettingsStore.commit(null);
            finish();
        }
    }

    /**
     * Holds what loadApps read for one launcher activity: its label and icon for display, and the
     * package and class name that are saved when it is chosen.
     */
    private static class AppDetail {
        CharSequence label;
        String packageName;
        String className;
        Drawable icon;
    }
}
