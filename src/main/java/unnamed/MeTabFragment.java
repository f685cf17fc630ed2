package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ftstkmb.solat.R;
import com.galvinex.solat.storage.GeneralStorage;
import com.galvinex.terminal.TerminalActivity;

import galvinex.com.news.channel.ChannelEditFragment;

/**
 * The Me tab: the signed-in user's name (it opens the profile) or a login button, and the way to
 * the notifications (a dot while one is newer than the last opened), favourites, saved posts, the
 * followed authors, the channels, settings, premium and the premium code.
 */
public class MeTabFragment extends Fragment {

    private GeneralStorage storage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storage = new GeneralStorage(requireContext());
        view.findViewById(R.id.me_user).setOnClickListener(v -> {
            if (new UserManager(requireContext()).getUser() == null) {
                LoginRouter.Companion.open(requireContext(), 0);
            } else {
                TerminalActivity.LAUNCHER.start(requireContext(), ProfileFragment.class);
            }
        });
        view.findViewById(R.id.me_notifications).setOnClickListener(v -> {
            storage.put("seenNotificationTime", storage.getLong("latestNotificationTime", 0L));
            TerminalActivity.LAUNCHER.startByName(requireContext(), "galvinex.com.news.notification.NotificationFragment", null, 0);
        });
        view.findViewById(R.id.me_favourites).setOnClickListener(v -> TerminalActivity.LAUNCHER.start(requireContext(), FavouriteFragment.class));
        view.findViewById(R.id.me_saved_posts).setOnClickListener(v -> TerminalActivity.LAUNCHER.start(requireContext(), CollectionListFragment.class));
        view.findViewById(R.id.me_authors).setOnClickListener(v -> TerminalActivity.LAUNCHER.start(requireContext(), FollowerFragment.class));
        view.findViewById(R.id.me_channels).setOnClickListener(v -> TerminalActivity.LAUNCHER.start(requireContext(), ChannelEditFragment.class));
        view.findViewById(R.id.me_settings).setOnClickListener(v -> TerminalActivity.LAUNCHER.start(requireContext(), SettingsFragment.class));
        view.findViewById(R.id.me_premium).setOnClickListener(v -> GoPremiumFragment.Companion.start(requireContext()));
        view.findViewById(R.id.me_premium_code).setOnClickListener(v -> PremiumCodeFragment.Companion.launch(requireContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfo user = new UserManager(requireContext()).getUser();
        TextView name = requireView().findViewById(R.id.me_user);
        if (user == null) {
            name.setText(R.string.login);
        } else {
            name.setText(user.nickName);
        }
        showNotificationsBadge();
    }

    /** The dot, while a notification is newer than the last opened; the home screen asks again once it has kept a newer one. */
    public void showNotificationsBadge() {
        requireView().findViewById(R.id.me_notifications_badge).setVisibility(
                storage.getLong("latestNotificationTime", 0L) > storage.getLong("seenNotificationTime", 0L) ? View.VISIBLE : View.GONE);
    }
}
