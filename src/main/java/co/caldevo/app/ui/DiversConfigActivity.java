/*
 * Builds the face's settings menus from node ids. The default branch makes the root, whose
 * sub-menu entries carry an id and show the current choice read from the SettingsStore. Each
 * numbered branch lists the choices that write one SettingsStore key. The library base activity is
 * given the store, the DiversWatchService component and this class.
 */
package co.caldevo.app.ui;

import android.content.ComponentName;

import co.caldevo.app.smartwatchwearcommons.UIConfig;
import co.caldevo.app.smartwatchwearcommons.WatchApplication;
import co.caldevo.app.smartwatchwearcommons.model.DialType;
import co.caldevo.app.smartwatchwearcommons.model.InteractivityOption;
import co.caldevo.app.smartwatchwearcommons.model.SettingsStore;
import co.caldevo.library.model.StepsSource;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.ui.activities.BaseWatchFaceListConfigActivity;
import co.caldevo.library.ui.activities.ChooseAppActivity;
import co.caldevo.wear.library.R;

import java.util.ArrayList;

/**
 * Settings of the divers face. The root menu shows each setting with its current choice; a
 * sub-menu opens as a new screen, and picking an item there writes it and closes that screen.
 */
public class DiversConfigActivity extends BaseWatchFaceListConfigActivity {

    /**
     * These are the sub-menu ids; any other id, including the root's, falls to the default branch,
     * which builds the root menu.
     */
    private static final int NODE_INFO_FIELD = 1;
    private static final int NODE_COLOR = 2;
    private static final int NODE_TAP_ACTION = 3;
    private static final int NODE_TAP_DURATION = 4;
    private static final int NODE_STEPS_SOURCE = 5;

    /**
     * Paired with INFO_FIELD_NAMES by index. infoFieldName relies on that pairing, and a stored
     * field that is not listed shows an empty subtitle.
     */
    private static final DialType[] INFO_FIELDS = {DialType.DATE_DAY, DialType.DATE_MONTH, DialType.SECOND_TIME,
            DialType.BATTERY_PHONE, DialType.BATTERY_WATCH, DialType.STEPS};
    private static final String[] INFO_FIELD_NAMES = {"Date and day", "Date and month", "Second time",
            "Phone battery", "Watch battery", "Steps"};
    /**
     * Over 5 seconds the face keeps the screen on for the duration.
     */
    private static final long[] TAP_DURATIONS = {5000, 10000, 20000, 30000};

    @Override
    protected DataItemStore getSettingsStore() {
        // This is the SettingsStore that WatchApplication builds, so it exists only once the
        // application's onCreate has run.
        return WatchApplication.getInstance().getSettingsStore();
    }

    @Override
    protected ComponentName getWatchfaceComponentName() {
        return new ComponentName(this, DiversWatchService.class);
    }

    @Override
    protected Class getConfigClass() {
        return DiversConfigActivity.class;
    }

    /**
     * The divers face has no complications.
     */
    @Override
    protected void onComplicationSuccessfulSet(int complicationId) {
    }

