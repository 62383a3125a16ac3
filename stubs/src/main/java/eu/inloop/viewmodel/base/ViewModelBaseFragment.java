// Small stand-in for inloop AndroidViewModel, written from this app's callers.
package eu.inloop.viewmodel.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import eu.inloop.viewmodel.AbstractViewModel;
import eu.inloop.viewmodel.IView;

/**
 * Fragment that owns one view model of getViewModelClass() and forwards its lifecycle to it.
 */
public abstract class ViewModelBaseFragment<T extends IView, R extends AbstractViewModel<T>> extends Fragment implements IView {

    // Kept by this fragment instance, so a retained fragment keeps its model across
    // configuration changes.
    private R mViewModel;

    public abstract Class<R> getViewModelClass();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mViewModel == null) {
            try {
                mViewModel = getViewModelClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + getViewModelClass(), e);
            }
            mViewModel.onCreate(getArguments(), savedInstanceState);
        }
    }

    public R getViewModel() {
        return mViewModel;
    }

    /**
     * Binds the view to the model; the subclasses call this from onCreateView.
     */
    protected void setModelView(T view) {
        mViewModel.onBindView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        mViewModel.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mViewModel.onStop();
    }

    @Override
    public void onDestroyView() {
        mViewModel.clearView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy means this instance is discarded: retained fragments skip it across
        // configuration changes, and a recreated non-retained fragment makes a new model.
        mViewModel.onDestroy();
    }
}
