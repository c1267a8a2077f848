/*
 * Callback that hands back the path or URI of a tapped grid item.
 */
package cydaRix.photo.frame.interfaces;

public interface DataInterface {
    void onResult(String path);
}
