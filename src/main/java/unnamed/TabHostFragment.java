package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * A home tab that shows the screen named by class: the tab stand-ins use it for screens whose
 * area is not in the build yet. While the class is missing the tab stays empty.
 */
public class TabHostFragment extends Fragment {

    private final String screenClassName;

    public TabHostFragment(String screenClassName) {
        this.screenClassName = screenClassName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(com.ftstkmb.solat.R.id.tab_content);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) return;
        try {
            Fragment screen = getChildFragmentManager().getFragmentFactory()
                    .instantiate(requireContext().getClassLoader(), screenClassName);
            getChildFragmentManager().beginTransaction().replace(com.ftstkmb.solat.R.id.tab_content, screen).commit();
        } catch (Fragment.InstantiationException e) {
            Logger.log("TabHostFragment", screenClassName + " is not in the build");
        }
    }
}
