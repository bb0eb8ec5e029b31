/*
 * Stand-in for the Wear OS support library's ComplicationProviderInfo: the provider that fills a
 * complication. This watch has no complication providers, so none is ever made.
 */
package android.support.wearable.complications;

public class ComplicationProviderInfo {
}
