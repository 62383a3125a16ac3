// Small stand-in for inloop AndroidViewModel, written from this app's callers.
package eu.inloop.viewmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the view models: holds the bound view and receives the host fragment's lifecycle.
 */
public abstract class AbstractViewModel<T extends IView> {

    @Nullable
    private T mView;

    /**
     * Called once after the model was created, with the fragment's arguments and saved state.
     */
    public void onCreate(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
    }

    public void onBindView(@NonNull T view) {
        mView = view;
    }

    /**
     * @return the bound view, or null while no view is bound.
     */
    @Nullable
    public T getView() {
        return mView;
    }

    public void clearView() {
        mView = null;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Called once when the host fragment goes away for good.
     */
    public void onDestroy() {
    }
}
