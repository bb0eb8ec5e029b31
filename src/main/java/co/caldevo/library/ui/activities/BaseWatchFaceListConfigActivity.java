/*
 * Builds a Wear OS settings screen as a tree of menu nodes shown in a WearableListView. A subclass
 * supplies the settings store, the watch face component and, through getConfigurationItemsForNode,
 * the node to show for the id passed in the launching intent. onStart builds that node and
 * showConfig puts its title in the header and its children in the adapter. A tap goes through the
 * click listener to the row's BasicNode.onClick, which may write a value and commit, move back a
 * level, open another activity, or launch the complication provider chooser. The chooser's result
 * comes back in onActivityResult, which updates the default settings store and calls
 * onComplicationSuccessfulSet. Provider lookups go through a retriever that exists only between
 * onStart and onStop.
 */
package co.caldevo.library.ui.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.support.wearable.complications.ProviderInfoRetriever;
import android.support.wearable.view.WearableListView;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import co.caldevo.library.SmartWatchWearApplication;
import co.caldevo.library.model.StepsSource;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.model.datastores.DefaultSettingsStore;
import co.caldevo.library.settings.ConfigurationListItemView;
import co.caldevo.library.settings.ExtendedViewHolder;
import co.caldevo.wear.library.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseWatchFaceListConfigActivity extends Activity {

    /**
     * Request code for StartActivityItem launches; onActivityResult only acts on
     * PROVIDER_CHOOSER_REQUEST_CODE, so results under this code cause no action here.
     */
    protected final int START_ACTIVITYTIEM_REQ_CODE = 999;

    /**
     * SettingNode.onClick writes this extra and onActivityResult reads it back from the launching
     * intent, where -1 means no complication id was given.
     */
    public static final String INTENT_COMPLICATION_ID_EXTRA = "configuredComplicationID";
    public static final String INTENT_COMPLICATION_ID_SYPPORTED_TYPES_EXTRA = "configuredComplicationIDsupportedTypes";
    /**
     * Selects which node an activity instance shows: SettingNode.onClick writes it and onStart
     * reads it, defaulting to -1.
     */
    public static final String INTENT_NODE_ID_EXTRA = "MainConfigActivityNodeID";
    public static final String COMPLICATION_CONFIGURATED_ACTION = "de.zuhanden.smartwatch.app.complicationscore.CONFIGCOMPL";
    public static final String COMPLICATION_CONFIGURATED_ID_EXTRA = "de.zuhanden.smartwatch.app.complicationscore.COMPLICATION_ID";

    /**
     * Sent with the provider chooser intent in ComplicationItem and matched in onActivityResult.
     */
    protected final static int PROVIDER_CHOOSER_REQUEST_CODE = 12345;
    private final WearableListView.OnScrollListener mWearableOnScrollListener = new WearableListViewOnScrollListener();
    private static final String TAG = "ComplicationConfig";
    ProviderInfoRetriever infoRetriever;
    private ExecutorService mInfoExecutor;

    /**
     * Static, so one value is shared by every instance and subclass; while it stays -1,
     * SettingNode starts child screens without asking for a result.
     */
    protected static int REQUEST_CODE = -1;

    private WearableListView mConfigListView;
    private ConfigurationAdapter mAdapter;

    private DataItemStore mSettingsStore;
    private TextView mHeader;
    protected DefaultSettingsStore mDefaultSettingsStore;
    /**
     * Null until onStart calls showConfig; the items' back navigation goes through this node.
     */
    private SettingNode mCurrentNode = null;
    /**
     * Written by ComplicationItem just before it opens the chooser; onActivityResult uses it when
     * the launching intent carries no complication id.
     */
    protected int mLastConfiguredComplicationId = -1;


    private ProviderInfoRetriever.OnProviderInfoReceivedCallback complicationInfoCallback = new ProviderInfoRetriever.OnProviderInfoReceivedCallback() {
        @Override
        public void onProviderInfoReceived(int complicationId, @Nullable ComplicationProviderInfo complicationProviderInfo) {
            OnComplicationProviderInfoReceived(complicationId, complicationProviderInfo);
        }
    };

    /**
     * Does nothing by default; subclasses override it to receive the answers to
     * getProvidersForComplication.
     */
    protected void OnComplicationProviderInfoReceived(int complicationId, @Nullable ComplicationProviderInfo complicationProviderInfo)
    {

    }


    /**
     * Backs the Boolean, Long, Integer and String items; it is read once in onCreate, before any
     * item is built.
     */
    protected abstract DataItemStore getSettingsStore();

    /**
     * Watch face whose complication slots are queried and handed to the provider chooser.
     */
    protected abstract ComponentName getWatchfaceComponentName();

    /**
     * SettingNode.onClick starts this class with the child node id, and onStart of the started
     * activity reads that id.
     */
    protected abstract Class getConfigClass();

    /**
     * Only wires the views here; the list gets its items in onStart, once the node has been built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.complications);

        mDefaultSettingsStore = SmartWatchWearApplication.getInstance().getDefaultSettingsStore();
        mSettingsStore = getSettingsStore();

        mHeader = findViewById(R.id.header);
        mAdapter = new ConfigurationAdapter();

        mConfigListView = findViewById(R.id.list);
        mConfigListView.setAdapter(mAdapter);
        mConfigListView.addOnScrollListener(mWearableOnScrollListener);
        mConfigListView.setClickListener(new WearableListViewClickListener());

    }

    /**
     * The header takes the node's own title. The adapter is pointed at the node's live child list,
     * then the whole list is redrawn.
     */
    private void showConfig(String title, SettingNode node, int cfgItemID) {
        mCurrentNode = node;

        mHeader.setText(mCurrentNode.getTitle());

        mAdapter.setItems(mCurrentNode);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new retriever and its executor are created on every start and released in onStop.
        // Provider lookups are only valid between those two calls.
        mInfoExecutor = Executors.newSingleThreadExecutor();
        infoRetriever = new ProviderInfoRetriever(this, mInfoExecutor);
        infoRetriever.init();

        // Because this runs on every start, returning from a launched activity rebuilds the node
        // from scratch, so any subtitles changed in memory are recreated from the subclass's code.
        int configID = getIntent().getIntExtra(INTENT_NODE_ID_EXTRA, -1);
        showConfig(getResources().getString(R.string.config_activity_title), getConfigurationItemsForNode(configID), 0);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with onStart: the retriever is released and its executor stopped, so lookups after
        // this point have no retriever to run on.
        infoRetriever.release();
        mInfoExecutor.shutdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

        /**
         * Results arrive through complicationInfoCallback and then OnComplicationProviderInfoReceived.
         * The retriever must already be initialised in onStart.
         */
        protected void getProvidersForComplication(int[] ids)
    {

        infoRetriever.retrieveProviderInfo(complicationInfoCallback, getWatchfaceComponentName(), ids);


    }

    /**
     * A long press on Back closes the screen; the method returns true for every key, so all long
     * presses are consumed here.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

        Log.i(getClass().getSimpleName(), "longpress: " + event.toString());

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            finish();
        }


        return true;
    }
    /**
     * Called after the default settings store has been updated and committed for the chosen
     * complication.
     */
    protected abstract void onComplicationSuccessfulSet(int complicationId);

    @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Complication config
        if (requestCode == PROVIDER_CHOOSER_REQUEST_CODE
                && resultCode == RESULT_OK) {

            // The id comes from the intent that started this activity, not from the result data;
            // for example, a SettingNode with setComplicationId(3) gives 3, while an absent extra
            // gives -1 and the last tapped ComplicationItem's id is used instead.
            int complicationId = getIntent().getIntExtra(INTENT_COMPLICATION_ID_EXTRA, -1);

            if (complicationId == -1)
                complicationId = mLastConfiguredComplicationId;

            // If both sources give -1, the store is not touched and the subclass is not notified.
            if (complicationId >= 0) {
                // Both id lists are changed first and then written together by one commit.
                mDefaultSettingsStore.addHiddenDialId(complicationId);
                mDefaultSettingsStore.removeHiddenComplicationId(complicationId);
                mDefaultSettingsStore.commit(null);
                onComplicationSuccessfulSet(complicationId);

            }

            return;
        }

    }

    /**
     * Rebinds just that node's row, and only if the node is in the list now shown; otherwise
     * nothing happens.
     */
    protected void refreshAdapter(BasicNode node) {
        mAdapter.refreshItem(node);
    }

    /**
     * One choice in a steps-source list: onClick looks the source up by its key, saves it through
     * the activity's mDefaultSettingsStore, shows the chosen title on the parent row and moves
     * back a level.
     */
    public final class StepsSoruceItem extends SettingStoreItem {
        DefaultSettingsStore mSettingsStore;
        String value;

        public StepsSoruceItem(Drawable icon, String title, String value, BasicNode parentNode) {
            super(icon, title, parentNode);
             this.value = value;
        }

        @Override
        public void onClick() {

            mDefaultSettingsStore.setStepsSource(StepsSource.getByKey(value));
            mDefaultSettingsStore.commit(null);
            setSubtitleForParentIfExist(getTitle());

            // At the root level, where there is no previous node, moving back finishes the
            // activity.
            mCurrentNode.goBackInMenu();
        }


    }

    /**
     * Opens the given activity class for a result under START_ACTIVITYTIEM_REQ_CODE.
     */
    protected class StartActivityItem extends BasicNode {
        Class<?> mClass;

        @Override
        public void onClick() {

            startActivityForResult(new Intent(BaseWatchFaceListConfigActivity.this, mClass), START_ACTIVITYTIEM_REQ_CODE);
        }

        public StartActivityItem(Drawable icon, String title, Class<?> cls)
        {
            super(icon, title);
            mClass = cls;
        }

    }

    /**
     * Opens SettingsActivity and finishes this screen, so Back from there does not land here.
     */
    public final class OpenOnPhoneItem extends BasicNode {
        public OpenOnPhoneItem(Drawable icon, String title) {
            super (icon, title);
        }

        @Override
        public void onClick () {
            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            BaseWatchFaceListConfigActivity.this.startActivity(intent);
            BaseWatchFaceListConfigActivity.this.finish();
        }
    }

    /**
     * Row that opens the system complication provider chooser for one slot of the watch face.
     */
    public final class ComplicationItem extends BasicNode {

        ComponentName watchFace;
        int complicationId, supportedTypes[];
        Drawable icon;
        String title;
        @Override
        public void onClick() {
            // This must happen before the chooser starts, because onActivityResult falls back to
            // this id when the intent has none.
            setLastConfiguredComplicationId(complicationId);
            startActivityForResult(
                    ComplicationHelperActivity.createProviderChooserHelperIntent(
                        BaseWatchFaceListConfigActivity.this,
                        watchFace,
                        complicationId,
                        supportedTypes),
                        PROVIDER_CHOOSER_REQUEST_CODE
                );

        }

        public ComplicationItem(ComponentName watchFace, int complicationId, int[] supportedTypes, Drawable icon, String title) {
            super(icon, title);

            this.watchFace = watchFace;
            this.complicationId = complicationId;
            this.supportedTypes = supportedTypes;
            this.icon = icon;
            this.title = title;


        }
    }

    private void setLastConfiguredComplicationId(int last)
    {
        mLastConfiguredComplicationId = last;
    }

    /**
     * The constructor reads the stored value, with initialValue as the default, so the row starts
     * in the saved state; this needs mSettingsStore, which onCreate sets before onStart builds the
     * items.
     */
    public final class BooleanItem extends SettingStoreItem {

        boolean value;
        String key;

        @Override
        public void onClick() {

            // For example, a stored true becomes false here, the subtitle becomes "Off", and false
            // is saved under key.
            value = !value;
            setSubTitle(value ? "On" : "Off");

            mAdapter.notifyDataSetChanged();

            mSettingsStore.setBooleanSetting(key, value);
            mSettingsStore.commit(null);
        }

        public BooleanItem(Drawable icon, String title, boolean initialValue, String key) {
            super(icon, title);
            this.value = mSettingsStore.getBooleanSetting(key, initialValue);
            this.setSubTitle(value ? "On" : "Off");
            this.key = key;
        }
    }

    /**
     * One option among its siblings: onClick saves its fixed value under key, shows its own title
     * as the parent's subtitle and, if requested, goes back a level.
     */
    public final class LongItem extends SettingStoreItem {

        long value;
        String key;
        private boolean goBackAfterClick = false;

        /**
         * Returns the item so the call can be chained onto the constructor.
         */
        public LongItem setGoBackAfterClick(boolean goBackAfterClick) {
            this.goBackAfterClick = goBackAfterClick;
            return  this;
        }

        @Override
        public void onClick() {

            mSettingsStore.setLongSetting(key, value);
            mSettingsStore.commit(null);

            setSubtitleForParentIfExist(getTitle());

            if (goBackAfterClick)
                mCurrentNode.goBackInMenu();
        }

        public LongItem(Drawable icon, String title, long value, String key, BasicNode parentNode) {
            super(icon, title, parentNode);
            this.value = value;
            this.key = key;
        }
    }

    /**
     * Same flow as LongItem with an int; the optional callback runs after the commit and before
     * any back navigation.
     */
    public final class IntegerItem extends SettingStoreItem {

        int value;
        String key;
        private boolean goBackAfterClick = false;

        public IntegerItem setGoBackAfterClick(boolean goBackAfterClick) {
            this.goBackAfterClick = goBackAfterClick;
            return  this;
        }

        @Override
        public void onClick() {

            mSettingsStore.setIntegerSetting(key, value);
            mSettingsStore.commit(null);

            setSubtitleForParentIfExist(getTitle());

            if (callback != null)
                callback.onClick();

            if (goBackAfterClick)
                mCurrentNode.goBackInMenu();
        }

        public IntegerItem(Drawable icon, String title, int value, String key, BasicNode parentNode) {
            super(icon, title, parentNode);
            this.value = value;
            this.key = key;
        }
    }

    /**
     * Saves one value, or two when both the second key and value are set, under a single commit,
     * then runs the callback, optional back navigation and an optional configClass launch, in that
     * order.
     */
    public final class StringItem extends SettingStoreItem{

        String value;
        String key, secondKey = null, secondValue = null;
        private boolean goBackAfterClick = false;

        public StringItem setGoBackAfterClick(boolean goBackAfterClick) {
            this.goBackAfterClick = goBackAfterClick;
            return  this;
        }

        @Override
        public void onClick() {

            mSettingsStore.setStringSetting(key, value);
            if (secondValue != null && secondKey != null)
                mSettingsStore.setStringSetting(secondKey, secondValue);

            mSettingsStore.commit(null);
            setSubtitleForParentIfExist(getTitle());

            if (callback != null)
                callback.onClick();

            if (goBackAfterClick)
                mCurrentNode.goBackInMenu();

            // This launch happens after any goBackInMenu call above.
            if (configClass != null)
            {
                Intent intent = new Intent(getApplicationContext(), configClass);
                BaseWatchFaceListConfigActivity.this.startActivity(intent);

            }
        }

        public StringItem(Drawable icon, String title, String value, String key, BasicNode parentNode) {
            super(icon, title, parentNode);
            this.value = value;
            this.key = key;

        }

        /**
         * Adds a second key and value that onClick saves with the first one.
         */
        public StringItem(Drawable icon, String title, String value, String key, BasicNode parentNode, String key2, String value2) {
            this (icon, title, value, key, parentNode);
            this.secondKey = key2;
            this.secondValue = value2;
        }
    }

    /**
     * Base for rows that save a choice; mParentNode receives the chosen title as its subtitle, and
     * the two-argument constructor leaves it null, so that update is skipped.
     */
    public abstract class SettingStoreItem extends BasicNode {

        /**
         * Among the shown items, only StringItem starts this class after a click.
         */
        protected Class configClass = null;
        private BasicNode mParentNode;

        protected void setSubtitleForParentIfExist(String subTitle) {
            if (mParentNode != null)
                mParentNode.setSubTitle(subTitle);
        }

        public SettingStoreItem(Drawable icon, String title, String subtitle, BasicNode parentNode) {
            super(icon, title, subtitle);
            this.mParentNode = parentNode;
        }

        public SettingStoreItem(Drawable icon, String title, BasicNode parentNode) {
            super(icon, title);
            this.mParentNode = parentNode;
        }

        public SettingStoreItem(Drawable icon, String title){
            super(icon, title);
        }

        public SettingStoreItem setConfigClass(Class configClass) {
            this.configClass = configClass;
            return this;
        }
    }

    /**
     * Data for one list row: the adapter shows icon, title and subTitle, with the subtitle set to
     * an empty string by default.
     */
    public abstract class BasicNode {

        final Drawable icon;
        final String title;
        /**
         * Optional; among the shown items, IntegerItem and StringItem call it after saving.
         */
        OnConfigurationItemClickedCallback callback;
        String subTitle;

        public BasicNode(Drawable icon, String title) {
            this(icon, title, "");
        }

        /**
         * Writes the same field as setSubTitle below but returns the node for chaining.
         */
        public BasicNode setSubtitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public BasicNode(Drawable icon, String title, String subTitle) {
            this.icon = icon;
            this.title = title;
            this.subTitle = subTitle;
        }

        public BasicNode setCallback (OnConfigurationItemClickedCallback callback)
        {
            this.callback = callback;
            return  this;
        }

        public String getTitle() {
            return title;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
        public abstract void onClick();
    }

    /**
     * One menu level: it holds its child rows and a link to the level above. Tapping it as a row
     * starts getConfigClass with its node id and complication id, while goBackInMenu moves within
     * the current activity.
     */
    public class SettingNode extends BasicNode {

        private List<BasicNode> currentNodes = new ArrayList<BasicNode>();
        private SettingNode previousNode;
        /**
         * Negative ids are set to 0 in the constructor; for example, -5 is stored as 0.
         */
        private int startActivityNodeId;
        /**
         * -1 until setComplicationId is called; the started activity then reads -1 and uses its
         * own last configured id.
         */
        private int startActivityComplicationId = -1;

        public SettingNode setComplicationId(int compId) {
            this.startActivityComplicationId = compId;
            return this;
        }

        @Override
        public void onClick() {

                Intent intent = new Intent(BaseWatchFaceListConfigActivity.this, BaseWatchFaceListConfigActivity.this.getConfigClass());
                intent.putExtra(INTENT_NODE_ID_EXTRA, startActivityNodeId);
                intent.putExtra(INTENT_COMPLICATION_ID_EXTRA, startActivityComplicationId);
                if (REQUEST_CODE != -1)
                    BaseWatchFaceListConfigActivity.this.startActivityForResult(intent, REQUEST_CODE);
                else
                    BaseWatchFaceListConfigActivity.this.startActivity(intent);

        }

        public SettingNode(Drawable icon, String title, SettingNode previousNode, int nodeId) {
            super(icon, title);
            this.previousNode = previousNode;
            if (nodeId < 0)
                nodeId = 0;

            this.startActivityNodeId = nodeId;
        }

        public SettingNode(String title, SettingNode previousNode, int nodeId) {
            this(null, title, previousNode, nodeId);
        }

        /**
         * Root level: no previous node, node id 0, and the given rows are copied into its own
         * list.
         */
        public SettingNode(String title, List<BasicNode> nodes) {
            this(title, null, 0);
            currentNodes.addAll(nodes);
        }

        /**
         * Null rows are skipped, so subclasses may pass optional items directly.
         */
        public void addNode(BasicNode node) {
            if (node != null)
                currentNodes.add(node);
        }

        /**
         * Returns the list itself; the adapter shares it, so changes show once the adapter is
         * notified.
         */
        public List<BasicNode> getCurrentNodes() {
            return currentNodes;
        }

        public SettingNode getPreviousNodes() {
            return previousNode;
        }

        public int getStartActivityNodeId() {
            return startActivityNodeId;
        }

        /**
         * Shows the previous level in this same activity without starting a new one; at the root
         * it finishes the activity.
         */
        public void goBackInMenu()
        {
            if (previousNode == null)
                BaseWatchFaceListConfigActivity.this.finish();
            else
                BaseWatchFaceListConfigActivity.this.showConfig(previousNode.getTitle(), previousNode, startActivityNodeId);
        }
    }

    public interface OnConfigurationItemClickedCallback {
        void onClick();
    }

    private class WearableListViewClickListener implements WearableListView.ClickListener {

        @Override
        public void onClick(WearableListView.ViewHolder viewHolder) {
            // Maps the tapped position back to its node and hands the click to that node.
            BasicNode item = mAdapter.getItem(viewHolder.getAdapterPosition());
            item.onClick();
        }

        @Override
        public void onTopEmptyRegionClick() {
        }
    }

    private class WearableListViewOnScrollListener implements WearableListView.OnScrollListener {
        @Override
        public void onAbsoluteScrollChange(int scroll) {
            // nothing
        }

        @Override
        public void onScroll(int scroll) {
            adjustHeaderTranslation();
        }

        @Override
        public void onScrollStateChanged(int state) {
            // nothing
        }

        @Override
        public void onCentralPositionChanged(int position) {
            // nothing
        }

        /**
         * For example, a central view top of 100 and a first child top of 60 give top 40 and a
         * translation of -40, so the header moves up 40 pixels; a negative top is clamped to 0,
         * and an empty list also gives 0.
         */
        private void adjustHeaderTranslation() {
            // translate the header away from the current top item.
            int top = (mConfigListView.getChildCount() > 0)
                    ? mConfigListView.getCentralViewTop() - mConfigListView.getChildAt(0).getTop() : 0;
            mHeader.setTranslationY(Math.min(-top, 0));
        }
    }

    public abstract SettingNode getConfigurationItemsForNode(int nodeId);

    private class ConfigurationAdapter extends WearableListView.Adapter {
        /**
         * Null until setItems; after that it is the shown node's own child list.
         */
        private List<BasicNode> mItems;

        public void setItems(SettingNode basicNode) {
            this.mItems = basicNode.getCurrentNodes();
        }

        @Override
        public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExtendedViewHolder(new ConfigurationListItemView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
            BasicNode item = getItem(position);
            // The cast holds because onCreateViewHolder always wraps a ConfigurationListItemView.
            ConfigurationListItemView v = (ConfigurationListItemView) holder.itemView;
            if (item != null) {
                v.setItemInfo(item.icon, item.title, item.subTitle);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public BasicNode getItem(int idx) {
            return mItems.get(idx);
        }

        public List<BasicNode> getItems() {
            return mItems;
        }

        /**
         * BasicNode does not override equals, so contains and indexOf match by identity: only the
         * same object found in the current list is redrawn.
         */
        public void refreshItem(BasicNode node) {
            if (mItems != null && mItems.contains(node))
                notifyItemChanged(mItems.indexOf(node));
        }
    }

    /**
     * Draws bold dark grey text centred on a solid circle image. The decoded resource is copied
     * into a mutable ARGB_8888 bitmap because a Canvas can only draw into a mutable bitmap.
     */
    public Drawable getDrawableWithText(String text, int textSizeDimension) {
        final Resources res = getResources();

        TextPaint foregroundPaint = new TextPaint();
        foregroundPaint.setColor(  0xff404040);
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setFakeBoldText(true);

        foregroundPaint.setTextSize(res.getDimensionPixelSize(textSizeDimension));

        Bitmap baseBmp = BitmapFactory.decodeResource(res, R.drawable.circler_solid);
        Bitmap bitmap = baseBmp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        // getWidth returns an int, so the halving truncates before the value becomes a float; a
        // width of 101 gives 50.0.
        float centerX = canvas.getWidth() / 2;
        float centerY = canvas.getHeight() / 2;

        // center the text horizontally and roughly vertically on the circle
        float drawXTextStart = centerX - (foregroundPaint.measureText(text, 0, text.length())) / 2;
        // Moves the baseline down by a third of the text size, so 30 px text has its baseline 10
        // px below the centre.
        float drawYTextStart = centerY + foregroundPaint.getTextSize() / 3;

        canvas.drawText(text, 0, text.length(), drawXTextStart, drawYTextStart, foregroundPaint);

        return new BitmapDrawable(res, bitmap);
    }

    /**
     * Uses the short-text size dimension by default.
     */
    public Drawable getDrawableWithText(String text) {
        return getDrawableWithText(text, R.dimen.list_item_icon_short_text_size);
    }
}
