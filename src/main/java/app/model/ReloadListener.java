/*
 * The only caller shown is SyncTask's onPostExecute, which runs on the main thread when its
 * context implements this interface.
 */
package app.model;

/**
 * Told when the stored sites have changed, e.g. after a sync.
 */
public interface ReloadListener {

    void reload();
}