    @Override
    public SettingNode getConfigurationItemsForNode(int nodeId) {
        // Read once, so the root's subtitles show the values as they stand when the menu is built.
        SettingsStore settings = WatchApplication.getInstance().getSettingsStore();
        SettingNode node;
        switch (nodeId) {
            case NODE_INFO_FIELD:
                node = new SettingNode("Info field", null, nodeId);
                for (int i = 0; i < INFO_FIELDS.length; i++) {
                    // Each item stores the DialType's key under KEY_DIAL_TYPE; the visible name
                    // comes from INFO_FIELD_NAMES at the same index.
                    node.addNode(new StringItem(null, INFO_FIELD_NAMES[i], INFO_FIELDS[i].getKey(),
                            SettingsStore.KEY_DIAL_TYPE, node).setGoBackAfterClick(true));
                }
                return node;
            case NODE_COLOR:
                node = new SettingNode("Color", null, nodeId);
                for (int i = 0; i < UIConfig.COLORS.length; i++) {
                    // Colours are stored as ARGB ints under KEY_COLOR, so colorName can find the
                    // name again only for a palette colour.
                    node.addNode(new IntegerItem(null, UIConfig.COLOR_NAMES[i], UIConfig.COLORS[i],
                            SettingsStore.KEY_COLOR, node).setGoBackAfterClick(true));
                }
                return node;
            case NODE_TAP_ACTION:
                node = new SettingNode("Tap action", null, nodeId);
                // One item for each enum constant, in declaration order, storing the option's key.
                for (InteractivityOption option : InteractivityOption.values()) {
                    node.addNode(new StringItem(null, option.getLabel(), option.getKey(),
                            SettingsStore.KEY_INTERACTIVITY, node).setGoBackAfterClick(true));
                }
                return node;
            case NODE_TAP_DURATION:
                node = new SettingNode("Tap duration", null, nodeId);
                for (long duration : TAP_DURATIONS) {
                    // Integer division gives the label; for example, 20000 ms reads 20 seconds.
                    node.addNode(new LongItem(null, duration / 1000 + " seconds", duration,
                            SettingsStore.KEY_INTERACTIVITY_DURATION, node).setGoBackAfterClick(true));
                }
                return node;
            case NODE_STEPS_SOURCE:
                node = new SettingNode("Steps source", null, nodeId);
                for (StepsSource source : StepsSource.values()) {
                    // Unlike the other lists, no settings key or go-back flag is passed here.
                    node.addNode(new StepsSoruceItem(null, source.getLabel(), source.getKey(), node));
                }
                return node;
            default:
                // The root is built with an empty child list instead of a parent and an id.
                node = new SettingNode(getString(R.string.config_activity_title), new ArrayList<BasicNode>());
                addMenu(node, "Info field", NODE_INFO_FIELD, infoFieldName(settings.getDialType()));
                addMenu(node, "Color", NODE_COLOR, colorName(settings.getColor()));
                addMenu(node, "Tap action", NODE_TAP_ACTION, settings.getInteractivityOption().getLabel());
                // Shown in whole seconds: 10000 ms reads 10 seconds.
                addMenu(node, "Tap duration", NODE_TAP_DURATION, settings.getInteractivityDuration() / 1000 + " seconds");
                node.addNode(new BooleanItem(null, "Increased font", false, SettingsStore.KEY_INCREASED_FONT));
                node.addNode(new BooleanItem(null, "Disable minimal dimmed mode", false, SettingsStore.KEY_DISABLE_MINIMAL_DIMMED));
                node.addNode(new BooleanItem(null, "Discrete seconds", false, SettingsStore.KEY_DISCRETE_SECONDS));
                // This subtitle is read from mDefaultSettingsStore rather than from the face's
                // SettingsStore.
                addMenu(node, "Steps source", NODE_STEPS_SOURCE, mDefaultSettingsStore.getStepsSource().getLabel());
                node.addNode(new StartActivityItem(null, "App to open", ChooseAppActivity.class));
                node.addNode(new OpenOnPhoneItem(null, "Open on phone"));
                return node;
        }
    }

    private void addMenu(SettingNode root, String title, int nodeId, String choice) {
        // The root is passed in as the parent, and nodeId links the entry to the matching case in
        // getConfigurationItemsForNode.
        SettingNode menu = new SettingNode(title, root, nodeId);
        menu.setSubTitle(choice);
        root.addNode(menu);
    }

    /**
     * Linear scan of the six fields; returns an empty string when the stored type is not one of
     * them.
     */
    private static String infoFieldName(DialType field) {
        for (int i = 0; i < INFO_FIELDS.length; i++) {
            if (INFO_FIELDS[i] == field) {
                return INFO_FIELD_NAMES[i];
            }
        }
        return "";
    }

    private static String colorName(int color) {
        // colorIndex gives -1 for a colour outside the palette, which shows as an empty subtitle
        // rather than causing an index error.
        int index = UIConfig.colorIndex(color);
        return index < 0 ? "" : UIConfig.COLOR_NAMES[index];
    }
}
